/*
 * An empty slot variant drawing the transparent element drawable as its background instead of
 * EmptyCell's shadow.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class BlankCell extends EmptyCell {

    public BlankCell(Context context, BoardController board, int row, int col) {
        super(context, board, row, col);
        bgImage = board.getElementDrawable(ElementType.TRANS);
    }
}
