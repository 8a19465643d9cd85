/*
 * Overlay that, once armed, draws a mask and a rate-us title and takes all input until a tap
 * closes it. holdTime counts seconds since setArmed and is capped at 5; taps before the two-second
 * mark are swallowed but ignored. Both sprites are read from Assets when the prompt is built, so
 * Assets must be initialized first.
 */
package com.telnonor.lane.racing.highway.drive.scene.ui;

import com.framework.screen.Overlay;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.HighwayGame;
import com.telnonor.lane.racing.highway.drive.Settings;

public final class ExitPrompt extends Overlay {
    public Sprite rateSprite = Assets.getInstance().rateUsTitle;
    public Sprite maskSprite = Assets.getInstance().rateMask;
    private boolean armed;
    /**
     * Seconds since the last setArmed call; it advances only while the prompt is armed.
     */
    private float holdTime;

    public ExitPrompt() {
        director.getOverlays().add(this);
    }

    @Override
    public final void update(float delta) {
        if (armed) {
            holdTime += delta;
            // The cap keeps the value bounded; only the two-second threshold is ever read.
            if (holdTime > 5) {
                holdTime = 5;
            }
        }
    }

    @Override
    public final void render(float delta) {

        if (armed) {
            batch.begin();
            // The mask is drawn first so the title sits on top of it.
            maskSprite.draw(batch);
            rateSprite.draw(batch);
            batch.end();
        }
    }


    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean onBackPressed() {
        // While armed, back is consumed and nothing else happens, so back does not close the
        // prompt.
        return armed;
    }

    @Override
    public final boolean touchDown(int pointer) {
        if (armed) {
            // taps are ignored until the prompt has been shown for two seconds
            if (holdTime >= 2.0f) {
                Assets.getInstance().clickSound.play();
                // Any accepted tap closes the prompt. Only a tap inside rateSprite asks to rate,
                // and the game is marked rated only when rateApp returns true.
                setArmed(false);
                if (rateSprite.getBoundingRectangle().contains(touch.x, touch.y)) {
                    if (HighwayGame.ads.rateApp())
                        Settings.getInstance().markRated();
                }
            }
            // An armed prompt consumes every touch, including the early ignored ones, so overlays
            // below receive none.
            return true;
        }

        return false;
    }

    @Override
    public final boolean touchDragged(int pointer) {
        // Drags and releases are swallowed while armed, matching touchDown.
        return armed;
    }

    @Override
    public final boolean touchUp(int pointer) {
        return armed;
    }


    public final void setArmed(boolean armed) {
        this.armed = armed;
        // The timer resets on both arm and disarm, so each showing waits the full two seconds
        // again.
        holdTime = 0;
    }
}
