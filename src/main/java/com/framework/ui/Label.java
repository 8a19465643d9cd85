/*
 * Keeps a font, a text and a position and draws the text in one call. Changes to the text, or to
 * the vector that getPosition returns, show on the next draw.
 */
package com.framework.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

/**
 * One line of text whose top right corner sits at its position.
 */
public class Label {
    private final BitmapFont font;
    private final Vector2 position = new Vector2();
    private String text;

    public Label(BitmapFont font, String text) {
        this.font = font;
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPosition(float x, float y) {
        this.position.set(x, y);
    }

    public Vector2 getPosition() {
        return this.position;
    }

    public void draw(SpriteBatch batch) {
        // A target width of zero with right alignment makes the text end at x and extend leftward,
        // and wrap off keeps it on one line.
        this.font.draw(batch, this.text, this.position.x, this.position.y, 0.0f, Align.right, false);
    }
}
