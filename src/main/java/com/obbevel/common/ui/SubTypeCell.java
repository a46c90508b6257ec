/*
 * An item cell that shows a sub-type image for sub-types above 1. Field initializers run after the
 * ItemCell constructor, so subType is still 0 there. Setting the image is therefore left to this
 * constructor, and setSubType does not refresh it.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public class SubTypeCell extends ItemCell {
public int subType = 1;

    public SubTypeCell(Context context, BoardController board, int row, int col, ElementType type, int subType) {
        super(context, board, row, col, type);
        this.subType = subType;
        setImage(getTypeImage(type));
    }

    // the image is set in the constructor once the sub type is known
    @Override
    protected void setTypeImage(ElementType type) {
    }

    protected Drawable getTypeImage(ElementType type) {
        // Sub-type 0 or 1 uses the plain type drawable; e.g. sub-type 3 asks the controller for
        // the type's drawable at 3.
        return subType <= 1 ? super.getTypeImage(type) : board.getElementDrawableLevel(type, subType);
    }

    @Override
    public boolean isStackable() {
        return false;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
