/*
 * Holds the player's car: a sprite with a shadow, a velocity that moves it up the road at 18 units
 * per second, and a lane index from 0 to 3 over lanes laneWidth wide. changeLane only sets a
 * sideways velocity and a tilt. RoadTrack.update moves the car and snaps it to the lane center
 * when it gets there.
 */
package com.telnonor.lane.racing.highway.drive.world;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.telnonor.lane.racing.highway.drive.Assets;

public final class PlayerCar extends Entity {
    public Sprite shadow;
    public Vector2 velocity;
    public float laneWidth;
    public float offsetX;
    public int lane;
    public boolean tilting;

    public PlayerCar(final float laneWidth) {
        this.velocity = new Vector2();
        this.laneWidth = laneWidth;
        this.offsetX = 0.0f;
        this.sprite = new Sprite(Assets.getInstance().carSprites[0]);
        this.velocity.set(0.0f, 18.0f);
        this.lane = 2;
        // Centers the sprite in its lane. For example, with laneWidth 3 and lane 2, the center is
        // 0 + 1.5 + 6 = 7.5, so x is 7.5 minus half the sprite width.
        this.bounds.x = this.offsetX + this.laneWidth / 2.0f + this.laneWidth * this.lane - this.sprite.getWidth() / 2.0f;
        this.bounds.y = 3.0f;
        this.bounds.width = this.sprite.getWidth();
        this.bounds.height = this.sprite.getHeight();
        this.shadow = new Sprite(Assets.getInstance().carSprites[1]);
    }

    @Override
    public final void draw(final SpriteBatch spriteBatch) {
        this.shadow.draw(spriteBatch);
        this.sprite.draw(spriteBatch);
    }

    /**
     * At the edge lanes (0 when moving left, 3 when moving right) the call does nothing, so
     * velocity and tilt stay unchanged.
     */
    public final void changeLane(final boolean left) {
        if (left) {
            if (this.lane > 0) {
                --this.lane;
                this.velocity.x = -25.0f;
                this.tilting = true;
                this.sprite.setRotation(15.0f);
                this.shadow.setRotation(15.0f);
            }
        }
        else if (this.lane < 3) {
            ++this.lane;
            this.velocity.x = 25.0f;
            this.tilting = true;
            this.sprite.setRotation(-15.0f);
            this.shadow.setRotation(-15.0f);
        }
    }
}
