/*
 * Three-page help overlay whose page index 0 to 2 selects from Assets' helpPages and helpTexts.
 * Next shows on pages 0 and 1, ok on page 2, and back on pages 1 and 2. layout must run before the
 * first render, because it sets pageSprite and pageTextSprite and stores the position that later
 * page changes reuse. Next and back step the page and realign it; ok, or a back press, removes the
 * overlay from the director's list and clears active.
 */
package com.telnonor.lane.racing.highway.drive.scene.ui;

import com.framework.graphics.Aligner.Alignment;
import com.framework.screen.Overlay;
import com.framework.ui.Button;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.telnonor.lane.racing.highway.drive.Assets;

public final class TutorialScreen extends Overlay {
    /**
     * Last position passed to layout; layoutPage reuses it whenever the page changes.
     */
    float posX;
    float posY;
    Assets assets = Assets.getInstance();
    /**
     * True from construction until ok or a back press dismisses the overlay.
     */
    public boolean active;
    private Sprite background;
    private TextureAtlas.AtlasSprite pageSprite;
    private Sprite pageTextSprite;
    private Button okButton;
    private Button nextButton;
    private Button backButton;
    private Sprite title;
    private int page;

    public TutorialScreen() {
        director.getOverlays().add(this);
        active = true;

        background = assets.helpShadow;

        okButton = new Button(assets.helpOkButton, "ok");
        okButton.setup();
        // ok and next share a position; page decides which one is drawn and hit-tested, so they
        // never compete.
        okButton.setPosition(-60, 60);

        nextButton = new Button(assets.helpNextButton, "next");
        nextButton.setup();
        nextButton.setPosition(-60, 60);

        // the back button reuses the "next" image, mirrored
        backButton = new Button(assets.helpNextButton, "back");
        backButton.setup();
        backButton.setPosition(60, 60);
        // The back button reuses the next image, flipped horizontally.
        backButton.getSprite().flip(true, false);

        title = assets.howToPlay;

        page = 0;
    }

    public final void layout(float x, float y) {

        assets.aligner.align(background, Alignment.CENTER, Alignment.CENTER, x, y, 0, 0);
        assets.aligner.align(backButton, Alignment.LEFT, Alignment.BOTTOM, x, y);
        assets.aligner.align(nextButton, Alignment.RIGHT, Alignment.BOTTOM, x, y);
        assets.aligner.align(okButton, Alignment.RIGHT, Alignment.BOTTOM, x, y);
        assets.aligner.align(title, Alignment.CENTER, Alignment.TOP, x, y, 0, -100);
        layoutPage(x, y);
        this.posX = x;
        this.posY = y;
    }

    private void layoutPage(float x, float y) {
        // page indexes the arrays directly and stays within 0 to 2, because next only advances
        // below 2 and back only steps down above 0.
        pageSprite = assets.helpPages[page];

        pageTextSprite = assets.helpTexts[page];

        // The text is offset 180 on y from the center, while the picture stays centered.
        assets.aligner.align(pageTextSprite, Alignment.CENTER, Alignment.CENTER, x, y, 0, 180);
        assets.aligner.align(pageSprite, Alignment.CENTER, Alignment.CENTER, x, y, 0, 0);
    }

    @Override
    public final void update(float delta) {
    }

    @Override
    public final void render(float delta) {
        batch.begin();
        background.draw(batch);
        pageSprite.draw(batch);
        pageTextSprite.draw(batch);

        title.draw(batch);
        // Back shows on pages 1 and 2; next shows on pages 0 and 1, and ok on page 2.
        if (page > 0) {
            backButton.draw(batch);
        }

        if (page < 2) {
            nextButton.draw(batch);

        } else {
            okButton.draw(batch);
        }

        batch.end();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean onBackPressed() {
        if (active) {
            active = false;
            // Back dismisses the overlay once; after that active is false and later back presses
            // pass on.
            director.getOverlays().remove(this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean touchDown(int pointer) {
        // The page's forward button gets the touch first; back is tried only when that button did
        // not take it and page is above 0.
        return (page < 2 ? nextButton.touchDown(touch.x, touch.y, pointer) : okButton.touchDown(touch.x, touch.y, pointer)) || (page > 0 && backButton.touchDown(touch.x, touch.y, pointer));
    }

    @Override
    public final boolean touchDragged(int pointer) {
        return (page < 2 ? nextButton.touchDragged(touch.x, touch.y, pointer) : okButton.touchDragged(touch.x, touch.y, pointer)) || (page > 0 && backButton.touchDragged(touch.x, touch.y, pointer));
    }

    @Override
    public final boolean touchUp(int pointer) {
        // The forward action is checked first. For example, on page 1 a next release gives page 2,
        // which shows ok instead of next, and an ok release on page 2 closes the tutorial.
        if (page < 2) {
            if (nextButton.touchUp(touch.x, touch.y, pointer)) {
                page++;
                layoutPage(posX, posY);
                return true;
            }
        } else {
            if (okButton.touchUp(touch.x, touch.y, pointer)) {
                active = false;
                director.getOverlays().remove(this);
                return true;
            }
        }

        // Reached only when the forward button did not take the release.
        if (page > 0) {
            if (backButton.touchUp(touch.x, touch.y, pointer)) {
                page--;
                layoutPage(posX, posY);
                return true;
            }
        }

        return false;
    }
}
