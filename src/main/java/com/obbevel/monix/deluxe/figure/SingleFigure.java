/*
 * A one-cell figure whose build places a cell at row 0, column 0. The figure's type and the cell's
 * type come from separate randomType calls, so they can differ.
 */
package com.obbevel.monix.deluxe.figure;

import com.obbevel.common.ui.ElementType;

import java.util.Vector;

public class SingleFigure extends Figure {

	ElementType type = null;

	@Override
	protected void build() {
		cells = new Vector<SelectedCell>();
		type = ElementPicker.randomType();

		cells.add(new SelectedCell(0, 0, ElementPicker.randomType()));
	}

	@Override
	public ElementType getType() {
		return type;
	}

	@Override
	public void setType(ElementType type) {
		this.type = type;
	}

}
