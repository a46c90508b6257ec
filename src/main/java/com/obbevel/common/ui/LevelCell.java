/*
 * A stackable cell showing one of seven level images. The constructor clamps the level against the
 * subclass's getMaxLevel, maps it to LEVEL_0 through LEVEL_6 and stores that as both element type
 * and image. Its setTypeImage is private, so subclasses cannot change how the image is set.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obbevel.common.BoardController;

public abstract class LevelCell extends Cell {
    int level = 0;
    private int customAlpha = 255;

    public LevelCell(Context context, BoardController board, int row, int col, int level) {
        super(context, board, row, col);
        // Levels above the maximum reset to 0: with a maximum of 6, level 7 becomes 0. Negative
        // levels are kept but still map to LEVEL_0.
        this.level = level > getMaxLevel() ? 0 : level;
        bgImage = board.getElementDrawable(ElementType.TRANS);
        this.elementType = getType();
        setTypeImage(this.elementType);
    }

    private ElementType getType() {
        ElementType type;
        switch (level) {
            case 0:
                type = ElementType.LEVEL_0;
                break;
            case 1:
                type = ElementType.LEVEL_1;
                break;
            case 2:
                type = ElementType.LEVEL_2;
                break;
            case 3:
                type = ElementType.LEVEL_3;
                break;
            case 4:
                type = ElementType.LEVEL_4;
                break;
            case 5:
                type = ElementType.LEVEL_5;
                break;
            case 6:
                type = ElementType.LEVEL_6;
                break;
            default:
                type = ElementType.LEVEL_0;
                break;
        }
        return type;
    }

    private void setTypeImage(ElementType type) {
        setImage(getTypeImage(type));
    }

    public Drawable getLevelImage() {
        return getTypeImage(getType());
    }

    public int getLevel() {
        return level;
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
        return !active ? 90 : disabled && !isObstacle() ? 140 : customAlpha;
    }

    abstract int getMaxLevel();
}
