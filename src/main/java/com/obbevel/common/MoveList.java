/*
 * Holds the moves of one animation batch with at most one move per target slot. addMove skips a
 * cell whose row and column an existing move already targets, so the first move for a slot wins.
 */
package com.obbevel.common;

import com.obbevel.common.ui.Cell;

import java.util.ArrayList;

public class MoveList extends ArrayList<Move> {

	public void addMove(Cell from, Cell to, int speed, int delay) {
		
		if(!this.contains(to))
			add(new Move(from, to, speed, delay));
		
	}

    // A cell counts as contained when a move already targets its position
    @Override
    public boolean contains(Object o) {

        if (o instanceof Cell) {
            for (Move m : this) {
                if (m.getTo().getRow() == ((Cell) o).getRow() && m.getTo().getCol() == ((Cell) o).getCol())
                    return true;
            }
        }

        return false;

    }

}
