/*
 * Models a road object that is either a collectible coin or a blocking obstacle, and is reused
 * through reset instead of being reallocated. compareTo orders by bounds.y, so a sorted list runs
 * from the bottom of the road to the top. Collectibles draw a tinted overlay under the coin
 * sprite. Once an object is marked collected, nothing of it is drawn.
 */
package com.telnonor.lane.racing.highway.drive.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.telnonor.lane.racing.highway.drive.Assets;

public final class Obstacle extends Entity implements Comparable {
    private boolean collectible;
    private boolean collected;
    private Sprite overlay;

    @Override
    public final int compareTo(final Object o) {
        // Expects another Obstacle; an argument of any other type throws ClassCastException.
        final Obstacle obstacle = (Obstacle)o;
        final float y = this.bounds.y;
        int result;
        if (y < obstacle.bounds.y) {
            result = -1;
        }
        else if (y > obstacle.bounds.y) {
            result = 1;
        }
        else {
            result = 0;
        }
        return result;
    }

    public Obstacle(final Vector2 position, final boolean collectible, final Color color) {
        this.sprite = new Sprite();
        this.overlay = new Sprite(Assets.getInstance().coinSprites[1]);
        // The tint is set only here with full alpha, and reset keeps it; color must be non-null
        // because its fields are read directly.
        this.overlay.setColor(color.r, color.g, color.b, 1.0f);
        this.reset(position, collectible);
    }

    public final void reset(final Vector2 position, final boolean collectible) {
        this.collectible = collectible;
        if (this.collectible) {
            this.sprite.set(Assets.getInstance().coinSprites[0]);
        }
        else {
            this.sprite.set(Assets.getInstance().obstacleSprites[1]);
        }
        this.bounds.height = this.sprite.getHeight();
        this.bounds.width = this.sprite.getWidth();
        this.bounds.x = position.x - this.bounds.width / 2.0f;
        // The y value is jittered upward by 0 to 8 and then centered. For example, with position.y
        // 30 and height 2, bounds.y falls between 29 and 37.
        this.bounds.y = position.y + MathUtils.random(8.0f) - this.bounds.height / 2.0f;
        this.sprite.setPosition(this.bounds.x, this.bounds.y);
        this.overlay.setPosition(this.bounds.x, this.bounds.y);
        // Clears the flag so that a reused object draws and collides again.
        this.collected = false;
    }

    @Override
    public final void draw(final SpriteBatch spriteBatch) {
        if (!this.collected) {
            if (this.collectible) {
                this.overlay.draw(spriteBatch);
            }
            this.sprite.draw(spriteBatch);
        }
    }

    public final boolean isCollectible() {
        return this.collectible;
    }

    public final boolean isCollected() {
        return this.collected;
    }

    public final void markCollected() {
        this.collected = true;
    }
}
