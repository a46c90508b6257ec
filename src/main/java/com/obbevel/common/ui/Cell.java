/*
 * Base view for one board square: it measures itself square from its width and draws an optional
 * background and image, each inset by a fraction of that size. It also turns touches into
 * selection and swipe calls on the shared BoardController. Selection state lives on the controller
 * as selectedCell, activeBonus and the touched row and column, so all cells read and change the
 * same fields. Subclasses adjust behaviour through isStackable, getCustomAlpha, getBGPadding and
 * createCell.
 */
package com.obbevel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.obbevel.common.BoardController;

public class Cell extends View {

    /**
     * Shared, mutable size ratios; only DEFAULT_PADDING, the default image padding, is read here.
     */
    public static double RATIO_1 = 0.26, RATIO_2 = 0.14, DEFAULT_PADDING = 0.02, RATIO_4 = 0.32, RATIO_5 = 0.26, RATIO_6 = 0.18, RATIO_7 = 0.10;

    protected int size;
    public int row;
    public int col;
    public int borderColor = Color.LTGRAY;
    public int fillColor = Color.LTGRAY;
    protected BoardController board;
    protected Context context;
    protected Drawable bgImage = null;
    private Drawable image = null;
    public ElementType elementType = ElementType.TRANS;
    /**
     * This is the image inset; bgPadding below is the separate inset for the background image.
     */
    double padding = DEFAULT_PADDING;
    double bgPadding = 0.03;
    /**
     * Read by ItemCell and LevelCell to dim the image; changed through setInactive.
     */
    protected boolean active = true;

    boolean highlighted = false;    //выделена ли клетка
    /**
     * Applied to the background only; the image alpha comes from getCustomAlpha.
     */
    int cellAlpha = 255;
    boolean disabled = false;

    public Cell(Context context, BoardController board, int row, int col) {
        super(context);
        this.board = board;
        this.context = context;
        this.row = row;
        this.col = col;
        active = true;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public void setElementType(ElementType elementType) {
        this.elementType = elementType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Java evaluates the width argument first; measureWidth stores size and measureHeight
        // returns it, keeping the cell square.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    protected int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Math.min(0, specSize) is 0 for any non-negative spec size, so under AT_MOST, as
            // under UNSPECIFIED, the cell measures to 0.
            result = Math.min(0, specSize);
        }

        size = result;
        return result;
    }

    protected int measureHeight(int measureSpec) {
        return size;
    }

    public void setCellAlpha(int alpha) {
        cellAlpha = alpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets scale with size: at size 100, bgPadding 0.03 places the background from 3 to 97,
        // and padding 0.02 places the image from 2 to 98.
        int value = (int) Math.round(getBGPadding() * size);

        if (bgImage != null) {
            bgImage.setBounds(value, value, size - value, size - value);
            bgImage.setAlpha(cellAlpha);
            bgImage.draw(canvas);
        }

        if (getImage() != null) {
            value = (int) Math.round(padding * size);
            getImage().setBounds(value, value, size - value, size - value);
            getImage().setAlpha(getCustomAlpha());
            getImage().draw(canvas);
        }
    }

    protected int getCustomAlpha() {
        return 255;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false from the down event means Android delivers no further events of that
        // gesture to this view.
        if (board.isBusy()) return false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (board.canBeSwapped(this)) return false;

                if (elementType == ElementType.EMPTY) {
                    if (board.selectedCell != null && board.selectedCell.isHighlighted()) board.selectedCell.deselect();
                    board.selectedCell = null;
                    return true;
                }
                // With a bonus pending, the down event is consumed without changing the selection,
                // so the bonus is applied on release.
                if (board.activeBonus != null) return true;

                if (getElementType() == ElementType.ROCK) {
                    if (board.selectedCell != null && board.selectedCell.isHighlighted()) board.selectedCell.deselect();
                    board.selectedCell = null;
                    return true;
                }

                board.touchedRow = this.row;
                board.touchedCol = this.col;


                // The previous selection is re-enabled before another cell can replace it.
                if (board.selectedCell != null && board.selectedCell != this) {
                    board.selectedCell.setDisabled(false);
                    board.notifyChanged();
                }

                // If the previous selection can swap with this cell the selection stays; otherwise
                // this cell is dimmed, unless already highlighted, and becomes the selection.
                if (board.selectedCell != null && board.canSwap(board.selectedCell, this)) {
                } else {
                    if (!highlighted) {
                        setDisabled(true);
                        board.notifyChanged();
                    }
                    board.selectedCell = this;
                }

                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (board.isOutOfMoves()) return true;
                if (board.activeBonus != null && isStackable()) {
                    board.useBonusOn(this);
                    return false;
                } else if (board.selectedCell != null) {
                    // Y against the cell's middle picks the direction, e.g. at size 100 a Y of 80
                    // swipes down; the row checks keep the swipe on the board.
                    if (e.getY() > getSize() / 2 && row < board.getRowCount() - 1) {
                        board.swipeDown(this);
                        return true;
                    } else if (e.getY() < getSize() / 2 && row > 0) {
                        board.swipeUp(this);
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (board.isLevelComplete()) return false;
                if (board.activeBonus != null && isStackable()) {
                    board.useBonusOn(this);
                    return false;
                } else if (board.selectedCell != null && (e.getX() > getSize() || e.getX() < 0)) {
                    if (e.getX() > getSize() && col < board.getColCount() - 1) board.swipeRight(this);
                    else if (e.getX() < 0 && col > 0) board.swipeLeft(this);
                }
                return true;
        }
        return true;
    }

    public boolean isStackable() {
        // Plain cells do not stack; ItemCell and LevelCell return true.
        return false;
    }

    public int getSize() {
        return size;
    }

    public void select() {
        // Selection swaps the background between the SELECTION and TRANS drawables and asks the
        // controller to refresh.
        bgImage = board.getElementDrawable(ElementType.SELECTION);
        highlighted = true;
        board.notifyChanged();
    }

    public void deselect() {
        bgImage = board.getElementDrawable(ElementType.TRANS);
        highlighted = false;
        board.notifyChanged();
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public double getBGPadding() {
        return bgPadding;
    }

    public void setBGPadding(double padding) {
        bgPadding = padding;
    }

    public Drawable getImage() {
        return image;
    }

    public Drawable getBGImage() {
        return bgImage;
    }

    public void setBGImage(Drawable bgImage) {
        this.bgImage = bgImage;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public String toString() {
        return getClass().getName() + " type=" + getElementType() + " col=" + col + " row=" + row;
    }


    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return false;
    }

    public void setSelected(boolean selected) {
        // Android's selected state stays off: the superclass always receives false, and isSelected
        // reports false.
        super.setSelected(false);
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setPadding(double padding) {
        this.padding = padding;
    }

    public Cell createCell(int row, int col) {
        // Copies the cell to a new position as an ItemCell of the same type; subclasses override
        // to keep their kind.
        return new ItemCell(context, board, row, col, getElementType());
    }

    public boolean isObstacle() {
        // Obstacles keep their custom alpha in ItemCell and LevelCell while disabled.
        return getElementType() == ElementType.ROCK || getElementType() == ElementType.BOMB || getElementType() == ElementType.BONUS_3;
    }

    public void setInactive(boolean active) {
        this.active = active;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }
}
