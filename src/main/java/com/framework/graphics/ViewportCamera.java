package com.framework.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Orthographic camera over a virtual view size. With keepAspectRatio, updateViewport widens or
 * heightens the view to the screen's aspect ratio, so the virtual size always stays in sight.
 */
public class ViewportCamera extends OrthographicCamera {
    public boolean keepAspectRatio;
    private final float virtualWidth;
    private final float virtualHeight;

    public ViewportCamera(float virtualWidth, float virtualHeight) {
        super(virtualWidth, virtualHeight);
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    public void updateViewport() {
        // Resetting to the virtual size first keeps repeated calls from compounding.
        this.viewportWidth = this.virtualWidth;
        this.viewportHeight = this.virtualHeight;
        float screenAspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        // Example: virtual 480x800 on a 1080x1920 screen. The screen aspect 0.5625 is below 0.6,
        // so the width stays 480 and the height becomes 480 / 0.5625 = 853.3.
        if (this.keepAspectRatio && screenAspect > this.virtualWidth / this.virtualHeight) {
            this.viewportWidth = this.virtualHeight * screenAspect;
        } else if (this.keepAspectRatio) {
            this.viewportHeight = this.virtualWidth / screenAspect;
        }
        this.update();
    }

    public float getViewportWidth() {
        return this.viewportWidth;
    }

    public float getViewportHeight() {
        return this.viewportHeight;
    }

    /**
     * This moves the camera's centre, not its corner. update() refreshes combined, which the batch
     * and unproject use.
     */
    public void setCenter(float x, float y) {
        this.position.set(x, y, 0.0f);
        this.update();
    }
}
