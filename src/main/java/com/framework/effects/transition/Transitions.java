/*
 * Timed full-screen fades, drawn as a black rectangle laid over a screen. Each Transition owns a
 * timer and a ShapeRenderer: callers advance the timer with the frame delta, call render, poll
 * isFinished, and then dispose to free the renderer. FadeIn draws the incoming screen under a
 * black layer whose alpha falls as progress rises. FadeOut draws the outgoing screen under a black
 * layer whose alpha rises with progress.
 */
package com.framework.effects.transition;

import com.framework.screen.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

public final class Transitions {
    public static class Transition implements Disposable {
        public ShapeRenderer shapeRenderer = new ShapeRenderer();
        /**
         * Width and height are read once, when the transition is built, so the overlay covers the
         * window size at construction time.
         */
        public final float screenWidth = Gdx.graphics.getWidth();
        public final float screenHeight = Gdx.graphics.getHeight();

        private TransitionTimer timer = new TransitionTimer();

        public Transition(float duration) {
            this.timer.setDuration(duration);
        }

        protected final float getProgress() {
            return this.timer.getProgress();
        }

        public final void advance(float dt) {
            this.timer.update(dt);
        }

        /**
         * The base render draws nothing, so a plain Transition only waits out its duration.
         */
        public void render(Screen previousScreen, Screen nextScreen) {
        }

        public final boolean isFinished() {
            return this.timer.isFinished();
        }

        @Override
        public void dispose() {
            this.shapeRenderer.dispose();
        }
    }

    public static final class FadeIn extends Transition {
        Color color = new Color();

        public FadeIn(float duration) {
            super(duration);
        }

        @Override
        public final void render(Screen previousScreen, Screen screen) {
            screen.render(Gdx.graphics.getDeltaTime());
            // Alpha is one minus progress: at progress 0.25 the overlay alpha is 0.75, and at
            // progress 1 it is 0.
            this.color.set(0.0f, 0.0f, 0.0f, 1.0f - getProgress());
            // Blending is switched on only for the overlay draw and switched off again after
            // end().
            Gdx.gl.glEnable(GL20.GL_BLEND);
            this.shapeRenderer.setColor(this.color);
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            this.shapeRenderer.rect(0.0f, 0.0f, this.screenWidth, this.screenHeight);
            this.shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            Screen.afterFadeIn();
        }
    }

    public static final class FadeOut extends Transition {
        Color color = new Color();

        public FadeOut(float duration) {
            super(duration);
        }

        @Override
        public final void render(Screen previousScreen, Screen screen) {
            previousScreen.render(Gdx.graphics.getDeltaTime());
            // Alpha equals progress, the mirror of FadeIn: at progress 0.25 the overlay alpha is
            // 0.25.
            this.color.set(0.0f, 0.0f, 0.0f, getProgress());
            Gdx.gl.glEnable(GL20.GL_BLEND);
            this.shapeRenderer.setColor(this.color);
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            this.shapeRenderer.rect(0.0f, 0.0f, this.screenWidth, this.screenHeight);
            this.shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            Screen.afterFadeOut();
        }
    }
}
