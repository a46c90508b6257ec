/*
 * Runs a 6 by 6 ball-moving game. onCreate sizes the cells from the screen width, builds a panel
 * holding a rank display and a next-ball preview above a square grid, and lets BoardController
 * fill the board. Each finished move arrives in onAnimationDone: it empties the cell where the
 * touch began and counts the move. It then either scores and clears the runs found by findLines,
 * or drops a new ball on a random free cell and checks for game over. GridBoard keeps the grid's
 * child views in step with the board model, and getRandomElementType hands out the previewed type
 * while preparing the next one.
 */
package com.obbevel.monix.deluxe;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obbevel.common.BoardController;
import com.obbevel.common.BoardHost;
import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.counter.Counter;
import com.obbevel.common.highscores.HighscoreList;
import com.obbevel.common.highscores.RankDisplay;
import com.obbevel.common.sound.SoundEffect;
import com.obbevel.common.sound.SoundPlayer;
import com.obbevel.common.state.GameState;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.EventTracker.EventAction;
import com.obbevel.common.tracking.EventTracker.EventCategory;
import com.obbevel.common.tracking.EventTracker.EventLabel;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.EmptyCell;
import com.obbevel.monix.deluxe.figure.Figure;
import com.obbevel.notification.NotificationService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The game: a ring of balls around a free field; a ball moves into a free cell next to it, a new
 * ball appears after each move, runs of four or more of one type score and vanish, and the game
 * is over when no cell is free.
 */
public class GameActivity extends ObbevelActivity implements BoardHost {

    /**
     * Cells per side. cellSize is the screen width divided by this value; for example, 1080 px / 6
     * gives 180 px.
     */
    static final int SIDE = 6;

    /**
     * Item id of the single options-menu entry.
     */
    static final int MENU_HIGHSCORES = 1;

    int cellSize;
    ThemeResources theme;
    BoardController controller;
    Board board;
    FrameLayout grid;
    FrameLayout preview;
    RankDisplay rankDisplay;
    Figure nextFigure;
    /**
     * Moves made; onAnimationDone adds one for each finished move.
     */
    Counter counter = new Counter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.init(this);
        EventTracker.getInstance().sendEvent(EventCategory.GAMEPLAY, EventAction.START, EventLabel.GAME, 0);

        // Integer division, so any leftover width (for example 1081 px gives 180 px cells) stays
        // unused at the right edge.
        cellSize = getResources().getDisplayMetrics().widthPixels / SIDE;
        theme = new ThemeResources(this, cellSize);
        // load must run before play, because play does nothing while no sound ids are loaded.
        SoundPlayer.getInstance().load(this);
        SoundPlayer.getInstance().play(SoundEffect.SOUND_STARTUP.ordinal());

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        LinearLayout panel = new LinearLayout(this);
        panel.setBackgroundColor(Color.rgb(120, 144, 156));
        screen.addView(panel);
        rankDisplay = new RankDisplay(0);
        rankDisplay.show(panel, 0, cellSize * (SIDE - 1), cellSize);
        // Added after the rank display, so the rank display's view is the panel's first child.
        preview = new FrameLayout(this);
        panel.addView(preview, cellSize, cellSize);
        // The preview layout must exist before this point, since showNextFigure clears it and
        // renders into it.
        nextFigure = Figure.create(4);
        showNextFigure();
        grid = new FrameLayout(this);
        // A square grid of SIDE cells each way; GridBoard positions each cell inside it by
        // margins.
        screen.addView(grid, cellSize * SIDE, cellSize * SIDE);
        setContentView(screen);

