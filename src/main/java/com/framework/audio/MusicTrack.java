package com.framework.audio;

import com.badlogic.gdx.audio.Music;
import com.engine.util.AudioSettings;

/**
 * Looping music that plays only while music is enabled, at the shared volume.
 */
public class MusicTrack {
    public final Music player;

    public MusicTrack(Music player) {
        this.player = player;
        // Looping is set once, here. After a pause, play() continues from where the track stopped.
        this.player.setLooping(true);
    }

    public void play() {
        // With music disabled nothing happens. A track that is already playing is not stopped
        // here.
        if (AudioSettings.musicEnabled) {
            this.player.setVolume(AudioSettings.volume);
            this.player.play();
        }
    }
}
