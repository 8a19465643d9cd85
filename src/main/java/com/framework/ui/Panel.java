package com.framework.ui;

/**
 * Shows a UiGroup and opens or closes it with a short zoom; visible stays true until a closing
 * zoom has finished.
 */
public class Panel {
    private static final float DURATION = 0.25f;
    public final UiGroup content;
    public boolean visible;
    private boolean open;
    /**
     * Starting at DURATION means a new panel is not animating.
     */
    private float time = DURATION;

    public Panel(UiGroup content) {
        this.content = content;
    }

    /**
     * Shows the content at full size, still.
     */
    public void prepare() {
        this.open = true;
        this.visible = true;
        this.time = DURATION;
        this.content.setScale(1.0f);
    }

    /**
     * Hides the content, closed and still.
     */
    public void reset() {
        this.open = false;
        this.visible = false;
        this.time = DURATION;
        this.content.setScale(0.0f);
    }

    public void toggle() {
        this.open = !this.open;
        this.visible = true;
        this.time = 0.0f;
        // Each toggle restarts from the far end, even mid-zoom: opening goes from 0 to 1 and
        // closing goes from 1 to 0.
        this.content.setScale(this.open ? 0.0f : 1.0f);
    }

    public boolean isAnimating() {
        return this.time < DURATION;
    }

    public void update(float delta) {
        if (!this.isAnimating()) {
            return;
        }
        this.time = Math.min(this.time + delta, DURATION);
        // Example: delta 0.1 from time 0 gives progress 0.4, so the scale is 0.4 while opening and
        // 0.6 while closing.
        float progress = this.time / DURATION;
        this.content.setScale(this.open ? progress : 1.0f - progress);
        if (!this.open && !this.isAnimating()) {
            this.visible = false;
        }
    }
}
