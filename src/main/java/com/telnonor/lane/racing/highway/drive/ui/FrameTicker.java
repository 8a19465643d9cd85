package com.telnonor.lane.racing.highway.drive.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.HighwayGame;
import com.telnonor.lane.racing.highway.drive.Settings;

/**
 * Counts completions and either opens the rating prompt or reports a game over to the listener;
 * settings must be assigned before tick is called.
 */
public final class FrameTicker {
    public Settings settings;
    public final Application.ApplicationType appType;
    private int gameOverCount;
    public final DialogListener feedback;

    public FrameTicker() {
        appType = Gdx.app.getType();
        feedback = HighwayGame.ads;
    }

    public final void tick() {
        // After the fifth completion, every fifth one opens the rating prompt instead of notifying the listener
        if (this.settings.shouldShowRating() && this.settings.getCompletions() > 5 && this.settings.getCompletions() % 5 == 1) {
            this.settings.incrementCompletions();
            Assets.getInstance().ratePrompt.setArmed(true);
            return;
        }
        this.settings.incrementCompletions();
        // gameOverCount counts only the game-over notifications, so it skips completions that
        // opened the prompt.
        if (this.feedback != null) {
            this.feedback.showFullscreenAd(this.gameOverCount);
        }
        this.gameOverCount++;
    }
}
