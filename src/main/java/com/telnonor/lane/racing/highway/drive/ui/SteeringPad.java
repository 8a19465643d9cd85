package com.telnonor.lane.racing.highway.drive.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.framework.graphics.Aligner;
import com.framework.screen.Screen;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.Settings;

/**
 * Spine-animated promo plane anchored to the top-right corner, with a rectangular hit area for
 * taps.
 */
public final class SteeringPad {
    private Assets assets = Assets.getInstance();
    private SkeletonRenderer renderer;
    private Rectangle hitBox;

    private AnimationState animController;
    private Skeleton skeleton;
    private PolygonSpriteBatch batch = new PolygonSpriteBatch();
    private final float scale;

    public SteeringPad() {
        scale = 0.6F;
        // Hit area is 260 by 150 units scaled by 0.6, giving 156 by 90.
        this.hitBox = new Rectangle(0.0F, 0.0F, 260.0F * scale, 150.0F * scale);
        this.renderer = new SkeletonRenderer();
        final AnimationStateData mixData = new AnimationStateData(this.assets.skeletonData);
        this.animController = new AnimationState(mixData);
        this.animController.setAnimation(0, "idle", true);
        this.skeleton = new Skeleton(this.assets.skeletonData);
    }

    public final void render() {
        // The skeleton is updated, then the animation state applies the current animation to it
        // before drawing.
        this.skeleton.updateWorldTransform();
        this.animController.update(Gdx.graphics.getDeltaTime());
        this.animController.apply(this.skeleton);
        this.batch.setProjectionMatrix(Screen.camera.combined);
        this.batch.begin();
        this.renderer.draw(this.batch, this.skeleton);
        this.batch.end();
    }

    /**
     * Call after every resize; the hit box follows the skeleton only when this runs.
     */
    public final void updatePosition(final float worldWidth, final float worldHeight) {
        this.skeleton.setX(Aligner.align(Aligner.Alignment.RIGHT, worldWidth, -60.0F));
        this.skeleton.setY(Aligner.align(Aligner.Alignment.TOP, worldHeight, -100.0F));
        // Refreshes the skeleton so getX and getY below reflect the new position.
        this.skeleton.updateWorldTransform();
        // The box sits 210 * 0.6 = 126 units left of the skeleton origin and starts at its y.
        this.hitBox.x = this.skeleton.getX() - 210.0F * this.scale;
        this.hitBox.y = this.skeleton.getY();
    }

    public final boolean handleTap(final float x, final float y) {
        boolean handled = false;
        if (this.hitTest(x, y)) {
            // A hit asks the listener for the promo and the tap is reported as consumed.
            Settings.getInstance().stats.feedback.showPromo();
            handled = true;
        }
        return handled;
    }

    public final boolean hitTest(final float x, final float y) {
        return this.hitBox.contains(x, y);
    }

    public final void dispose() {
        this.batch.dispose();
    }
}
