/*
 * Reads and writes one game's progress in private SharedPreferences named after the game: the last
 * saved score, the best score and the level.
 */
package com.obbevel.common.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One game's saved progress, in SharedPreferences named after the game.
 */
public class GameState {

    SharedPreferences prefs;

    public GameState(Context context, String gameName) {
        prefs = context.getSharedPreferences(gameName, Context.MODE_PRIVATE);
    }

    public boolean hasProgress() {
        // Progress exists only once a score has been saved.
        return prefs.contains("score");
    }

    public int getLevel() {
        // Level 1 when no level is stored.
        return prefs.getInt("level", 1);
    }

    public int getBestScore() {
        return prefs.getInt("best", 0);
    }

    public void saveScore(int score) {
        // The best score only rises. For example, with a best of 7, saveScore(5) stores score 5
        // and keeps best at 7; a score equal to the best also leaves it unchanged.
        SharedPreferences.Editor editor = prefs.edit().putInt("score", score);
        if (score > getBestScore())
            editor.putInt("best", score);
        // Both keys go in one edit; apply writes asynchronously.
        editor.apply();
    }

}
