/*
 * Builds a centered rating dialog from a background, the game icon and three buttons held in a
 * Panel, and routes touches to those buttons. setOpen toggles the panel when Settings says rating
 * should show; otherwise, if it was opened from a game, it asks the ad listener for an
 * interstitial. While the panel animates, all touch handlers report unhandled. touchDown and
 * isTouchOver only report presses and drags. touchUp performs the actions and then toggles the
 * panel. update must run every frame so the panel animation advances.
 */
package com.telnonor.lane.racing.highway.drive.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.framework.graphics.Aligner;
import com.framework.ui.Button;
import com.framework.ui.Panel;
import com.framework.ui.UiGroup;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.HighwayGame;
import com.telnonor.lane.racing.highway.drive.Settings;

public final class RatePopup {
    /**
     * Remembered from setOpen so that pressing later after a game-triggered open also shows an
     * interstitial.
     */
    private boolean fromGame;
    private Assets assets = Assets.getInstance();
    private Panel popupGroup;
    private Button rateButton;
    private Button needWorkButton;
    private Button laterButton;

    public RatePopup() {
        final UiGroup group = new UiGroup();
        final Button popUp = new Button(this.assets.popup, "popUp");
        popUp.setPosition(0.0f, 0.0f);
        group.add(popUp);
        final Button gameIcon = new Button(this.assets.icon, "gameIcon");
        gameIcon.setPosition(-160.0f, 80.0f);
        group.add(gameIcon);
        this.laterButton = new Button(this.assets.laterButton, "laterB");
        this.laterButton.setPosition(-140.0f, -120.0f);
        this.laterButton.setup();
        group.add(this.laterButton);
        this.needWorkButton = new Button(this.assets.needButton, "needworkB");
        this.needWorkButton.setPosition(-1.0f, -120.0f);
        this.needWorkButton.setup();
        group.add(this.needWorkButton);
        this.rateButton = new Button(this.assets.rateTitle, "rateB");
        this.rateButton.setPosition(145.0f, -120.0f);
        this.rateButton.setup();
        group.add(this.rateButton);
        this.popupGroup = new Panel(group);
        this.popupGroup.prepare();
        this.popupGroup.reset();
    }

    public final void updatePosition(final float worldWidth, final float worldHeight) {
        final UiGroup group = this.popupGroup.content;
        // Centers on both axes using the group's own size; call this after a resize so the popup
        // stays in the middle.
        group.setPosition(Aligner.align(Aligner.Alignment.CENTER, worldWidth, group.getWidth()),
                Aligner.align(Aligner.Alignment.CENTER, worldHeight, group.getHeight()));
    }

    public final boolean isShowing() {
        return this.popupGroup.visible;
    }

    public final void draw(final SpriteBatch batch) {
        // The mask is drawn at half alpha only while the popup is visible, which dims the scene
        // behind it.
        if (this.popupGroup.visible) {
            this.assets.mask.draw(batch, 0.5f);
        }
        final Panel group = this.popupGroup;
        if (group.visible) {
            group.content.draw(batch);
        }
    }

    public final boolean isBusy() {
        return this.popupGroup.isAnimating();
    }

    public final void setOpen(final boolean fromGame) {
        this.fromGame = fromGame;
        // When the rating prompt is not due, the panel stays untouched; a game-triggered open
        // still gets its interstitial.
        if (Settings.getInstance().shouldShowRating()) {
            this.popupGroup.toggle();
        }
        else if (this.fromGame) {
            HighwayGame.ads.showInterstitial();
        }
    }

    public final void dismiss() {
        // Gated on isRatingEnabled rather than shouldShowRating, so the two Settings flags decide
        // opening and dismissing separately.
        if (Settings.getInstance().isRatingEnabled()) {
            this.popupGroup.toggle();
        }
    }

    public final boolean touchDown(final float x, final float y, final int pointer) {
        boolean handled;
        // Touches during the open or close animation are reported unhandled, so the caller can
        // pass them on.
        if (this.popupGroup.isAnimating()) {
            handled = false;
        }
        else if (this.laterButton.touchDown(x, y, pointer)) {
            this.assets.clickSound.play();
            handled = true;
        }
        else if (this.needWorkButton.touchDown(x, y, pointer)) {
            this.assets.clickSound.play();
            handled = true;
        }
        else if (this.rateButton.touchDown(x, y, pointer)) {
            this.assets.clickSound.play();
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }

    public final boolean touchUp(final float x, final float y, final int pointer) {
        // Starts true so that any of the three button branches returns handled; only the animating
        // case and a miss reset it.
        boolean handled = true;
        if (this.popupGroup.isAnimating()) {
            handled = false;
        }
        else if (this.laterButton.touchUp(x, y, pointer)) {
            // Later turns rating off in Settings, and only a game-triggered open adds an
            // interstitial.
            Settings.getInstance().disableRating();
            if (!this.popupGroup.isAnimating()) {
                this.popupGroup.toggle();
            }
            if (this.fromGame) {
                HighwayGame.ads.showInterstitial();
            }
        }
        else if (this.needWorkButton.touchUp(x, y, pointer)) {
            // Needs-work counts as rated and thanks the player with a platform toast.
            Settings.getInstance().markRated();
            HighwayGame.ads.showToast("Thanks for your feedback");
            if (!this.popupGroup.isAnimating()) {
                this.popupGroup.toggle();
            }
        }
        else if (this.rateButton.touchUp(x, y, pointer)) {
            // The game is marked rated only when the platform reports that rateApp succeeded; the
            // panel toggles either way.
            if (HighwayGame.ads.rateApp()) {
                Settings.getInstance().markRated();
            }
            if (!this.popupGroup.isAnimating()) {
                this.popupGroup.toggle();
            }
        }
        else {
            handled = false;
        }
        return handled;
    }

    public final boolean isTouchOver(final float x, final float y, final int pointer) {
        boolean handled;
        if (this.popupGroup.isAnimating()) {
            handled = false;
        }
        else if (this.laterButton.touchDragged(x, y, pointer) || this.needWorkButton.touchDragged(x, y, pointer) || this.rateButton.touchDragged(x, y, pointer)) {
            handled = true;
        }
        else {
            handled = false;
        }
        return handled;
    }

    public final void update(final float delta) {
        this.popupGroup.update(delta);
    }
}
