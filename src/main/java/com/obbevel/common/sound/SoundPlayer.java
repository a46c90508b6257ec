package com.obbevel.common.sound;

import android.media.SoundPool;

import com.obbevel.common.BoardHost;

/**
 * Plays the sound effects; play(n) plays the n-th SoundEffect once load has run.
 */
public class SoundPlayer {

    static SoundPlayer instance = null;

    SoundPool soundPool;

    int[] soundIds = null;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Loads each effect's raw sound, the id coming from the host.
     */
    public void load(BoardHost host) {
        // Releasing the old pool first means repeated loads never hold several pools.
        if (soundPool != null)
            soundPool.release();
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        int[] ids = new int[SoundEffect.values().length];
        for (SoundEffect effect : SoundEffect.values()) {
            // SoundPool loads asynchronously, so a play right after load may be silent.
            ids[effect.ordinal()] = soundPool.load(host.getContext(), host.getSoundFor(effect), 1);
        }
        soundIds = ids;
    }

    public void play(int effect) {
        // Before load, play does nothing. An index outside SoundEffect's range throws.
        if (soundIds == null) return;
        soundPool.play(soundIds[effect], 1f, 1f, 1, 0, 1f);
    }

}
