package com.obbevel.common.highscores;

/**
 * A request for the current record of a game, level and mode.
 */
public class HighscoreRequest {

    int level;
    String gameName;
    String mode;

    public HighscoreRequest(int level, String gameName, String mode) {
        this.level = level;
        this.gameName = gameName;
        this.mode = mode;
    }

    public String getUrl() {
        // The level is a number and needs no encoding. The game and the mode are URL-encoded, and
        // a null becomes an empty value.
        return ScoreRequest.server + "record?game=" + ScoreRequest.encode(gameName) + "&level=" + level
                + "&mode=" + ScoreRequest.encode(mode);
    }

}
