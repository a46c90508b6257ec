/*
 * A fixed-size grid of Cell references stored as cells[col][row], 6 by 6 by default. Reads outside
 * the grid return null and writes outside it are ignored, so callers pass any coordinates without
 * bounds checks.
 */
package com.obbevel.common.ui;

public class Board implements Cloneable {
    protected Cell[][] cells;
    protected int width, height;

    public Board() {
        this(6, 6);
    }

    public Board(int width, int height) {
        this.width = width;
        this.height = height;
        cells = new Cell[width][height];
    }

    public Cell getCell(int col, int row) {
        if (col >= 0 && col < width && row >= 0 && row < height) return cells[col][row];
        else return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setCell(int col, int row, Cell cell) {
        if (col >= 0 && col < width && row >= 0 && row < height) cells[col][row] = cell;
    }

    public boolean isFreeAt(int col, int row) {
        Cell cell = getCell(col, row);
        // An out-of-range position also counts as free, since getCell returns null there; any
        // EmptyCell subclass, such as BlankCell, is free as well.
        return cell == null || cell instanceof EmptyCell;
    }

    public boolean isStackableAt(int col, int row) {
        Cell cell = getCell(col, row);
        return cell != null && cell.isStackable();
    }

    public boolean isStackableNotOfType(int col, int row, ElementType type) {
        Cell cell = getCell(col, row);
        return cell != null && cell.isStackable() && cell.getElementType() != type;
    }
}
