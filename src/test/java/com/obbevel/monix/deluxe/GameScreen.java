package com.obbevel.monix.deluxe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The game's start under Robolectric: runs GameActivity and writes a picture of its screen to the
 * PNG that -Dscreen names (game.png by default). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreen {

    @Test
    public void start() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs main-looper work due within one second, such as the first layout, so the decor view
        // has its size before it is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = game.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this fails if the window was never
        // laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "game.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
