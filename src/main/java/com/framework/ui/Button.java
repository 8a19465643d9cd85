package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Sprite that reacts to touches once setup() has made it clickable. setPosition sets the offset
 * that the Aligner, or the UiGroup holding the button, places it by.
 */
public class Button {
    public final String name;
    private final Sprite sprite;
    private float offsetX;
    private float offsetY;
    private boolean clickable;
    /**
     * -1 means that no pointer holds the button.
     */
    private int pressedPointer = -1;

    public Button(Sprite sprite, String name) {
        // A copy, so buttons made from one image keep their own position and flip.
        this.sprite = new Sprite(sprite);
        this.name = name;
    }

    public void setup() {
        // Until this is called, touchDown always returns false, so the button can never become
        // pressed.
        this.clickable = true;
    }

    public void setPosition(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public Sprite getSprite() {
        return this.sprite;
    }

    public void setTexture(Sprite sprite) {
        // Only the region changes. Size, position and scale stay as they were.
        this.sprite.setRegion(sprite);
    }

    public void draw(SpriteBatch batch) {
        this.sprite.draw(batch);
    }

    public boolean touchDown(float x, float y, int pointer) {
        // The hit test uses the bounding rectangle, which includes scale. A later press by another
        // pointer takes the button over.
        if (this.clickable && this.sprite.getBoundingRectangle().contains(x, y)) {
            this.pressedPointer = pointer;
            return true;
        }
        return false;
    }

    /**
     * True while the pointer that pressed the button is still over it.
     */
    public boolean touchDragged(float x, float y, int pointer) {
        return this.pressedPointer == pointer && this.sprite.getBoundingRectangle().contains(x, y);
    }

    /**
     * True when the pointer that pressed the button is released over it.
     */
    public boolean touchUp(float x, float y, int pointer) {
        // This is computed before the pointer is cleared, because touchDragged compares against
        // it.
        boolean released = this.touchDragged(x, y, pointer);
        // A release by another pointer leaves the current press in place.
        if (this.pressedPointer == pointer) {
            this.pressedPointer = -1;
        }
        return released;
    }
}
