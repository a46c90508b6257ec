/*
 * Names the sound effects by position. SoundPlayer stores loaded sound ids by ordinal, and callers
 * pass ordinal(), so reordering the constants changes which sound plays.
 */
package com.obbevel.common.sound;

public enum SoundEffect {
    SOUND_STARTUP, SOUND_BLOW_ELEM, SOUND_APPEAR_NEW, SOUND_GAME_OVER, SOUND_WIN
}
