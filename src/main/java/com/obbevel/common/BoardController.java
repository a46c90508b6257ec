/*
 * Drives a tile-matching board: it places and replaces cells on a Board, animates swaps, removals
 * and falls with Android view animations, and tells a BoardHost as each step finishes. A swap
 * slides a copy of one cell's element onto the other cell's slot and, if that slot held an
 * ElementCell, runs that bonus's effect. removeAndRefill fades cells out and leaves EmptyCells.
 * shiftCellsAnimated then turns the cleared rows into a MoveList of falls and new top rows, which
 * animateMovesDuration plays back as one batch. The host gets onAnimationDone, onCellsRemoved and
 * onBoardChanged as these steps end, and the score is held only in StringCipher-encoded form.
 */
package com.obbevel.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.obbevel.common.cipher.StringCipher;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.BallTypes;
import com.obbevel.common.ui.BlankCell;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.DoorCell;
import com.obbevel.common.ui.ElementCell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.EmptyCell;
import com.obbevel.common.ui.ItemCell;
import com.obbevel.common.ui.LevelCell;
import com.obbevel.common.ui.MaxLevelCell;
import com.obbevel.common.ui.SubTypeCell;
import com.obbevel.common.listener.MoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

public class BoardController {

    /**
     * Set once in the constructor. It supplies the context, drawables, random elements and swap
     * rules, and it receives every completion callback.
     */
    BoardHost host;
    public Cell selectedCell = null;
    public int selectedIndex;
    public int touchedCol = 0;

    public int mode;

    public int touchedRow = 0;

    private Board board;

    /**
     * Cleared by setBoard whenever a new board is attached.
     */
    private ArrayList<Object> pendingEvents = new ArrayList<>();

    /**
     * Set true when a swap or removal starts. Nothing in this class sets it back to false, so
     * clearing it is left to callers of setBusy.
     */
    boolean busy = false;

    int pendingCount = 0;

    Context context;

    // Score is kept encoded in memory
    byte[] encodedScore = StringCipher.encode("");

    /**
     * Values of the five bonuses. setBoard restores them to 9 (single), 15 (row), 15 (column), 18
     * (type) and 24 (all), and useBonusOn zeroes the one it spends.
     */
    private int rowBonus;

    private int singleBonus;

    private int columnBonus;

    private int typeBonus;

    private int allBonus;

    /**
     * Bonus chosen for the next useBonusOn call. Its column number selects the kind of bonus, and
     * useBonusOn disables it and sets this back to null.
     */
    public ElementCell activeBonus;

    int delayFactor = 1;

    int stepSize = 1;

    private int comboCount = 0;

    private int moveCount = 0;

    public int getMoveCount() {
        return moveCount;
    }

    /**
     * Attaches a board and resets the state tied to it: pending events, the combo count and all
     * five bonus values return to their defaults. Cells already on the board are left as they are.
     */
    public void setBoard(Board board) {

        this.board = board;

        pendingEvents.clear();

        comboCount = 0;

        singleBonus = 9;
        rowBonus = 15;
        columnBonus = 15;
        typeBonus = 18;
        allBonus = 24;

    }

    public Drawable getElementDrawable(ElementType element) {
        return host.getElementDrawable(element);
    }

    /**
     * Caches the host's context, which is used to build every new cell and is checked for a
     * MoveListener in the swipe methods.
     */
    public BoardController(BoardHost host) {

        this.host = host;
        context = host.getContext();

    }

    /**
     * Uses a fixed 300 ms that does not scale with the distance between the cells.
     */
    public void swapCells(Cell cell1, Cell cell2) {

        animateSwap(cell1, cell2, 300, false);

    }

    /**
     * Padding given to every ItemCell this class creates; ElementCells placed by spawnBonus get
     * none.
     */
    double padding = Cell.DEFAULT_PADDING;

