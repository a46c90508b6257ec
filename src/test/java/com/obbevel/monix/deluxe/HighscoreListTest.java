/*
 * Tests the high-score list under Robolectric against a real score server process that is started
 * once for the class. Each test points the static ScoreRequest.server at a source: the process, a
 * file folder or a closed port. It then builds or opens a HighscoreList and reads its rows through
 * the list's adapter. Answers arrive on background work, so waitFor drains the main looper until
 * rows or a reply appear.
 */
package com.obbevel.monix.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbevel.common.highscores.HighscoreList;
import com.obbevel.common.highscores.HighscoreRequest;
import com.obbevel.common.highscores.HighscoreTask;
import com.obbevel.common.highscores.ScoreRequest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HighscoreListTest {

    /**
     * One server process serves the whole class: it starts before the first test and is destroyed
     * after the last.
     */
    @ClassRule
    public static ScoreServerProcess server = new ScoreServerProcess();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Before
    public void pointAtServer() {
        // ScoreRequest.server is static, so it is reset before every test; otherwise a test that
        // points it at a file or a closed port would leak into the tests after it.
        ScoreRequest.server = server.url();
    }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 s), and idles the main looper each round so
     * messages posted from background threads are handled; on timeout it returns quietly and the
     * following assertion fails.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first HighscoreList found, or null when
     * there is none.
     */
    static HighscoreList find(View view) {
        if (view instanceof HighscoreList)
            return (HighscoreList) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HighscoreList found = find(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Waits only for any row, so a list that shows a single message row counts as loaded; each row
     * is then rendered through getView and reduced to "name | record".
     */
    String[] rows(HighscoreList list) throws InterruptedException {
        ListAdapter adapter = list.getAdapter();
        waitFor(() -> adapter.getCount() > 0);
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, list);
            rows[i] = ((TextView) row.findViewById(R.id.name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.record)).getText();
        }
        return rows;
    }

    @Test
    public void theMenuShowsTheGamesRecordsBestFirst() throws Exception {
        // Picks the high-scores item as if it were chosen from the options menu; the list is then
        // found inside the dialog that the item opens.
        game.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, GameActivity.MENU_HIGHSCORES, 0);
        HighscoreList list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Each row's name text holds the position, the name, and "Moves:" with the description;
        // the record value follows the bar.
        assertEquals(String.join("\n",
                        "1.  Mira\nMoves: 58 | 119",
                        "2.  Tomas\nMoves: 47 | 96",
                        "3.  Jun\nMoves: 39 | 73"),
                String.join("\n", rows(list)));
        // The stub Tracker logs every hit under the tag "Analytics", and ShadowLog collects these
        // lines, so the menu click can be checked there.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(hit -> hit.msg.contains("action=Click, category=Menu, label=High scores")));
    }

    @Test
    public void aGameWithoutRecordsShowsOneRow() throws Exception {
        // The server keeps only lines whose game matches, so an unknown game gets an empty table
        // and the list shows one message row with an empty record.
        HighscoreList list = new HighscoreList(game, "en", "1", "no.such.game", "Moves:");
        assertEquals("No records yet. | ", String.join("\n", rows(list)));
    }

    @Test
    public void recordsWithoutAUsernameOrItsSelectedAttributeShow() throws Exception {
        // the table read from a file named "scores": the request's query is no part of its path
        Files.writeString(Paths.get(folder.getRoot().getPath(), "scores"), "<records>"
                + "<record><position>1</position><username>Ada</username><recordvalue>50</recordvalue><description>12</description></record>"
                + "<record><position>2</position><recordvalue>40</recordvalue><description>9</description></record></records>");
        // A file: URL makes the request read the folder's "scores" file instead of calling the
        // server.
        ScoreRequest.server = folder.getRoot().toURI().toString();
        HighscoreList list = new HighscoreList(game, "en", "1", game.getPackageName(), "Moves:");
        // The second record has no username, so its name line is just "2.  " and then the
        // description line.
        assertEquals("1.  Ada\nMoves: 12 | 50\n2.  \nMoves: 9 | 40", String.join("\n", rows(list)));
    }

    @Test
    public void anUnreachableServerShowsTheErrorRow() throws Exception {
        // freePort closes its socket before it returns, so nothing listens on that port and the
        // request fails.
        ScoreRequest.server = "http://localhost:" + ScoreServerProcess.freePort() + "/";
        HighscoreList list = new HighscoreList(game, "en", "1", game.getPackageName(), "Moves:");
        assertEquals("Could not retrieve the scores. | ", String.join("\n", rows(list)));
    }

    @Test
    public void theRecordRequestGetsTheBestScore() throws Exception {
        Object[] reply = new Object[1];
        // The handler is bound to the main looper, so handleMessage runs only when waitFor idles
        // that looper; the array lets the anonymous class store the reply.
        new HighscoreTask(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                reply[0] = msg.obj;
            }
        }, new HighscoreRequest(1, game.getPackageName(), "classic")).start();
        waitFor(() -> reply[0] != null);
        // The reply is the best record value as text, not a number.
        assertEquals("119", reply[0]);
    }

}
