package com.obbevel.common.highscores;

import android.os.Handler;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a high-score table and hands the handler the parsed XML, or null on any failure.
 */
public class ScoreFetcher extends Thread {

    Handler handler;
    ScoreRequest request;

    public ScoreFetcher(Handler handler, ScoreRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void run() {
        Document doc = null;
        try (InputStream in = new URL(request.getUrl()).openStream()) {
            // The factory defaults apply. A reply that is not well-formed XML throws and becomes
            // null below.
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            doc = null;
        }
        // One message per run. Its obj is the Document or null.
        handler.sendMessage(handler.obtainMessage(0, doc));
    }

}
