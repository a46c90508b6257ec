/*
 * A door slot: while closed it shows ROCK in the top row and SHADOW elsewhere, and once open it
 * shows its own element type. The image is replaced only when the open state changes or, while
 * open, the type changes. The background uses no inset and the image fills the cell.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class DoorCell extends ItemCell {
    boolean opened = false;

    public DoorCell(Context context, BoardController board, int row, int col, ElementType type, boolean opened) {
        super(context, board, row, col, type);
        // if close set top row cell impassed
        if (!opened) setTypeImage(row != 0 ? ElementType.SHADOW : ElementType.ROCK);
        setPadding(0);
        setOpened(opened);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            if (opened) setTypeImage(elementType);
            else setTypeImage(row != 0 ? ElementType.SHADOW : ElementType.ROCK);
        }
        this.opened = opened;
    }

    @Override
    public Cell createCell(int row, int col) {
        return new DoorCell(context, board, row, col, getElementType(), opened);
    }

    @Override
    public double getBGPadding() {
        return 0;
    }

    @Override
    public void setElementType(ElementType elementType) {
        // A closed door keeps its closed image; the new type appears once it opens.
        if (this.elementType != elementType && isOpened()) setTypeImage(elementType);
        this.elementType = elementType;
    }
}
