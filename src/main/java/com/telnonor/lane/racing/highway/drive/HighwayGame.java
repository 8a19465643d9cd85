/*
 * The libGDX game entry point: it stores the platform dialog listener in a static field and starts
 * on the splash screen. create sets up the shared SpriteBatch on Screen so that it exists before
 * the base create runs.
 */
package com.telnonor.lane.racing.highway.drive;

import com.framework.screen.Game;
import com.framework.screen.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.telnonor.lane.racing.highway.drive.ui.DialogListener;
import com.telnonor.lane.racing.highway.drive.scene.SplashScreen;

public final class HighwayGame extends Game {
    public static DialogListener ads;
    private Screen firstScreen;

    public HighwayGame() {
        this(null);
    }

    /**
     * The listener is static, so each new game overwrites it, and the no-argument form clears it
     * to null.
     */
    public HighwayGame(DialogListener ads) {
        HighwayGame.ads = ads;
    }

    @Override
    public final Screen getStartScreen() {
        this.firstScreen = new SplashScreen();
        return this.firstScreen;
    }

    @Override
    public final void create() {
        Screen.batch = new SpriteBatch();
        super.create();
    }
}
