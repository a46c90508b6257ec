/*
 * Supplies the level cap for LevelCell from the mutable static MAX_LEVEL, read when each cell is
 * constructed.
 */
package com.obbevel.common.ui;

import android.content.Context;

import com.obbevel.common.BoardController;

public class MaxLevelCell extends LevelCell {
    public static int MAX_LEVEL = 6;

    public MaxLevelCell(Context context, BoardController board, int row, int col, int level) {
        super(context, board, row, col, level);
    }

    @Override
    public int getMaxLevel() {
        return MAX_LEVEL;
    }

}
