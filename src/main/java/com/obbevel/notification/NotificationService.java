/*
 * Background intent service that, for a game with saved progress, fetches a highscore count over
 * the network and posts a notification that reopens the game's activity. onHandleIntent reads the
 * game name and activity class from the extras. sendPush then runs HighscoreTask with its reply
 * handled on a separate HandlerThread, and waits for that thread before updateNotification picks a
 * record message or a plain one. recordCount is static, so it carries across intents; it is set to
 * -1 on a failed reply and after an offline notification.
 */
package com.obbevel.notification;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.obbevel.common.AppResources;
import com.obbevel.common.state.GameState;
import com.obbevel.common.highscores.HighscoreRequest;
import com.obbevel.common.highscores.HighscoreTask;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.TrackingEvents;

public class NotificationService extends IntentService {

	String gameName = null;
    Class activityClass = null;
    /**
     * -1 means no usable count; a parsed reply of 0 or more is stored plus one.
     */
    private static int recordCount = -1;

    public NotificationService() {
		super("NotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Gets data from the incoming Intent
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // An intent without extras leaves gameName and activityClass with whatever values
                // they already hold.
                gameName = (String)bundle.get("gamename");
                String className = (String)bundle.get("classname");
                activityClass = Class.forName(className);
            }
            GameState gs = new GameState(this, gameName);

            // A missing name or class, or a game with no saved progress, skips the notification
            // entirely.
            if (gameName != null && activityClass != null && gs.hasProgress()) {
                sendPush();
	        }

        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void showNotification(String message, boolean isRecord) {
        // The millisecond clock cast to int is the PendingIntent request code, so successive
        // notifications normally get separate PendingIntents.
        int notifyID = (int)System.currentTimeMillis();

        NotificationManager m = (NotificationManager)getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(getApplicationContext(), activityClass);
        if (isRecord) {
            resultIntent.putExtra("PushRecord", true);
        } else {
            resultIntent.putExtra("PushSimple", true);
        }

        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
        // SINGLE_TOP reuses a running instance of the activity instead of stacking a new one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, notifyID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(AppResources.Drawables.push_icon)
                .setContentTitle(getApplicationContext().getResources().getString(AppResources.StringIds.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true);
        notificationBuilder.setContentIntent(pending);

        // The id comes from the game name's hash, so a later notification for the same game
        // replaces the earlier one.
        m.notify(gameName.hashCode(), notificationBuilder.build());
        EventTracker.init(this);
        TrackingEvents.send(isRecord ? EventTracker.EventLabel.RECORD : EventTracker.EventLabel.INFO);
    }

    public void sendPush() {
        GameState gs = new GameState(this, gameName);
        HighscoreRequest hsr = new HighscoreRequest(gs.getLevel(), gameName, "classic");

        if (isOnline()) {
            // The reply is read on a thread of its own, whose looper the reply handler quits; this
            // worker waits for that thread, then shows the notification, and its own looper goes
            // on to the next intent.
            HandlerThread replyThread = new HandlerThread("HighscoreReply");
            replyThread.start();
            new HighscoreTask(new Handler(replyThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null) {
                        String recordStr = "" + msg.obj;
                        try {
                            // For example, a reply of "7" stores 8, a reply of "-3" stays -3, and
                            // non-numeric text sets -1.
                            recordCount = Integer.parseInt(recordStr);
                            if (recordCount >= 0) {
                                recordCount++;
                            }
                        } catch (Exception e) {
                            recordCount = -1;
                        }
                    } else {
                        recordCount = -1;
                    }
                    Looper.myLooper().quit();
                }
            }, hsr).start();
            try {
                replyThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            updateNotification();
        } else {
            // Offline, updateNotification uses whatever recordCount is left from an earlier
            // intent, and the reset to -1 happens only afterwards.
            updateNotification();
            recordCount = -1;
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void updateNotification() {
        GameState gs = new GameState(this, gameName);
        int myBest = gs.getBestScore();
        // With recordCount 8 and myBest 5, diff is " (-3)", 8 is saved, and the record text is
        // formatted with "8 (-3)". If myBest is 0, the score is still saved but the plain text is
        // shown.
        if (recordCount > 0) {
            String diff = "";
            if (recordCount > myBest) {
                diff = " (-" + (recordCount - myBest) + ")";
            }
            gs.saveScore(recordCount);
            if (myBest > 0 && recordCount > 0) {
                showNotification(String.format(getResources().getString(AppResources.StringIds.push_record_text), (recordCount + diff)), true);
            } else {
                showNotification(getResources().getString(AppResources.StringIds.push_text), false);
            }
        } else {
            showNotification(getResources().getString(AppResources.StringIds.push_text), false);
        }
    }
}
