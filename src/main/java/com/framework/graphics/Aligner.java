package com.framework.graphics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.framework.ui.Button;

/**
 * Places sprites and buttons by their centre. Callers pass half the view size (cx, cy) and an
 * offset: LEFT and BOTTOM measure the offset from the near edge, CENTER from the middle, RIGHT and
 * TOP from the far edge.
 */
public class Aligner {
    public enum Alignment {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /**
     * half is half the view size. Example: half 240 and offset -50 give 190 for CENTER, 430 for
     * RIGHT or TOP, and -50 for LEFT or BOTTOM. Far-edge offsets are therefore negative to stay
     * inside the view.
     */
    public static float align(Alignment alignment, float half, float offset) {
        switch (alignment) {
            case CENTER:
                return half + offset;
            case RIGHT:
            case TOP:
                return 2.0f * half + offset;
            default:
                return offset;
        }
    }

    public static void align(Sprite sprite, Alignment horizontal, Alignment vertical, float cx, float cy, float dx, float dy) {
        sprite.setCenter(align(horizontal, cx, dx), align(vertical, cy, dy));
    }

    public static void align(Button button, Alignment horizontal, Alignment vertical, float cx, float cy) {
        align(button.getSprite(), horizontal, vertical, cx, cy, button.getOffsetX(), button.getOffsetY());
    }

    /**
     * This reads the button sprite's current corner and size, so the button must be aligned first.
     * CENTER puts the sprite's centre on the button's middle.
     */
    public static void align(Sprite sprite, Alignment horizontal, Alignment vertical, Button button) {
        Sprite frame = button.getSprite();
        sprite.setCenter(frame.getX() + align(horizontal, frame.getWidth() / 2.0f, 0.0f),
                frame.getY() + align(vertical, frame.getHeight() / 2.0f, 0.0f));
    }
}
