/*
 * Checks that AutoResizeTextViewNew, laid out at 120 by 60 px with 40 px text, shrinks its text
 * size for a string too wide to fit, until the text's measured width is at most 120 px.
 */
package com.obbevel.common.ui;

import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewNewTest {

    @Test
    public void aLongTextShrinksToFitTheWidth() {
        AutoResizeTextViewNew view = new AutoResizeTextViewNew(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        // Measured and laid out before setText, so the view already has its width when the text
        // changes.
        view.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 60);
        view.setText("a text far too long for this view");

        assertTrue(view.getTextSize() < 40);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 120);
    }

}
