/*
 * Plays a list of transitions one after another between two screens, then hands control to the
 * next screen. Each render call advances and draws only the transition at currentIndex. When that
 * transition reports finished, it is disposed and the index moves on, so the following frame
 * starts the next one. Once the index passes the end of the list, the next render call switches
 * the director to nextScreen. Update, input, back and pause/resume/hide hooks do nothing while it
 * runs.
 */
package com.framework.effects.transition;

import com.framework.screen.Screen;

import java.util.ArrayList;

public final class TransitionScreen extends Screen {
    Screen previousScreen;
    Screen nextScreen;
    ArrayList<Transitions.Transition> transitions;
    int currentIndex;

    /**
     * The list is read by index as given, and each transition in it is disposed as soon as it
     * finishes.
     */
    public TransitionScreen(Screen previousScreen, Screen nextScreen, ArrayList<Transitions.Transition> transitions) {
        this.previousScreen = previousScreen;
        this.nextScreen = nextScreen;
        this.transitions = transitions;
        this.currentIndex = 0;
    }

    @Override
    public final void update(float deltaTime) {
    }

    @Override
    public final void render(float deltaTime) {
        // With an empty list this branch is taken on the first frame, so the switch happens
        // without drawing anything.
        if (this.currentIndex >= this.transitions.size()) {
            director.setScreen(this.nextScreen);
            return;
        }
        this.transitions.get(this.currentIndex).advance(deltaTime);
        this.transitions.get(this.currentIndex).render(this.previousScreen, this.nextScreen);
        // A finished transition still draws its final frame before being disposed; the next
        // transition begins on the following render call.
        if (this.transitions.get(this.currentIndex).isFinished()) {
            this.transitions.get(this.currentIndex).dispose();
            this.currentIndex++;
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final boolean onBackPressed() {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(int keycode) {
        return false;
    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    @Override
    public final boolean isIdle() {
        return false;
    }
}
