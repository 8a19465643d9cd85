package com.framework.effects.transition;

/**
 * Counts a transition's time up to its duration; progress runs from 0 to 1.
 */
public class TransitionTimer {
    private float duration;
    private float time;

    public void setDuration(float duration) {
        this.duration = duration;
        this.time = 0.0f;
    }

    public void update(float dt) {
        // The time is clamped to the duration, so progress never exceeds 1. Example: duration 0.5,
        // time 0.4 and dt 0.3 give time 0.5.
        this.time = Math.min(this.time + dt, this.duration);
    }

    public float getProgress() {
        // A duration of zero or less reads as complete and avoids dividing by zero. isFinished is
        // then also true.
        return this.duration > 0.0f ? this.time / this.duration : 1.0f;
    }

    public boolean isFinished() {
        return this.time >= this.duration;
    }
}
