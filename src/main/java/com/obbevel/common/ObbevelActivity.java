/*
 * Base activity for the games: each instance registers itself as ActivityHolder's current activity
 * on create and again on resume. As a result, lookups made through the holder, such as the rank
 * table, use whichever activity came to the front last. It also acts as its own ContextProvider
 * and offers a bold default typeface and a helper that decodes and scales a bitmap resource.
 */
package com.obbevel.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;

import com.obbevel.common.activity.ActivityHolder;

/**
 * The base activity of the games; the one shown is ActivityHolder's current activity.
 */
public class ObbevelActivity extends Activity implements ContextProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHolder.getInstance().setCurrent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on resume, because another ObbevelActivity created in the meantime may
        // have replaced the holder's current activity.
        ActivityHolder.getInstance().setCurrent(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * Decodes the resource at full size, then makes a filtered copy at exactly width by height
     * pixels; the aspect ratio is not kept.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int id, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
