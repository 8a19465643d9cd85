package com.telnonor.lane.racing.highway.drive.ui;

import com.anim.rig.Rig;
import com.anim.rig.RigAnimationData;
import com.anim.rig.RigAnimator;
import com.anim.rig.RigRenderer;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.engine.core.Screen;
import com.engine.view.Aligner;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.Settings;

/**
 * Rig-driven on-screen control anchored to the top-right corner, with a rectangular hit area for
 * taps.
 */
public final class SteeringPad {
    private Assets assets = Assets.getInstance();
    private RigRenderer animation;
    private Rectangle hitBox;

    private RigAnimator animController;
    private Rig skeleton;
    private PolygonSpriteBatch batch = new PolygonSpriteBatch();
    private final float scale;

    public SteeringPad() {
        scale = 0.6F;
        // Hit area is 260 by 150 units scaled by 0.6, giving 156 by 90.
        this.hitBox = new Rectangle(0.0F, 0.0F, 260.0F * scale, 150.0F * scale);
        this.animation = new RigRenderer();
        final RigAnimationData mixData = new RigAnimationData(this.assets.skeletonData);
        this.animController = new RigAnimator(mixData);
        this.animController.setAnimation("idle");
        this.skeleton = new Rig(this.assets.skeletonData);
    }

    public final void render() {
        // Rig is updated, then the animator applies the current animation to it before drawing.
        this.skeleton.update();
        this.animController.update();
        this.animController.apply(this.skeleton);
        this.batch.setProjectionMatrix(Screen.camera.combined);
        this.batch.begin();
        this.animation.draw(this.batch, this.skeleton);
        this.batch.end();
    }

    /**
     * Call after every resize; the hit box follows the rig only when this runs.
     */
    public final void updatePosition(final float worldWidth, final float worldHeight) {
        Rig rig = this.skeleton;
        Aligner aligner = this.assets.aligner;
        rig.setX(Aligner.align(Aligner.Alignment.RIGHT, worldWidth, -60.0F));
        Rig rig2 = this.skeleton;
        Aligner aligner2 = this.assets.aligner;
        rig2.setY(Aligner.align(Aligner.Alignment.TOP, worldHeight, -100.0F));
        // Refreshes the rig so getX and getY below reflect the new position.
        this.skeleton.update();
        // The box sits 210 * 0.6 = 126 units left of the rig origin and starts at its y.
        this.hitBox.x = this.skeleton.getX() - 210.0F * this.scale;
        this.hitBox.y = this.skeleton.getY();
    }

    public final boolean handleTap(final float x, final float y) {
        boolean accelPressed = false;
        if (this.hitTest(x, y)) {
            // A hit counts as a press on the shared input stats and the tap is reported as
            // consumed.
            Settings.getInstance().stats.input.press();
            accelPressed = true;
        }
        return accelPressed;
    }

    public final boolean hitTest(final float x, final float y) {
        return this.hitBox.contains(x, y);
    }
}
