/*
 * Drives GameActivity under Robolectric. Each test gets a fresh activity, sets up boards from
 * strings, simulates swipes with touch events on cells and advances the main looper so animations
 * and callbacks finish. It then checks cells, score, move count, busy state, rank text and the
 * saved best score.
 */
package com.obbevel.monix.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.common.state.GameState;
import com.obbevel.common.ui.BallTypes;
import com.obbevel.common.ui.Cell;
import com.obbevel.common.ui.ElementCell;
import com.obbevel.common.ui.ElementType;
import com.obbevel.common.ui.EmptyCell;
import com.obbevel.common.ui.ItemCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * JUnit creates one instance per test, so every test starts from a new activity.
     */
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    /**
     * Balls 2 and 3 alternate, so no row or column holds four alike; 20 balls surround 16 free
     * cells.
     */
    static final String[] RING = {
            "232323",
            "3....2",
            "2....3",
            "3....2",
            "2....3",
            "323232"};

    /** Lays the board out: '.' a free cell, 'B' a BONUS_1 cell, a digit a ball of that index. */
    void layout(String... rows) {
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < rows[r].length(); c++) {
                char ch = rows[r].charAt(c);
                game.board.setCell(r, c, ch == '.' ? new EmptyCell(game, game.controller, r, c)
                        : ch == 'B' ? new ElementCell(game, game.controller, r, c, ElementType.BONUS_1)
                        : new ItemCell(game, game.controller, r, c, BallTypes.ballForIndex(ch - '0')));
            }
        // Lets the replaced views settle before the test continues.
        idle(50);
    }

    static void idle(int ms) {
        // Advances in 17 ms steps, about one frame each. For example, idle(50) runs at t = 0, 17
        // and 34, which makes three steps or 51 ms.
        for (int t = 0; t < ms; t += 17)
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
    }

    Cell cell(int row, int col) {
        return game.board.getCell(row, col);
    }

    boolean touch(Cell cell, int action, float x, float y) {
        // Coordinates are local to the cell; down time and event time are both 0.
        return cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void swipeRight(int row, int col) {
        Cell cell = cell(row, col);
        touch(cell, MotionEvent.ACTION_DOWN, cell.getSize() / 2f, cell.getSize() / 2f);
        // Down at the centre and up one and a half cells to the right, a horizontal travel of one
        // cell size.
        touch(cell, MotionEvent.ACTION_UP, cell.getSize() * 1.5f, cell.getSize() / 2f);
        idle(400);
    }

    void swipeDown(int row, int col) {
        Cell cell = cell(row, col);
        touch(cell, MotionEvent.ACTION_DOWN, cell.getSize() / 2f, cell.getSize() / 2f);
        // Ends with ACTION_CANCEL, not UP, after a downward travel of 0.4 cell; the test relies on
        // this still completing a downward move.
        touch(cell, MotionEvent.ACTION_CANCEL, cell.getSize() / 2f, cell.getSize() * 0.9f);
        idle(400);
    }

    int count(boolean balls) {
        int n = 0;
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                if (balls ? cell(r, c).isStackable() : game.board.isFreeAt(r, c))
                    n++;
        return n;
    }

    ViewGroup flipper() {
        // The panel's first child, placed ahead of the preview, which is the rank display's view.
        return (ViewGroup) ((ViewGroup) game.preview.getParent()).getChildAt(0);
    }

    String shownScore() {
        return ((TextView) ((ViewGroup) flipper().getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void startsWithABallRingAroundAFreeField() {
        for (int i = 0; i < 6; i++)
            for (Cell ring : new Cell[]{cell(0, i), cell(5, i), cell(i, 0), cell(i, 5)})
                assertTrue(ring.isStackable());
        assertEquals(20, count(true));
        // 20 + 16 = 36, the whole board.
        assertEquals(16, count(false));
        assertEquals("0", shownScore());
    }

    @Test
    public void swipesMoveABallIntoTheFreeCellNextToIt() {
        layout(RING);
        // (1,0) holds a 3 and moves right into the free cell (1,1).
        swipeRight(1, 0);
        assertEquals(ElementType.BALL_3, cell(1, 1).getElementType());
        // The moved ball leaves the count at 20, and the new random ball makes 21.
        assertEquals(21, count(true));
        assertEquals(1, game.counter.getCount());
        assertFalse(game.controller.isBusy());

        layout(RING);
        swipeDown(0, 2);
        assertEquals(ElementType.BALL_2, cell(1, 2).getElementType());
        assertEquals(21, count(true));
        // The move count carries over from the first move because the same activity is reused.
        assertEquals(2, game.counter.getCount());
    }

    @Test
    public void aLineOfFourScoresVanishesAndRaisesTheRank() {
        layout("232313",
                "3111.2",
                "2....3",
                "3....2",
                "2....3",
                "323232");
        // Score 3 plus the four cleared cells gives the expected 7.
        game.controller.setScore(3);
        // Moves the 1 at (0,4) into (1,4), which completes 1,1,1,1 in row 1.
        swipeDown(0, 4);
        idle(300);
        for (int c = 1; c <= 4; c++)
            assertTrue(cell(1, c) instanceof EmptyCell);
        assertEquals(7, game.controller.getScore());
        assertEquals("7", shownScore());
        // The shipped rank table places a score of 7 in World top 1000.
        assertEquals("World top 1000 ", ((TextView) flipper().getChildAt(1)).getText().toString());
        assertFalse(game.controller.isBusy());
    }

    @Test
    public void fillingTheLastFreeCellEndsTheGame() {
        // (2,2) is the only free cell. After the move, the new ball must land on the freed cell
        // (2,1), which fills the board.
        layout("232323",
                "323232",
                "23.323",
                "323232",
                "232323",
                "323232");
        game.controller.setScore(7);
        swipeRight(2, 1);
        assertTrue(game.isOutOfMoves());
        // Once the board is full, a touch is no longer handled.
        assertFalse(touch(cell(2, 2), MotionEvent.ACTION_UP, 100f, 1f));
        // The game-over path saved the score as the best.
        assertEquals(7, new GameState(game, game.getPackageName()).getBestScore());
    }

    @Test
    public void aBallSwipedIntoTheBonusClearsABallOfThePickedType() {
        layout("232323",
                "3B...2",
                "2..0.3",
                "3....2",
                "2....3",
                "323232");
        // After this swipe, no BALL_0 remains; the only one was at (2,3).
        swipeRight(1, 0);
        for (int r = 0; r < 6; r++)
            for (int c = 0; c < 6; c++)
                assertTrue(cell(r, c).getElementType() != ElementType.BALL_0);
    }

    @Test
    public void theRowBonusClearsTheTouchedBallsRow() {
        layout("232323",
                "3B...2",
                "2....3",
                "3....2",
                "2....3",
                "323232");
        // Activates the bonus directly instead of through a swipe.
        game.controller.activeBonus = (ElementCell) cell(1, 1);
        Cell ball = cell(0, 2);
        // A tap with no travel on a ball in row 0.
        touch(ball, MotionEvent.ACTION_DOWN, 1f, 1f);
        touch(ball, MotionEvent.ACTION_UP, 1f, 1f);
        idle(300);
        for (int c = 0; c < 6; c++)
            assertTrue(cell(0, c) instanceof EmptyCell);
        // The bonus is used up once it fires.
        assertNull(game.controller.activeBonus);
    }

    @Test
    public void removingNoCellsStillFreesTheBoard() {
        // An empty removal list still clears busy.
        game.controller.removeAndRefill(new ArrayList<Cell>());
        assertFalse(game.controller.isBusy());
    }

    @Test
    public void shiftCellsMovesTheRowsAboveAPassingRowDown() {
        layout(RING);
        ElementType[] top = new ElementType[6];
        for (int c = 0; c < 6; c++)
            top[c] = cell(0, c).getElementType();
        // Row 2 is passed; the rows above it move down by one.
        game.controller.shiftCells(new Vector<Integer>(Arrays.asList(2)), false, 1);
        for (int c = 0; c < 6; c++) {
            assertEquals(top[c], cell(1, c).getElementType());
            // Row 0 is refilled with new balls.
            assertTrue(cell(0, c) instanceof ItemCell);
        }
        // Row 2 now holds old row 1, whose ends were 3 and 2.
        assertEquals(ElementType.BALL_3, cell(2, 0).getElementType());
        assertEquals(ElementType.BALL_2, cell(2, 5).getElementType());
    }

}
