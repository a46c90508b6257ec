/*
 * Tests the play reminder. Stopping the activity schedules an alarm whose intent names
 * NotificationService. Running that service with the same intent posts a notification and then
 * logs an analytics "Push" hit. The tests use that hit as the sign that the service has finished.
 * As in the list tests, the static ScoreRequest.server is set in each test to choose the server
 * process or a closed port.
 */
package com.obbevel.monix.deluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obbevel.common.highscores.ScoreRequest;
import com.obbevel.notification.NotificationService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @ClassRule
    public static ScoreServerProcess server = new ScoreServerProcess();

    /**
     * The controller is kept so that stopWithScore can pause and stop this same activity.
     */
    ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
    GameActivity game = controller.get();

    /** Stops the game with the given score and gives the alarm that the stop set. */
    ShadowAlarmManager.ScheduledAlarm stopWithScore(int score) {
        // The score is set before the stop because the reminder compares it with the record: a
        // score of 100 against a record of 120 gives "(-20)".
        game.controller.setScore(score);
        // Pause comes before stop, in lifecycle order; the stop is what schedules the alarm these
        // tests read.
        controller.pause().stop();
        return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** Runs the service as Android does on the alarm's intent and gives the notification it posts. */
    Notification remind(ShadowAlarmManager.ScheduledAlarm alarm) throws InterruptedException {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // The service is created and started directly with startId 1 instead of going through the
        // alarm.
        Robolectric.buildIntentService(NotificationService.class, intent).create().get().onStartCommand(intent, 0, 1);
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Push hit is logged after the notification is posted, so the notification exists once
        // one hit is seen.
        waitForPushes(1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** Waits until the service has sent this many Push events, each after posting its notification. */
    void waitForPushes(int count) throws InterruptedException {
        // Waits at most 250 × 20 ms, idling the main looper each round; a timeout is not an error
        // here, so the later asserts report it.
        for (int i = 0; i < 250 && pushes() < count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    long pushes() {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(hit -> hit.msg.contains("category=Push")).count();
    }

    String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
        // Throws when nothing has been logged under the tag.
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void stoppingTheGameSetsTheReminderADayAhead() {
        ShadowAlarmManager.ScheduledAlarm alarm = stopWithScore(0);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationService.class.getName(), intent.getComponent().getClassName());
        assertEquals(game.getPackageName(), intent.getStringExtra("gamename"));
        assertEquals(GameActivity.class.getName(), intent.getStringExtra("classname"));
        // A one-minute margin allows for the time between scheduling the alarm and this check.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + AlarmManager.INTERVAL_DAY - 60000);
    }

    @Test
    public void theReminderShowsTheRecordToBeat() throws Exception {
        ScoreRequest.server = server.url();
        Notification notification = remind(stopWithScore(100));
        assertEquals("The world record to beat: 120 (-20)", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
        // The hit is passed as the assertion message so that a failure shows what was actually
        // logged.
        assertTrue(lastHit(), lastHit().contains("action=Sent, category=Push, label=Record"));
    }

    @Test
    public void theServiceGoesOnToTheNextReminder() throws Exception {
        ScoreRequest.server = server.url();
        Intent intent = shadowOf(stopWithScore(100).operation).getSavedIntent();
        NotificationService service = Robolectric.buildIntentService(NotificationService.class, intent).create().get();
        // Starts the same service instance twice and waits until the Push count reaches startId
        // each time, so the second start runs only after the first has posted.
        for (int startId = 1; startId <= 2; startId++) {
            service.onStartCommand(intent, 0, startId);
            waitForPushes(startId);
        }
        assertEquals(2, pushes());
    }

    @Test
    public void withoutTheServerTheReminderIsPlain() throws Exception {
        // With no server listening, the reminder falls back to the plain push_text string and the
        // hit's label is "Info" instead of "Record".
        ScoreRequest.server = "http://localhost:" + ScoreServerProcess.freePort() + "/";
        Notification notification = remind(stopWithScore(100));
        assertEquals(game.getString(R.string.push_text), shadowOf(notification).getContentText());
        assertTrue(lastHit(), lastHit().contains("action=Sent, category=Push, label=Info"));
    }

}
