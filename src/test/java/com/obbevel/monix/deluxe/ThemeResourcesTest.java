/*
 * Checks ThemeResources built for the game activity with a cell size of 40. drawableFor gives each
 * ball, bonus and rock type a 40×40 bitmap and returns the same object on repeated calls. SHADOW
 * and TRANS also resolve, and BALL_5 is rejected. soundFor maps each sound effect to a raw
 * resource id.
 */
package com.obbevel.monix.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.ui.ElementType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourcesTest {

    /**
     * The 40 is the cell size in pixels, as the width and height asserts below show.
     */
    ThemeResources theme = new ThemeResources(Robolectric.buildActivity(GameActivity.class).setup().get(), 40);

    @Test
    public void eachTypeGetsItsDrawableAtTheCellSizeOnce() {
        for (ElementType type : new ElementType[]{ElementType.BONUS_1, ElementType.BALL_0, ElementType.BALL_1,
                ElementType.BALL_2, ElementType.BALL_3, ElementType.BALL_4, ElementType.ROCK}) {
            Drawable drawable = theme.drawableFor(type);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            assertEquals(40, bitmap.getWidth());
            assertEquals(40, bitmap.getHeight());
            // assertSame requires the identical object on the second call, so the drawables are
            // cached rather than rebuilt.
            assertSame(drawable, theme.drawableFor(type));
        }
        // SHADOW is only checked for existence; its size and drawable class are not checked.
        assertNotNull(theme.drawableFor(ElementType.SHADOW));
        assertSame(theme.drawableFor(ElementType.TRANS), theme.drawableFor(ElementType.TRANS));
        // BALL_5 has no drawable in this theme and throws instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> theme.drawableFor(ElementType.BALL_5));
    }

    @Test
    public void eachSoundGetsItsRawFile() {
        assertEquals(R.raw.music, theme.soundFor(SoundEffect.SOUND_STARTUP));
        assertEquals(R.raw.blow, theme.soundFor(SoundEffect.SOUND_BLOW_ELEM));
        assertEquals(R.raw.fall_down, theme.soundFor(SoundEffect.SOUND_APPEAR_NEW));
        assertEquals(R.raw.gameover, theme.soundFor(SoundEffect.SOUND_GAME_OVER));
        // Winning and game over play the same raw file.
        assertEquals(R.raw.gameover, theme.soundFor(SoundEffect.SOUND_WIN));
    }

}
