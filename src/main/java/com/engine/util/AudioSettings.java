package com.engine.util;

/**
 * Switches and volume that MusicTrack and SoundEffect follow.
 */
public class AudioSettings {
    public static boolean musicEnabled = true;
    public static boolean soundEnabled = true;
    /**
     * These are read at each play call, so a change affects later plays only. A track that is
     * already playing keeps its volume. Volume is passed to Music and Sound, which take 0 to 1.
     */
    public static float volume = 1.0f;
}
