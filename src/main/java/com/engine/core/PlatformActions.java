package com.engine.core;

/**
 * Store, social and Play Games actions that the platform runs for the game.
 */
public interface PlatformActions {
    boolean rateApp();

    boolean followOnFacebook();

    /**
     * MainScreen passes the stored best score here, not the score of a single run.
     */
    void submitScore(long score);

    void unlockAchievement(int index);

    void showLeaderboards();

    void showAchievements();
}
