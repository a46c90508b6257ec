/*
 * Checks the Figure factory. create gives a SingleFigure whose type is one of five element types,
 * and createFromName builds the named type. render draws at the size it is given, whatever the
 * theme's cell size.
 */
package com.obbevel.monix.deluxe.figure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obbevel.common.ui.ElementType;
import com.obbevel.monix.deluxe.GameActivity;
import com.obbevel.monix.deluxe.ThemeResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class FigureTest {

    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Test
    public void figuresAreMadeAndDrawnAtTheCellSize() {
        Figure figure = Figure.create(4);
        assertTrue(figure instanceof SingleFigure);
        // Any of the five types is accepted, so the type that create picks is not fixed.
        assertTrue(EnumSet.of(ElementType.ROCK, ElementType.BALL_1, ElementType.BALL_2, ElementType.BALL_3,
                ElementType.BALL_4).contains(figure.getType()));

        Figure named = Figure.createFromName("BALL_3");
        assertEquals(ElementType.BALL_3, named.getType());
        // The render size of 30 wins over the theme's cell size of 60: the bitmap comes out 30
        // pixels wide.
        ImageView image = (ImageView) named.render(30, new ThemeResources(game, 60));
        assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

}
