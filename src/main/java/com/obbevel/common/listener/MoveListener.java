package com.obbevel.common.listener;

import com.obbevel.common.ui.Cell;

/**
 * Directions are plain ints, so callers must keep to 1..4.
 */
public interface MoveListener {

    /**
     * @param direction 1 left, 2 right, 3 up, 4 down
     */
    public abstract void onMove(int direction, Cell cell);

}
