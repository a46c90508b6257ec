/*
 * A selectable bonus slot drawing the image for its own type field while elementType keeps its
 * default. A release cancels the bonus if it is already the controller's activeBonus. Otherwise,
 * if not disabled, it highlights the cell, records its column in selectedIndex and makes it the
 * active bonus, deselecting any other. It repaints with invalidate rather than notifying the
 * controller and consumes every touch.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.obbevel.common.BoardController;

public class ElementCell extends Cell {
    ElementType type;

    public ElementCell(Context context, BoardController board, int row, int col, ElementType type) {
        super(context, board, row, col);
        setImage(board.getElementDrawable(type));
        this.type = type;
    }

    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the controller says this cell can be swapped, the current selection and
                // bonus are left in place.
                if (!board.canBeSwapped(this)) {
                    // deselect other bonus or cell
                    if (board.selectedCell != null) board.selectedCell.deselect();
                    if (board.activeBonus != null && board.activeBonus != this) {
                        board.activeBonus.deselect();
                        board.activeBonus = null;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (board.isLevelComplete()) break;
                // click on selected bonus
                if (board.activeBonus != null && board.activeBonus == this) {
                    board.activeBonus.deselect();
                    board.activeBonus = null;
                } else if (!disabled) {
                    board.selectedIndex = col;
                    //no neeed to select again
                    if (!highlighted) select();
                    if (board.activeBonus != null && board.activeBonus != this) board.activeBonus.deselect();
                    board.activeBonus = this;
                }
        }
        return true;
    }

    public ElementType getType() {
        return type;
    }

    public void deselect() {
        bgImage = board.getElementDrawable(ElementType.TRANS);
        highlighted = false;
        invalidate();
    }

    @Override
    public double getBGPadding() {
        return 0.05;
    }

    @Override
    protected int getCustomAlpha() {
        // Disabled bonuses draw their image at alpha 100 out of 255.
        return !disabled ? super.getCustomAlpha() : 100;
    }

    public void select() {
        bgImage = board.getElementDrawable(ElementType.SELECTION);
        highlighted = true;
        invalidate();
    }

    @Override
    public Cell createCell(int row, int col) {
        return new ElementCell(context, board, row, col, getType());
    }
}
