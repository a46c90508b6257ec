/*
 * A stackable cell whose image is the controller's drawable for its element type. setTypeImage is
 * the overridable way to set it, and the image is dimmed according to active, disabled and
 * customAlpha.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public class ItemCell extends Cell {
    private int customAlpha = 255;

    public ItemCell(Context context, BoardController board, int row, int col, ElementType type) {
        super(context, board, row, col);
        this.elementType = type;
        setTypeImage(type);
    }

    protected void setTypeImage(ElementType type) {
        setImage(getTypeImage(type));
    }

    protected Drawable getTypeImage(ElementType type) {
        return board.getElementDrawable(type);
    }

    @Override
    public boolean isStackable() {
        return true;
    }

    public void setCustomAlpha(int value) {
        customAlpha = value;
    }

    @Override
    protected int getCustomAlpha() {
        // An inactive cell draws at 90, a disabled non-obstacle at 140, anything else at
        // customAlpha, so disabled obstacles stay undimmed.
        return !active ? 90 : disabled && !isObstacle() ? 140 : customAlpha;
    }
}
