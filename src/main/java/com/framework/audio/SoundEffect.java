package com.framework.audio;

import com.badlogic.gdx.audio.Sound;
import com.engine.util.AudioSettings;

/**
 * Sound that plays only while sounds are enabled, at the shared volume.
 */
public class SoundEffect {
    private final Sound sound;

    public SoundEffect(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        // A disabled sound is skipped, not played silently.
        if (AudioSettings.soundEnabled) {
            this.sound.play(AudioSettings.volume);
        }
    }
}
