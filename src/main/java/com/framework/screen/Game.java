/*
 * Drives the libGDX loop over one current screen and a list of overlays. create makes this
 * instance the shared director and the input processor, then shows the start screen. Each frame
 * updates and renders the screen first and then the overlays in list order, so later overlays draw
 * over earlier ones. Touch positions are unprojected into the shared Screen.touch. Touches and the
 * back key are then offered to the overlays from last to first, and finally to the screen,
 * stopping at the first handler that returns true. Pause, resume and dispose reach the screen and
 * then every overlay.
 */
package com.framework.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one screen plus the overlays drawn over it. Overlays get input first, the last added first,
 * then the screen; the back key is caught and passed on the same way.
 */
public abstract class Game implements ApplicationListener, InputProcessor {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private Screen screen;

    public abstract Screen getStartScreen();

    @Override
    public void create() {
        // Overlays copy Screen.director when they are constructed, so it must be set before any
        // screen or overlay is built.
        Screen.director = this;
        Gdx.input.setInputProcessor(this);
        // Catching back keeps the platform from acting on it, so keyDown gets it and routes it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        this.setScreen(this.getStartScreen());
    }

    public final void setScreen(Screen screen) {
        // Only the first call, from create, finds no screen to hide.
        if (this.screen != null) {
            this.screen.hide();
        }
        this.screen = screen;
        this.screen.show();
    }

    public final Screen getScreen() {
        return this.screen;
    }

    public final List<Overlay> getOverlays() {
        return this.overlays;
    }

    @Override
    public void render() {
        float delta = Gdx.graphics.getDeltaTime();
        this.screen.update(delta);
        this.screen.render(delta);
        // The size is read on each pass, so an overlay appended during the loop is updated and
        // drawn in the same frame.
        for (int i = 0; i < this.overlays.size(); i++) {
            this.overlays.get(i).update(delta);
            this.overlays.get(i).render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {
        this.screen.resize(width, height);
    }

    @Override
    public void pause() {
        this.screen.pause();
        for (int i = 0; i < this.overlays.size(); i++) {
            this.overlays.get(i).pause();
        }
    }

    @Override
    public void resume() {
        this.screen.resume();
        for (int i = 0; i < this.overlays.size(); i++) {
            this.overlays.get(i).resume();
        }
    }

    @Override
    public void dispose() {
        this.screen.dispose();
        for (int i = 0; i < this.overlays.size(); i++) {
            this.overlays.get(i).dispose();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only back goes to the overlays; any other key goes straight to the screen.
        if (keycode != Input.Keys.BACK) {
            return this.screen.keyDown(keycode);
        }
        // The topmost overlay sees back first. With two overlays where only the lower one handles
        // it, the lower one consumes it and the screen never sees it.
        for (int i = this.overlays.size() - 1; i >= 0; i--) {
            if (this.overlays.get(i).onBackPressed()) {
                return true;
            }
        }
        return this.screen.onBackPressed();
    }

    @Override
    public boolean keyUp(int keycode) {
        return this.screen.keyUp(keycode);
    }

    @Override
    public boolean keyTyped(char character) {
        return this.screen.keyTyped(character);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Handlers read the point from Screen.touch rather than from parameters, so Screen.camera
        // must be set before the first touch.
        Screen.camera.unproject(Screen.touch.set(screenX, screenY, 0));
        for (int i = this.overlays.size() - 1; i >= 0; i--) {
            if (this.overlays.get(i).touchDown(pointer)) {
                return true;
            }
        }
        return this.screen.touchDown(pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Screen.camera.unproject(Screen.touch.set(screenX, screenY, 0));
        for (int i = this.overlays.size() - 1; i >= 0; i--) {
            if (this.overlays.get(i).touchUp(pointer)) {
                return true;
            }
        }
        return this.screen.touchUp(pointer);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Screen.camera.unproject(Screen.touch.set(screenX, screenY, 0));
        for (int i = this.overlays.size() - 1; i >= 0; i--) {
            if (this.overlays.get(i).touchDragged(pointer)) {
                return true;
            }
        }
        return this.screen.touchDragged(pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
