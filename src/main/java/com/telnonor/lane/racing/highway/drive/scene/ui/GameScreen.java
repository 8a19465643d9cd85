/*
 * Overlay that passes update calls, touches and back presses to a RatePopup only while the popup
 * is showing, and consumes those events then. It adds itself to the director's overlay list when
 * constructed. render calls the popup's draw every frame without checking isShowing.
 */
package com.telnonor.lane.racing.highway.drive.scene.ui;

import com.framework.screen.Overlay;
import com.telnonor.lane.racing.highway.drive.ui.RatePopup;

public final class GameScreen extends Overlay {

    public RatePopup screen;

    public GameScreen(RatePopup screen) {
        director.getOverlays().add(this);
        this.screen = screen;
    }

    @Override
    public final void update(float delta) {
        if (screen.isShowing()) {
            screen.update(delta);
        }
    }

    @Override
    public final void render(float delta) {
        batch.begin();
        screen.draw(batch);
        batch.end();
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
        // Back closes a showing popup and is consumed; otherwise the press passes on.
        if (screen.isShowing()) {
            screen.setOpen(false);
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchDown(int pointer) {
        if (screen.isShowing()) {
            screen.touchDown(touch.x, touch.y, pointer);
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchDragged(int pointer) {
        if (screen.isShowing()) {
            // Drags are passed as isTouchOver checks and their result is not used, but the event
            // is still consumed.
            screen.isTouchOver(touch.x, touch.y, pointer);
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchUp(int pointer) {
        if (screen.isShowing()) {
            screen.touchUp(touch.x, touch.y, pointer);
            return true;
        }
        return false;
    }
}