    /**
     * Animates the swap of two cells
     *
     * @param cell1    The first cell
     * @param cell2    The second cell
     * @param duration The duration of the animation
     * @param scale    Whether the duration should be scaled by the distance or not
     */
    public void animateSwap(final Cell cell1, final Cell cell2, int duration, boolean scale) {

        // Blocks further input for the animation; see busy.
        setBusy(true);

        cell1.deselect();

        if (scale) {

            // Sum of the column and row differences, made non-negative below. Neighbours give 1 or
            // -1, so 300 ms stays 300 ms, while cells three columns apart get 900 ms.
            int steps = (cell2.getCol() - cell1.getCol() + cell2.getRow() - cell1.getRow());

            duration *= steps < 0 ? steps * -1 : steps;

        }

        // Pixel offset from cell2 back to cell1, used as the start offset so the copy appears to
        // slide from cell1 into cell2's slot.
        int distanceX = cell2.getLeft() - cell1.getLeft();
        int distanceY = cell2.getTop() - cell1.getTop();

        // Put a dummy with cell1's element at cell2's position

        SoundPlayer.getInstance().play(SoundEffect.SOUND_BLOW_ELEM.ordinal());

        // Only cell2's slot is replaced, by a new ItemCell holding cell1's element. cell1 stays on
        // the board, and cell2 is kept only for the bonus check when the animation ends.
        final Cell dummyCell = new ItemCell(context, this, cell2.getRow(), cell2.getCol(), cell1.getElementType());
        dummyCell.setPadding(padding);

        board.setCell(cell2.getRow(), cell2.getCol(), dummyCell);

        // Starts at (-distanceX, -distanceY), over cell1, and ends at the copy's own slot.
        TranslateAnimation a = new TranslateAnimation(-distanceX, 0, -distanceY, 0);

        a.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // cell2 is the replaced cell, so an ElementCell there fires its bonus, with
                // cell1's element as input, before the host is told the swap finished.
                if (cell2 instanceof ElementCell)
                    applyBonus((ElementCell) cell2, cell1);

                host.onAnimationDone(true);

            }
        });
        a.setDuration(duration);
        a.setInterpolator(
                AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator)
        );

        dummyCell.startAnimation(a);

    }

    /**
     * Picks the effect by bonus type. BONUS_0 puts cell1's element in a random free cell, BONUS_1
     * clears one random ball, BONUS_2 is left to the host, BONUS_3 runs fillEmptyCells and BONUS_4
     * shuffles the inner cells; any other type does nothing.
     */
    protected void applyBonus(ElementCell bonus, Cell cell1) {

        if (bonus.getType() == ElementType.BONUS_0)
            spawnBonus(cell1.getElementType());
        else if (bonus.getType() == ElementType.BONUS_1) {
            // When cell1 holds BALL_0, the cleared ball is BALL_1 while the host counter reads 0
            // and BALL_2 otherwise. For any other element, a BALL_0 is cleared.
            if (cell1.getElementType() == ElementType.BALL_0)
                clearRandomElement(host.getCounter().getCount() == 0 ? ElementType.BALL_1 : ElementType.BALL_2);
            else
                clearRandomElement(ElementType.BALL_0);
        } else if (bonus.getType() == ElementType.BONUS_2)
            host.onBonusTriggered();
        else if (bonus.getType() == ElementType.BONUS_3)
            fillEmptyCells();
        else if (bonus.getType() == ElementType.BONUS_4)
            shuffleCells();

    }

    /**
     * Shuffles only the inner cells, leaving the one-cell border ring in place, and writes them
     * back from the last inner row and column towards the first. Each cell's row and column are
     * set to its new slot so position lookups agree with the board; no animation runs.
     */
    private void shuffleCells() {

        ArrayList<Cell> cells = new ArrayList<Cell>();

        // Both loop pairs visit the same (width-2)*(height-2) slots, so every collected cell is
        // placed exactly once.
        for (int x = 1; x < board.getWidth() - 1; x++)
            for (int y = 1; y < board.getHeight() - 1; y++)
                cells.add(board.getCell(x, y));

        Collections.shuffle(cells);

        int i = 0;

        for (int x = board.getWidth() - 2; x > 0; x--) {
            for (int y = board.getHeight() - 2; y > 0; y--) {

                Cell elem = cells.get(i);

                elem.setRow(x);
                elem.setCol(y);

                board.setCell(x, y, cells.get(i));

                i++;

            }
        }

    }

    /**
     * Replaces one randomly chosen ItemCell of the given element inside the border ring with an
     * EmptyCell. The first pass counts matches and the second finds the match with the drawn index
     * in the same scan order; with no match nothing changes.
     */
    private void clearRandomElement(ElementType element) {

        int count = 0;
        int c = 0;

        for (int x = 1; x < board.getWidth() - 1; x++) {
            for (int y = 1; y < board.getHeight() - 1; y++) {
                Cell cell = board.getCell(x, y);
                if (cell instanceof ItemCell)
                    if (cell.getElementType() == element)
                        count++;
            }
        }

        if (count > 0) {

            // Uniform index from 0 to count-1. For count 3 and a random value of 0.7 it is 2, so
            // the third match in scan order is cleared.
            int elemNr = (int) (Math.random() * count);

            for (int x = 1; x < board.getWidth() - 1; x++) {
                for (int y = 1; y < board.getHeight() - 1; y++) {
                    Cell cell = board.getCell(x, y);
                    if (cell instanceof ItemCell)
                        if (cell.getElementType() == element) {
                            // c counts the matches seen so far, so only one match equals elemNr;
                            // the scan goes on but replaces nothing more.
                            if (elemNr == c) {
                                board.setCell(x, y, new EmptyCell(context, this, x, y));
                            }
                            c++;
                        }
                }
            }

        }

    }

    /**
     * Animates the moves to fill the empty cells
     *
     * @param moves The moves to be animated
     * @param type  The direction the cells come from (1 = top, 2 = right, 3 = bottom, 4 = left)
     */
    public int animateMoves(MoveList moves, int type, boolean drawnAtStart) {

        return animateMovesDuration(moves, type, 300, drawnAtStart);

    }

    int finishedAnimations;

    int movedCount = 0;

    /**
     * Plays a whole MoveList at once. For each move, a copy of the source cell's kind is built at
     * the target slot, put on the board and slid in from an offset computed from speed per grid
     * step. The host gets one onAnimationDone after duration + 10 ms. The new Handler binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the UI thread.
     * Returns the number of moves.
     */
    @SuppressLint("NewApi")
    public int animateMovesDuration(final MoveList moves, int type, int duration, final boolean drawnAtStart) {

        movedCount = 0;

        final int nrMoves = moves.size();

        for (Move m : moves) {

            Cell dummyCell;

            int distanceY = 0;
            int distanceX = 0;

            // Top or bottom spawning
            if (type == 1 || type == 3) {

                // A positive delay marks a spawned cell, which starts beyond the top (type 1) or
                // bottom (type 3) edge by the rows between that edge and the target plus the
                // delay. For type 1, target row 2, delay 1 and speed 80 give (2 + 1) * 80 = 240,
                // so the copy starts 240 px above its slot.
                if (m.getDelay() > 0) {

                    // Spawn simulation
                    int delay = m.getDelay();

                    // The distance to the bottom edge uses getWidth() - 1 because this board's
                    // width is its row count.
                    distanceY = (type == 3 ? (board.getWidth() - 1 - m.getTo().getRow()) : m.getTo().getRow()) +
                            delay;

                    distanceY *= m.getSpeed();

                    // Negated so the -distanceY start offset lies below the slot and bottom spawns
                    // rise.
                    if (type == 3)
                        distanceY = -distanceY;

                } else {
                    // An ordinary move starts at its source row: from row 2 to row 4 at speed 80,
                    // the copy starts 160 px above the target.
                    distanceY = (m.getTo().getRow() - m.getFrom().getRow()) * m.getSpeed();
                }

            }

            // Right or left spawn simulation
            if (type == 2 || type == 4) {

                // Same scheme sideways, with getHeight() as the column count. Type 2 measures to
                // the right edge and is negated so the copy enters from the right, while type 4
                // enters from the left.
                if (m.getDelay() > 0) {

                    int delay = m.getDelay();

                    distanceX = (type == 2 ? (board.getHeight() - 1 - m.getTo().getCol()) : m.getTo().getCol()) +
                            delay;

                    distanceX *= m.getSpeed();

                    if (type == 2)
                        distanceX = -distanceX;

                } else {
                    distanceX = (m.getTo().getCol() - m.getFrom().getCol()) * m.getSpeed();
                }

            }

            // The copy keeps the source's kind and its subtype, door state or level. The first
            // matching instanceof wins, so a kind has to be tested before any kind it extends;
            // every other cell becomes a plain ItemCell.
            if (m.getFrom() instanceof SubTypeCell)
                dummyCell = new SubTypeCell(context, this, m.getTo().getRow(), m.getTo().getCol(), m.getFrom().getElementType(), ((SubTypeCell) m.getFrom()).getSubType());
            else if (m.getFrom() instanceof BlankCell)
                dummyCell = new BlankCell(context, this, m.getTo().getRow(), m.getTo().getCol());
            else if (m.getFrom() instanceof EmptyCell)
                dummyCell = new EmptyCell(context, this, m.getTo().getRow(), m.getTo().getCol());
            else if (m.getFrom() instanceof DoorCell)
                dummyCell = new DoorCell(context, this, m.getTo().getRow(), m.getTo().getCol(), m.getFrom().getElementType(), ((DoorCell)m.getFrom()).isOpened());
            else if(m.getFrom() instanceof MaxLevelCell)
            	dummyCell = new MaxLevelCell(context, this, m.getTo().getRow(), m.getTo().getCol(), ((LevelCell)m.getFrom()).getLevel());
            else
                dummyCell = new ItemCell(context, this, m.getTo().getRow(), m.getTo().getCol(), m.getFrom().getElementType());

            // A source that is already drawn lends its image, and the default background is
            // removed. A failure here is only reported to EventTracker with the exception and cell
            // class names, and the move still plays.
            if (drawnAtStart) {

                dummyCell.setImage(m.getFrom().getImage());

                try {
                    // setBackground exists from API 16; older versions need setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        dummyCell.setBackground(null);
                    else
                        dummyCell.setBackgroundDrawable(null);
                } catch (Throwable e) {
                    EventTracker.getInstance().sendRawEvent("Error", e.getClass().getName(), dummyCell.getClass().getName(), 0l);
                }

            }

            dummyCell.setPadding(padding);

            dummyCell.setBGImage(m.getFrom().getBGImage());

            if (!drawnAtStart) {
                dummyCell.setDisabled(m.getFrom().isDisabled());
            }

            TranslateAnimation a = new TranslateAnimation(-distanceX, 0, -distanceY, 0);
            a.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            a.setDuration(duration);
            a.setInterpolator(
                    AnimationUtils.loadInterpolator(context, android.R.anim.decelerate_interpolator)
            );

            // The copy replaces whatever sat in the target slot before its animation starts; the
            // source slot is not cleared here.
            board.setCell(m.getTo().getRow(), m.getTo().getCol(), dummyCell);

            dummyCell.startAnimation(a);

        }

        // One delayed callback reports the whole batch. All animations share the same duration,
        // and the extra 10 ms lets them end before the host is told.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                host.onAnimationDone(true);
            }
        }, duration + 10);

        return nrMoves;

    }

    public void notifyChanged() {
        host.onBoardChanged();
    }

    /**
     * Puts the element into one random free inner cell: bonus types become ElementCells and other
     * types padded ItemCells. The first pass counts free cells and the second stops at the one
     * with the drawn index; with no free cell, nothing is placed.
     */
    private void spawnBonus(ElementType element) {

        int cellCount = 0;
        int elemCount = 0;

        for (int x = 1; x < board.getWidth() - 1; x++) {
            for (int y = 1; y < board.getHeight() - 1; y++) {

                if (board.isFreeAt(x, y))
                    cellCount++;

            }
        }

        int elemNr = (int) (Math.random() * cellCount);

        for (int x = 1; x < board.getWidth() - 1; x++) {
            for (int y = 1; y < board.getHeight() - 1; y++) {

                if (board.isFreeAt(x, y)) {

                    elemCount++;

                    // elemCount is incremented first, so elemCount - 1 is the zero-based index of
                    // the current free cell.
                    if (elemNr == elemCount - 1) {

                        if (BallTypes.isBonus(element)) {

                            ElementCell elem = new ElementCell(context, this, x, y, element);
                            board.setCell(x, y, elem);

                        } else {

                            ItemCell elem = new ItemCell(context, this, x, y, element);
                            elem.setPadding(padding);
                            board.setCell(x, y, elem);

                        }

                        return;

                    }

                }

            }
        }

    }

    /**
     * Fills every slot, border ring included, with a random candy from the host, replacing
     * whatever was there.
     */
    public void fillBoard() {

        int cellCountHor = board.getWidth();
        int cellCountVert = board.getHeight();
        for (int x = 0; x < cellCountHor; x++) {
            for (int y = 0; y < cellCountVert; y++) {

                board.setCell(x, y, newCandy(x, y));

            }
        }

    }

    /**
     * Turns every inner cell that is not an ElementCell into an EmptyCell, so bonus cells survive
     * and everything else is cleared; the border ring is untouched.
     */
    public void fillEmptyCells() {

        int cellCountHor = board.getWidth();
        int cellCountVert = board.getHeight();

        for (int x = 1; x < cellCountHor - 1; x++) {
            for (int y = 1; y < cellCountVert - 1; y++) {

                if (!(board.getCell(x, y) instanceof ElementCell))
                    board.setCell(x, y, new EmptyCell(context, this, x, y));

            }
        }

    }

    public ItemCell newCandy(int x, int y) {
        ItemCell elem = new ItemCell(context, this, x, y, host.getRandomElementType());
        elem.setPadding(padding);
        return elem;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Decodes the stored text and parses it as a decimal int.
     */
    public int getScore() {
        return Integer.parseInt(StringCipher.decode(encodedScore));
    }

    /**
     * Decodes, adds and re-encodes, so the plain value lives only in locals; the int sum wraps on
     * overflow as usual.
     */
    public void addScore(int score) {

        encodedScore = StringCipher.encode("" + (Integer.parseInt(StringCipher.decode(encodedScore)) + score));

    }

    public void setScore(int score) {

        encodedScore = StringCipher.encode("" + score);

    }

    public void setSingleBonus(int singleBonus) {
        this.singleBonus = singleBonus;
    }

    public void setRowBonus(int rowBonus) {
        this.rowBonus = rowBonus;
    }

    public void setColumnBonus(int columnBonus) {
        this.columnBonus = columnBonus;
    }

    public void setTypeBonus(int typeBonus) {
        this.typeBonus = typeBonus;
    }

    public void setAllBonus(int allBonus) {
        this.allBonus = allBonus;
    }

    /**
     * Spends activeBonus, which must be set, on the touched cell. Column number 0 to 4 selects the
     * single cell, its row, its column, every cell of its element, or the whole board, and only
     * the wider kinds filter for stackable cells. The spent value is zeroed, the host is told, the
     * cells are removed, and the bonus cell is disabled and dropped. Any other number collects
     * nothing but still notifies the host.
     */
    public void useBonusOn(Cell cell) {

        int bonusNr = activeBonus.getCol();

        ArrayList<Cell> cellList = new ArrayList<Cell>();

        if (bonusNr == 0) {
            cellList.add(cell);
            setSingleBonus(0);
        } else if (bonusNr == 1) {
            int row = cell.getRow();
            // Iterates getHeight() columns because width counts rows here and getCell takes the
            // row first.
            for (int i = 0; i < board.getHeight(); i++)
                if (board.getCell(row, i).isStackable())
                    cellList.add(board.getCell(row, i));
            setRowBonus(0);
        } else if (bonusNr == 2) {
            int col = cell.getCol();
            for (int i = 0; i < board.getWidth(); i++)
                if (board.getCell(i, col).isStackable())
                    cellList.add(board.getCell(i, col));
            setColumnBonus(0);
        } else if (bonusNr == 3) {
            ElementType element = cell.getElementType();
            for (int i = 0; i < board.getWidth(); i++)
                for (int j = 0; j < board.getHeight(); j++)
                    if (board.getCell(i, j).isStackable())
                        if(board.getCell(i, j).getElementType() == element)
                            cellList.add(board.getCell(i, j));
            setTypeBonus(0);
        } else if (bonusNr == 4) {
            for (int i = 0; i < board.getWidth(); i++)
                for (int j = 0; j < board.getHeight(); j++)
                    if (board.getCell(i, j).isStackable())
                        cellList.add(board.getCell(i, j));
            setAllBonus(0);
        }

        host.onBonusUsed(bonusNr);

        removeAndRefill(cellList);

        activeBonus.deselect();
        activeBonus.setDisabled(true);
        activeBonus = null;

    }

    /**
     * Fades each cell out over 200 ms and puts an EmptyCell in its slot when its fade ends.
     * finishedAnimations is shared, so one removal has to finish before the next starts. The host
     * gets notifyChanged and onCellsRemoved once, after the last fade, with the size of the cell
     * whose fade ended last rather than the number of cells.
     */
    public void removeAndRefill(final ArrayList<Cell> cellList) {

        setBusy(true);

        finishedAnimations = 0;

        // With no cell to fade out, no animation ends, so the host is told at once
        if (cellList.isEmpty()) {
            notifyChanged();
            host.onCellsRemoved(0);
        }

        for (int i = 0; i < cellList.size(); i++) {

            final Cell cell = cellList.get(i);

            final int size = cell.getSize();

            Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            anim.setDuration(200);
            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    // Row and column are read when the fade ends, so the EmptyCell lands where the
                    // cell sits at that moment.
                    int row = cell.getRow();
                    int col = cell.getCol();

                    finishedAnimations++;

                    Cell emptyCell = new EmptyCell(context, BoardController.this, row, col);
                    board.setCell(row, col, emptyCell);

                    if (finishedAnimations == cellList.size()) {

                        notifyChanged();
                        host.onCellsRemoved(size);

                    }

                }
            });

            cell.startAnimation(anim);

        }

    }

    /**
     * A context that implements MoveListener takes the swipe, with direction code 2 (left 1, up 3,
     * down 4). Otherwise cell1 swaps with its right neighbour, but only when that neighbour is not
     * stackable.
     */
    public void swipeRight(Cell cell1) {

        if (context instanceof MoveListener) {

            ((MoveListener) context).onMove(2, cell1);

        } else {

            // Swap cells
            if (!board.isStackableAt(cell1.getRow(), cell1.getCol() + 1))
                swapCells(cell1, board.getCell(cell1.getRow(), cell1.getCol() + 1));

        }

    }

    public void swipeLeft(Cell cell1) {

        if (context instanceof MoveListener) {

            ((MoveListener) context).onMove(1, cell1);

        } else // Swap cells
            if (!board.isStackableAt(cell1.getRow(), cell1.getCol() - 1))
                swapCells(cell1, board.getCell(cell1.getRow(), cell1.getCol() - 1));

    }

    public void swipeUp(Cell cell1) {

        if (context instanceof MoveListener) {

            ((MoveListener) context).onMove(3, cell1);

        } else // Swap cells
            if (!board.isStackableAt(cell1.getRow() - 1, cell1.getCol()))
                swapCells(cell1, board.getCell(cell1.getRow() - 1, cell1.getCol()));

    }

    public void swipeDown(Cell cell1) {

        if (context instanceof MoveListener) {

            ((MoveListener) context).onMove(4, cell1);

        } else // Swap cells
            if (!board.isStackableAt(cell1.getRow() + 1, cell1.getCol()))
                swapCells(cell1, board.getCell(cell1.getRow() + 1, cell1.getCol()));

    }

    /**
     * The board's width is its row count and its height its column count, matching getCell(row,
     * col) across this class.
     */
    public int getRowCount() {
        return board.getWidth();
    }

    public int getColCount() {
        return board.getHeight();
    }

    public boolean canSwap(Cell cell1, Cell cell2) {
        return host.canSwap(cell1, cell2);
    }

    public boolean isLevelComplete() {
        return host.isLevelComplete();
    }

    public boolean isOutOfMoves() {
        return host.isOutOfMoves();
    }

    public boolean canBeSwapped(Cell cell1) {
        return host.canBeSwapped(cell1);
    }

    public Drawable getElementDrawableLevel(ElementType searchType, int level) {
        return host.getElementDrawableLevel(searchType, level);
    }

    /**
     * Same as shiftCellsAnimated, with sources not drawn at start.
     */
    public void shiftCells(Vector<Integer> passRows, boolean fallSideways, int chanceAlt) {

        shiftCellsAnimated(passRows, fallSideways, chanceAlt, false);

    }

    /**
     * Builds one MoveList to refill the board after the rows in passRows were cleared. Every
     * remaining ItemCell or BlankCell moves down by the number of cleared rows below it, and
     * passRows.size() new rows of random candies enter at the top; all moves then play as one type
     * 1 batch. On a 6-row board with rows 3 and 4 cleared, row 2 drops to 4, rows 0 and 1 drop to
     * 2 and 3, and new rows fill 0 and 1.
     */
    public void shiftCellsAnimated(Vector<Integer> passRows, boolean fallSideways, int chanceAlt, boolean drawnAtStart) {

        MoveList moveList = new MoveList();

        SoundPlayer.getInstance().play(SoundEffect.SOUND_APPEAR_NEW.ordinal());

        // Fall down
        for (int x = board.getWidth() - 1; x >= 0; x--) {

            // Rows are scanned from the bottom; cleared rows are skipped, and rows with nothing
            // cleared below (moves 0) get no move.
            if (!passRows.contains(x)) {

                int moves = countRemovedBelow(x, passRows);

                for (int y = 0; moves != 0 && y < board.getHeight(); y++) {

                    Cell cell = board.getCell(x, y);
                    // Speed is the cell's size and delay -1 marks a plain move, so the copy starts
                    // moves * size pixels above its target. Cells of any other kind get no move
                    // and keep their slot.
                    if (cell instanceof ItemCell)
                        moveList.addMove(cell, new ItemCell(context, this, x + moves, y, cell.getElementType()), cell.getSize(), -1);
                    else if (cell instanceof BlankCell) {
                    	Cell blank = new BlankCell(context, this, x + moves, y);
                        if(drawnAtStart) {
                            blank.setImage(cell.getImage());
                        }
                        moveList.addMove(cell, blank, cell.getSize(), -1);
                    }

                }

            }

        }

        // Generate new candies

        for (int i = 0; i < passRows.size(); i++) {

            boolean createBlank = false;
            int column = -1;

            // chanceVar is 1 with chance 1/chanceAlt, so chanceAlt 4 picks about one row in four;
            // for chanceAlt 1 or less it is always 1.
            int chanceVar = (((int) (Math.random() * (chanceAlt)) == 0) ? 1 : 0);

            // With fallSideways, a chosen row gets one BlankCell in a random column instead of a
            // candy.
            if (fallSideways && chanceVar == 1) {

                createBlank = true;
                column = (int) (Math.random() * board.getHeight());

            }

            for (int j = 0; j < board.getHeight(); j++) {

                Cell cell1;
                Cell cell2;

                if (createBlank && j == column) {
                    cell1 = new BlankCell(context, this, i, j);
                    cell2 = new BlankCell(context, this, i - passRows.size(), j);
                } else {
                    cell1 = newCandy(i, j);
                    cell2 = cell1.createCell(i - passRows.size(), j);
                }
                // The source sits passRows.size() rows above the target, off the board, and delay
                // passRows.size() - i makes row i start i + delay = passRows.size() rows up. With
                // two cleared rows, both new rows start two cell heights above their slots and
                // fall as a block.
                moveList.addMove(cell2, cell1, (board.getCell(0, j).getSize()), passRows.size() - i);

            }

        }

        animateMoves(moveList, 1, drawnAtStart);

    }

    /**
     * Counts the entries in passRows greater than row, which are the cleared rows below it; a
     * repeated entry is counted again.
     */
    private int countRemovedBelow(int row, Vector<Integer> passRows) {

        int moves = 0;

        for (Integer r : passRows) {

            if (r > row)
                moves++;

        }

        return moves;

    }


}
