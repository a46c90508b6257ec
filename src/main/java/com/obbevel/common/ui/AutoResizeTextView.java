package com.obbevel.common.ui;

import android.content.Context;

/**
 * The older name of AutoResizeTextViewNew.
 */
public class AutoResizeTextView extends AutoResizeTextViewNew {

    /**
     * Adds nothing. With only the one-argument constructor, this view cannot be inflated from XML.
     */
    public AutoResizeTextView(Context context) {
        super(context);
    }

}