        // The board is set on the controller before the score and the fills, because the
        // controller fills through it. At start, as GameActivityTest checks, 20 balls ring 16 free
        // cells.
        board = new GridBoard();
        controller = new BoardController(this);
        controller.setBoard(board);
        controller.setScore(0);
        controller.fillBoard();
        controller.fillEmptyCells();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HIGHSCORES, Menu.NONE, R.string.highscores);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items fall through to the default handling.
        if (item.getItemId() != MENU_HIGHSCORES)
            return super.onOptionsItemSelected(item);
        EventTracker.getInstance().sendMenuClick(item.getTitle().toString());
        // The level comes from saved progress (1 when none is stored) and is passed as text; the
        // package name serves as the game name for both GameState and the list.
        HighscoreList list = new HighscoreList(this, Locale.getDefault().getLanguage(),
                "" + new GameState(this, getPackageName()).getLevel(), getPackageName(), getString(R.string.score_label));
        new AlertDialog.Builder(this).setView(list).show();
        return true;
    }

    /**
     * Saves the score and sets a reminder a day ahead.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The score is saved on every stop, so the best score can rise even without a game over.
        new GameState(this, getPackageName()).saveScore(controller.getScore());
        Intent reminder = new Intent(this, NotificationService.class)
                .putExtra("gamename", getPackageName())
                .putExtra("classname", GameActivity.class.getName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. Setting an alarm with an equal PendingIntent replaces the earlier alarm, so only
        // the reminder from the latest stop remains. RTC does not wake the device.
        PendingIntent pending = PendingIntent.getService(this, 0, reminder, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pending);
    }

    void showNextFigure() {
        // Cleared first so that the preview holds only the newest figure.
        preview.removeAllViews();
        preview.addView(nextFigure.render(cellSize, theme), cellSize, cellSize);
    }

    /**
     * A board whose cells stand in the grid at their places.
     */
    class GridBoard extends Board {

        /**
         * Updates the model first so that holds() sees the new placement. The previous view is
         * removed only when it is a different object that no longer sits anywhere on the board; a
         * cell that moved to another slot stays shown.
         */
        @Override
        public void setCell(int row, int col, Cell cell) {
            Cell old = getCell(row, col);
            super.setCell(row, col, cell);
            if (old != null && old != cell && !holds(old))
                grid.removeView(old);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellSize, cellSize);
            params.leftMargin = col * cellSize;
            params.topMargin = row * cellSize;
            // A cell with no parent is new to the grid and is added. A cell already in the grid
            // only gets new margins. For example, row 2, column 3 at 180 px gives top 360 and left
            // 540.
            if (cell.getParent() == null)
                grid.addView(cell, params);
            else
                cell.setLayoutParams(params);
        }

        /**
         * Compares by identity, not equals, across every slot.
         */
        boolean holds(Cell cell) {
            for (Cell[] line : cells)
                for (Cell c : line)
                    if (c == cell)
                        return true;
            return false;
        }
    }

    /**
     * Row-major order: the list runs from top-left to bottom-right.
     */
    ArrayList<Cell> freeCells() {
        ArrayList<Cell> free = new ArrayList<Cell>();
        for (int row = 0; row < SIDE; row++)
            for (int col = 0; col < SIDE; col++)
                if (board.isFreeAt(row, col))
                    free.add(board.getCell(row, col));
        return free;
    }

    /**
     * The cells of every run of four or more stackable cells of one type in a row or a column.
     */
    Set<Cell> findLines() {
        // Keeps insertion order and holds each cell once, so a cell where a row run crosses a
        // column run counts once toward the score.
        Set<Cell> found = new LinkedHashSet<Cell>();
        // Each line is scanned as a row (across 0) and as a column (across 1). start marks the
        // first cell of the current run.
        for (int line = 0; line < SIDE; line++) {
            for (int across = 0; across < 2; across++) {
                int start = 0;
                // i runs up to SIDE inclusive so that a run reaching the last cell is closed on
                // the i == SIDE pass, where the continue test is skipped.
                for (int i = 1; i <= SIDE; i++) {
                    Cell first = cellOf(line, start, across);
                    // The run keeps growing while cell i is stackable and has the same type as the
                    // run's first cell.
                    if (i < SIDE && first.isStackable() && cellOf(line, i, across).isStackable()
                            && cellOf(line, i, across).getElementType() == first.getElementType())
                        continue;
                    // A run counts only if it has length four or more and a stackable first cell,
                    // so free cells never score. For example, row 3,1,1,1,1,2 gives start 1 and i
                    // 5, so length 4 adds columns 1 to 4.
                    if (i - start >= 4 && first.isStackable())
                        for (int k = start; k < i; k++)
                            found.add(cellOf(line, k, across));
                    // The cell that broke the run starts the next run.
                    start = i;
                }
            }
        }
        return found;
    }

    Cell cellOf(int line, int i, int across) {
        // across 0 reads row `line` at column i; across 1 reads column `line` at row i.
        return across == 0 ? board.getCell(line, i) : board.getCell(i, line);
    }

    @Override
    public int getSoundFor(SoundEffect effect) {
        return theme.soundFor(effect);
    }

    @Override
    public Drawable getElementDrawable(ElementType type) {
        return theme.drawableFor(type);
    }

    @Override
    public Drawable getElementDrawableLevel(ElementType type, int level) {
        return theme.drawableFor(type);
    }

    @Override
    public void onBonusUsed(int bonusNr) {
    }

    @Override
    public void onBonusTriggered() {
    }

    /**
     * Allows a move only onto an EmptyCell at Manhattan distance 1. For example, (1,0) to (1,1)
     * gives 0 + 1 = 1, while a diagonal gives 2.
     */
    @Override
    public boolean canSwap(Cell cell1, Cell cell2) {
        return cell2 instanceof EmptyCell
                && Math.abs(cell1.getRow() - cell2.getRow()) + Math.abs(cell1.getCol() - cell2.getCol()) == 1;
    }

    @Override
    public boolean canBeSwapped(Cell cell) {
        return false;
    }

    @Override
    public Counter getCounter() {
        return counter;
    }

    @Override
    public boolean onAnimationDone(boolean success) {
        // the moved ball's cell, as Cell.onTouchEvent noted it
        int row = controller.touchedRow;
        // The cell where the touch began is replaced by a new EmptyCell.
        int col = controller.touchedCol;
        board.setCell(row, col, new EmptyCell(this, controller, row, col));
        // Counted before scoring, so a scoring move also counts.
        counter.increment();

        Set<Cell> lines = findLines();
        // A scoring move adds one point per cleared cell and puts no new ball down. This path
        // returns without clearing busy; onCellsRemoved clears it and updates the display.
        if (!lines.isEmpty()) {
            controller.addScore(lines.size());
            controller.removeAndRefill(new ArrayList<Cell>(lines));
            return success;
        }

        ArrayList<Cell> free = freeCells();
        // A uniform pick: Math.random() is in [0,1), so after truncation the index lies between 0
        // and size - 1.
        Cell spot = free.get((int) (Math.random() * free.size()));
        board.setCell(spot.getRow(), spot.getCol(), controller.newCandy(spot.getRow(), spot.getCol()));
        SoundPlayer.getInstance().play(SoundEffect.SOUND_APPEAR_NEW.ordinal());
        // Game over comes when the new ball filled the last free cell. The score is saved toward
        // the best, and the FINISH event carries it as its value.
        if (isOutOfMoves()) {
            SoundPlayer.getInstance().play(SoundEffect.SOUND_GAME_OVER.ordinal());
            new GameState(this, getPackageName()).saveScore(controller.getScore());
            EventTracker.getInstance().sendEvent(EventCategory.GAMEPLAY, EventAction.FINISH, EventLabel.GAME,
                    controller.getScore());
        }
        // Cleared last so that the next touch is accepted only after the board has settled.
        controller.setBusy(false);
        rankDisplay.setScore(controller.getScore());
        return success;
    }

    @Override
    public void onCellsRemoved(int size) {
        // Ends a scoring move: busy is cleared and the shown score catches up.
        controller.setBusy(false);
        rankDisplay.setScore(controller.getScore());
    }

    @Override
    public void onBoardChanged() {
        grid.invalidate();
    }

    @Override
    public ElementType getRandomElementType() {
        // Returns the type shown in the preview, then prepares and shows the next one, so each
        // call advances the preview by one.
        ElementType type = nextFigure.getType();
        nextFigure = Figure.create(4);
        showNextFigure();
        return type;
    }

    @Override
    public boolean isOutOfMoves() {
        // A single free cell anywhere means moves remain.
        return freeCells().isEmpty();
    }

    @Override
    public boolean isLevelComplete() {
        // Level completion coincides with a full board.
        return isOutOfMoves();
    }

}
