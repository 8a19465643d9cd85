package com.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.framework.graphics.ViewportCamera;

/**
 * One screen of the game, run by the director; the batch, the UI camera and the last touch point
 * (unprojected into the camera's view) are shared by every screen and overlay.
 */
public abstract class Screen {
    /**
     * The batch and camera must be assigned before any screen renders or any touch arrives.
     */
    public static SpriteBatch batch;
    public static ViewportCamera camera;
    /**
     * This one vector is overwritten on every touch event. Copy it to keep a value.
     */
    public static final Vector3 touch = new Vector3();
    /**
     * Game.create() sets this before it builds the start screen.
     */
    public static Game director;

    /**
     * Hook run after a fade-in transition has drawn its overlay.
     */
    public static void afterFadeIn() {
    }

    /**
     * Hook run after a fade-out transition has drawn its overlay.
     */
    public static void afterFadeOut() {
    }

    public abstract void update(float delta);

    public abstract void render(float delta);

    /**
     * MainScreen returns true in every state except playing.
     */
    public abstract boolean isIdle();

    public void resize(int width, int height) {
    }

    public void show() {
    }

    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public boolean keyUp(int keycode) {
        return false;
    }

    public boolean keyTyped(int character) {
        return false;
    }

    public boolean touchDown(int pointer) {
        return false;
    }

    public boolean touchUp(int pointer) {
        return false;
    }

    public boolean touchDragged(int pointer) {
        return false;
    }
}
