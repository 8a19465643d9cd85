package com.framework.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

/**
 * Layer drawn over the current screen; it joins the director's overlays itself and gets input
 * before the screen does.
 */
public abstract class Overlay {
    /**
     * These are copied from Screen's statics when the overlay is built, so those must be set
     * first. A later reassignment of the statics is not seen here.
     */
    protected final Game director = Screen.director;
    protected final SpriteBatch batch = Screen.batch;
    protected final Vector3 touch = Screen.touch;

    public abstract void update(float delta);

    public abstract void render(float delta);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public abstract boolean onBackPressed();

    public abstract boolean touchDown(int pointer);

    public abstract boolean touchDragged(int pointer);

    public abstract boolean touchUp(int pointer);
}
