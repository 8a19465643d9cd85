package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

/**
 * Buttons laid out around the group's origin: each button's centre sits at the group's position
 * plus its own offset, both scaled with the group.
 */
public class UiGroup {
    private final ArrayList<Button> children = new ArrayList<Button>();
    private float x;
    private float y;
    private float scale = 1.0f;

    public void add(Button button) {
        this.children.add(button);
        // Every change lays out all children again, so the order of add, setPosition and setScale
        // calls does not matter.
        this.layout();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        this.layout();
    }

    public void setScale(float scale) {
        this.scale = scale;
        this.layout();
    }

    /**
     * The group is an anchor point: its children lie around it, so it takes no room of its own.
     */
    public float getWidth() {
        return 0.0f;
    }

    public float getHeight() {
        return 0.0f;
    }

    public void draw(SpriteBatch batch) {
        for (Button child : this.children) {
            child.draw(batch);
        }
    }

    private void layout() {
        for (Button child : this.children) {
            Sprite sprite = child.getSprite();
            // Offsets are scaled too, so at scale 0 every child collapses onto the group position.
            // Example: an offset of 100 at scale 0.5 sits 50 away.
            sprite.setScale(this.scale);
            sprite.setCenter(this.x + child.getOffsetX() * this.scale, this.y + child.getOffsetY() * this.scale);
        }
    }
}
