/*
 * Base for world objects: a bounds rectangle, a sprite, and a draw hook that does nothing by
 * default.
 */
package com.telnonor.lane.racing.highway.drive.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class Entity {
    public Rectangle bounds = new Rectangle();
    public Sprite sprite;
    public void draw(final SpriteBatch spriteBatch) {
    }
}
