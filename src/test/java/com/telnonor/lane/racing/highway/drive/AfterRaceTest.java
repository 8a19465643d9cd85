/*
 * Tests what follows a race and what the menu does: the rate prompt and rate popup, the ads shown
 * on game over and on back, the banner and icon views, and the promo plane. Each test starts the
 * app, sometimes with key and value pairs such as HIGH_SCORE and NO_OF_COMPLETION. It then drives
 * the app with named taps, taps at fixed view coordinates, keys, frames and waits. Finally it
 * checks saved values, the names of the open overlays, log lines and started activities.
 */
package com.telnonor.lane.racing.highway.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.telnonor.lane.racing.highway.drive.ui.RatePopup;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AfterRaceTest extends AppTest {
    /**
     * The rate popup, held by the game screen's assets; the tests ask it whether it is showing.
     */
    private final RatePopup popup() {
        return Assets.getInstance().gameScreen.screen;
    }

    /**
     * Reads the main screen's race field, marks it crashed and runs one frame so the game-over
     * path runs.
     */
    private void gameOver() throws Exception {
        ((com.telnonor.lane.racing.highway.drive.world.RoadTrack) get(main(), "race")).crashed = true;
        this.device.frames(1);
    }

    @Test
    public void everyFifthGameOverPastFiveArmsTheRatePrompt() throws Exception {
        // Six saved completions become seven after this game over, and at that count the rate
        // prompt opens as the overlay named ExitPrompt.
        start("HIGH_SCORE", 3, "NO_OF_COMPLETION", 6);
        tap("startButton");
        gameOver();
        assertEquals(7, saved("NO_OF_COMPLETION"));
        assertEquals("ExitPrompt", this.device.overlays());
        this.device.tap(240, 457).key(KeyEvent.KEYCODE_BACK);
        assertEquals("ExitPrompt", this.device.overlays());
        this.device.waitSeconds(2.1).tap(240, 427);
        assertEquals("", this.device.overlays());
        assertEquals(true, saved("RATED"));
        assertTrue(shadowOf(this.device.activity).getNextStartedActivity().getDataString().startsWith("market://"));
    }

    @Test
    public void theRatePromptSavesRatedOnlyWhenTheStoreOpened() throws Exception {
        start("HIGH_SCORE", 3, "NO_OF_COMPLETION", 11);
        tap("startButton");
        gameOver();
        // With the network off, the accepted prompt closes but RATED stays unset.
        this.device.network(false).waitSeconds(2.1).tap(240, 427);
        assertEquals("", this.device.overlays());
        assertEquals(null, saved("RATED"));
        // Once Robolectric checks activities, a store intent that no app resolves fails to start.
        // So even with the network on, RATED again stays unset.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The prompt is armed by hand so the second attempt shows it again.
        Assets.getInstance().ratePrompt.setArmed(true);
        this.device.network(true).waitSeconds(2.1).tap(240, 427);
        assertEquals("", this.device.overlays());
        assertEquals(null, saved("RATED"));
    }

    @Test
    public void otherGameOversRotateTheFullscreenAds() throws Exception {
        start();
        this.device.waitSeconds(1);
        for (int run = 0; run < 10; run++) {
            Settings.getInstance().stats.tick();
            // Ten game-over ticks, with one pause after the third, must produce all three asserted
            // ad log lines; the seventh opens the rate prompt, which is still showing at the end.
            this.device.waitSeconds(run == 2 ? 1.1 : 0);
        }
        // The seventh armed the rate prompt in place of an ad.
        assertEquals("ExitPrompt", this.device.overlays());
        List<String> logs = logs();
        assertTrue(logs.contains("HomeSdk: fullscreen ad shown for gamewallet"));
        assertTrue(logs.contains("Flurry: interstitial shown"));
        assertTrue(logs.contains("Chartboost: interstitial shown at promo"));
    }

    @Test
    public void laterTurnsRatingOffAndWaitsForTheZoom() throws Exception {
        start().waitSeconds(1.1);
        // The interstitial count is taken first, so the test can show that Later adds none.
        int shown = Collections.frequency(logs(), "AdMob: interstitial shown");
        tap("ratePopupButton");
        // This tap comes during the popup's opening zoom and leaves it showing; after 0.3 seconds
        // the same tap closes it and turns rating off.
        this.device.tap(100, 547);
        assertTrue(popup().isShowing());
        this.device.waitSeconds(0.3).tap(100, 547).waitSeconds(0.3);
        assertFalse(popup().isShowing());
        assertFalse(Settings.getInstance().shouldShowRating());
        assertEquals(shown, Collections.frequency(logs(), "AdMob: interstitial shown"));
    }

    @Test
    public void backInTheMenuAfterFiveRunsOpensThePopupAndLaterAsksForAnInterstitial() throws Exception {
        // With six completions, back in the menu opens the popup and a second back closes it. A
        // third back reopens it, and Later then adds exactly one interstitial.
        start("NO_OF_COMPLETION", 6).waitSeconds(1.1);
        int shown = Collections.frequency(logs(), "AdMob: interstitial shown");
        this.device.key(KeyEvent.KEYCODE_BACK).waitSeconds(0.3);
        assertTrue(popup().isShowing());
        this.device.key(KeyEvent.KEYCODE_BACK).waitSeconds(0.3);
        assertFalse(popup().isShowing());
        this.device.key(KeyEvent.KEYCODE_BACK).waitSeconds(0.3).tap(100, 547).waitSeconds(0.3);
        assertEquals(shown + 1, Collections.frequency(logs(), "AdMob: interstitial shown"));
    }

    @Test
    public void needWorkThanksAndMarksTheGameRated() throws Exception {
        start();
        tap("ratePopupButton");
        // The middle button thanks the player with a toast, saves RATED and closes the popup
        // without starting an activity.
        this.device.waitSeconds(0.3).tap(239, 547).waitSeconds(0.3);
        assertEquals(true, saved("RATED"));
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void rateOpensTheStoreAndMarksTheGameRated() throws Exception {
        start();
        tap("ratePopupButton");
        this.device.waitSeconds(0.3).tap(385, 547).waitSeconds(0.3);
        assertEquals(true, saved("RATED"));
        assertFalse(popup().isShowing());
        assertTrue(shadowOf(this.device.activity).getNextStartedActivity().getDataString().startsWith("market://"));
    }

    @Test
    public void backInTheMenuOtherwiseShowsTheExitInterstitialThenQuits() throws Exception {
        // With no saved completions, back in the menu logs the exit interstitial's closed event
        // and then finishes the activity.
        start();
        this.device.key(KeyEvent.KEYCODE_BACK);
        assertTrue(logs().contains("MobileCore: interstitial on APP_EXIT: INTERSTITIAL_CLOSED"));
        assertTrue(this.device.activity.isFinishing());
    }

    @Test
    public void theGameBannerShowsInPauseAndGameOverTheIconWhenNotRacing() throws Exception {
        start("HIGH_SCORE", 3);
        // Both views are private fields of the activity, read by reflection.
        View banner = get(this.device.activity, "secondBannerView");
        View icon = get(this.device.activity, "iconView");
        // In the menu only the icon shows; racing hides both, pausing shows both, and game over
        // shows the banner.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap("startButton");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        tap("pauseButton");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap("resumeButton");
        gameOver();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void thePromoPlaneLoadsDrawsAndAsksForThePromo() throws Exception {
        start();
        // The wait gives the promo plane time to load before it is enabled and drawn.
        this.device.waitSeconds(1);
        Object pad = Assets.getInstance().promoPlane.board;
        Assets.getInstance().promoPlane.setEnabled(true);
        this.device.frames(1);
        assertTrue(((PolygonSpriteBatch) get(pad, "batch")).renderCalls > 0);
        Slot plane = ((Skeleton) get(pad, "skeleton")).findSlot("plane");
        // Four corners of the plane's region, written as x, y pairs with a stride of 2.
        float[] corners = new float[8];
        ((RegionAttachment) plane.getAttachment()).computeWorldVertices(plane.getBone(), corners, 0, 2);
        Rectangle hit = get(pad, "hitBox");
        for (int i = 0; i < 8; i += 2) {
            // Each corner must lie within the hit box horizontally, with one unit of slack, and no
            // higher than 854.
            assertTrue(hit.x - 1 <= corners[i] && corners[i] <= hit.x + hit.width + 1 && corners[i + 1] <= 854);
        }
        // The hit box's centre is tapped with y flipped as 854 minus the y coordinate, since the
        // tap measures y down from the top of the view.
        this.device.tap(hit.x + hit.width / 2, 854 - hit.y - hit.height / 2);
        assertTrue(logs().contains("Chartboost: interstitial shown at promo"));
    }
}
