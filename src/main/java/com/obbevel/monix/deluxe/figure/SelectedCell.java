/*
 * Holds a grid row, column and element type for one cell of a figure. compareTo reports only
 * equality by position: cells at the same row and column give 0, and any other pair gives -1,
 * whatever their types.
 */
package com.obbevel.monix.deluxe.figure;

import com.obbevel.common.ui.ElementType;

public class SelectedCell implements Comparable {
	int row;
	int col;

	ElementType type;

	public SelectedCell(int row, int col, ElementType type) {
		this.row = row;
		this.col = col;

		this.type = type;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	@Override
	public String toString() {
		return "P[" + getRow() + "," + getCol() + "," + type + "]";
	}

	public boolean sameAs(SelectedCell other) {
		return this.row == other.getRow() && this.col == other.getCol();
	}

    public int compare(SelectedCell other) {
        return sameAs(other) ? 0 : -1;
    }

	@Override
	public int compareTo(Object another) {
		return compare((SelectedCell) another);
	}
}
