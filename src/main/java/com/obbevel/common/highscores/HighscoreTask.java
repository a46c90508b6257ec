/*
 * A background thread that downloads the reply for a HighscoreRequest URL and posts it, trimmed,
 * to the given handler as a message with what 0. The handler therefore receives it on the
 * handler's own thread.
 */
package com.obbevel.common.highscores;

import android.os.Handler;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the current record and hands the handler the reply's text, or null on failure.
 */
public class HighscoreTask extends Thread {

    Handler handler;
    HighscoreRequest request;

    public HighscoreTask(Handler handler, HighscoreRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        // Stays null unless the whole body is read.
        String reply = null;
        try (InputStream in = new URL(request.getUrl()).openStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            // Any failure, such as a bad URL, a network error or a read error, leaves the reply
            // null. The message is still sent, so the receiver must treat null as failure.
            reply = null;
        }
        handler.sendMessage(handler.obtainMessage(0, reply));
    }

}
