/*
 * A free board slot: type EMPTY, shadow background, no image; Board.isFreeAt treats any EmptyCell
 * as free.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class EmptyCell extends Cell {
    boolean pressed = false;

    public EmptyCell(Context context, BoardController controller, int row, int col) {
        super(context, controller, row, col);
        bgImage = board.getElementDrawable(ElementType.SHADOW);
        this.elementType = ElementType.EMPTY;
    }
}
