/*
 * Overlay around a SteeringPad that renders and takes touches only while enabled. Touch down and
 * drag are consumed when the point hits the pad, and touch up is consumed when the pad handles the
 * tap. It adds itself to the director's overlays when built and disposes the pad when it is
 * disposed itself.
 */
package com.telnonor.lane.racing.highway.drive.scene.ui;

import com.framework.screen.Overlay;
import com.telnonor.lane.racing.highway.drive.ui.SteeringPad;

public final class InfoScreen extends Overlay {

    /**
     * Starts false, so a new InfoScreen draws nothing and consumes no touches until
     * setEnabled(true) is called.
     */
    private boolean enabled;
    public SteeringPad board;

    public InfoScreen() {
        director.getOverlays().add(this);
        board = new SteeringPad();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void update(float delta) {
    }

    @Override
    public final void render(float delta) {
        if (enabled) {
            board.render();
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
        board.dispose();
    }

    @Override
    public final boolean onBackPressed() {
        // Never consumes back, even while enabled.
        return false;
    }

    @Override
    public final boolean touchDown(int pointer) {
        return enabled && board.hitTest(touch.x, touch.y);
    }

    @Override
    public final boolean touchDragged(int pointer) {
        return enabled && board.hitTest(touch.x, touch.y);
    }

    @Override
    public final boolean touchUp(int pointer) {
        return enabled && board.handleTap(touch.x, touch.y);
    }
}
