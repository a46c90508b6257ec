package com.obbevel.common.highscores;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A request for a game's high-score table.
 */
public class ScoreRequest {

    /**
     * The score server's address; every high-score request is built from it.
     */
    public static String server = "http://localhost:8787/";

    String gameId;
    String locale;
    String levelKey;

    public ScoreRequest(String gameId, String locale, String levelKey) {
        this.gameId = gameId;
        this.locale = locale;
        this.levelKey = levelKey;
    }

    public String getUrl() {
        // The constructor takes game, locale, level, but the query puts the level before the
        // locale.
        return server + "scores?game=" + encode(gameId) + "&level=" + encode(levelKey) + "&locale=" + encode(locale);
    }

    /**
     * A null becomes an empty parameter, never the text "null". Example: "top scores" encodes as
     * "top+scores".
     */
    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

}
