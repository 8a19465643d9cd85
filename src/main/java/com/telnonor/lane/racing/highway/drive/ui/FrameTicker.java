package com.telnonor.lane.racing.highway.drive.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.HighwayGame;
import com.telnonor.lane.racing.highway.drive.Settings;

/**
 * Counts completions and either opens the rating prompt or reports a game over to the listener;
 * game must be assigned before tick is called.
 */
public final class FrameTicker {
    public Settings game;
    public final Application.ApplicationType appType;
    private int frameCount;
    public final DialogListener feedback;

    public FrameTicker() {
        appType = Gdx.app.getType();
        feedback = HighwayGame.ads;
    }

    public final void tick() {
        // After the fifth completion, every fifth one opens the rating prompt instead of notifying the listener
        if (this.game.shouldShowRating() && this.game.getCompletions() > 5 && this.game.getCompletions() % 5 == 1) {
            this.game.incrementCompletions();
            Assets.getInstance().promoAnimation.setArmed(true);
            return;
        }
        this.game.incrementCompletions();
        // frameCount counts only the game-over notifications, so it skips completions that opened
        // the prompt.
        if (this.feedback != null) {
            this.feedback.showFullscreenAd(this.frameCount);
        }
        this.frameCount++;
    }
}
