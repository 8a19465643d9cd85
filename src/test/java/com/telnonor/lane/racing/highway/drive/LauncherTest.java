/*
 * Checks the launcher activity from the outside: its view layout, the lifecycle and result calls
 * it passes on, which ad network it falls back to when one has nothing to show, banner visibility,
 * and what it skips offline. Almost every check reads log lines, so assertions compare exact
 * messages and their order. The system property stubs.nofill names a network that should fail to
 * fill. It is cleared after each test because system properties are shared by the whole JVM and
 * would otherwise leak into later tests.
 */
package com.telnonor.lane.racing.highway.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import device.Device;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LauncherTest extends AppTest {
    /**
     * Casts the static HighwayGame.ads to the Android implementation that the ad and offline tests
     * call directly.
     */
    private AndroidServices services() {
        return (AndroidServices) HighwayGame.ads;
    }

    @After
    public void fillEverything() {
        System.clearProperty("stubs.nofill");
    }

    /** The stand-ins' logs since the given count. */
    private static List<String> since(int count) {
        // count must not exceed the current number of lines, or subList throws. logs() builds a
        // fresh list on each call.
        return logs().subList(count, logs().size());
    }

    @Test
    public void onCreateLaysOutTheGameTheBannersAndTheIconFullScreen() throws Exception {
        // Only the layout is checked, so this test does not wait for the menu.
        this.device = new Device().start();
        Window window = this.device.activity.getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        RelativeLayout layout = (RelativeLayout) ((ViewGroup) this.device.activity.findViewById(android.R.id.content)).getChildAt(0);
        // Child 0 is the game's view. Children 1 and 2 are banners hidden with GONE at the bottom
        // centre, and child 3 is an image kept INVISIBLE at the top right.
        assertEquals(4, layout.getChildCount());
        assertEquals(((com.badlogic.gdx.backends.android.AndroidGraphics) this.device.activity.getGraphics()).getView(), layout.getChildAt(0));
        for (int i = 1; i < 3; i++) {
            assertTrue(layout.getChildAt(i) instanceof AdView);
            assertEquals(View.GONE, layout.getChildAt(i).getVisibility());
            int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(i).getLayoutParams()).getRules();
            assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
        }
        assertTrue(layout.getChildAt(3) instanceof ImageView);
        assertEquals(View.INVISIBLE, layout.getChildAt(3).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(3).getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
        assertTrue(logs().containsAll(List.of("MobileCore: init", "Chartboost: started", "Chartboost: onCreate")));
    }

    @Test
    public void theLifecycleIsPassedOnAndTheFirstStartAloneCaches() throws Exception {
        start();
        // Two caches are made at launch, one per location. The same count after the restart below
        // shows that restarting does not cache again.
        assertEquals(2, countCaches());
        int before = logs().size();
        // lifecycle() keeps frames drawing on another thread while pause and stop run.
        this.device.lifecycle(() -> this.device.controller.pause().stop());
        assertTrue(since(before).containsAll(List.of("AdMob: banner paused", "Chartboost: onPause", "PlayGames: helper stopped",
                "Flurry: session ended", "Chartboost: onStop")));
        this.device.controller.restart().resume();
        this.device.waitSeconds(1.1);
        assertTrue(logs().containsAll(List.of("Chartboost: onResume", "AdMob: banner resumed")));
        // One session start comes from the launch and one from the restart.
        assertEquals(2, Collections.frequency(logs(), "Flurry: session started"));
        assertEquals(2, countCaches());
        this.device.activity.onActivityResult(100, Activity.RESULT_OK, null);
        // -1 is the value of Activity.RESULT_OK, passed on together with request code 100.
        assertTrue(logs().contains("PlayGames: activity result 100 -1"));
        this.device.lifecycle(() -> this.device.controller.pause().stop().destroy());
        assertTrue(logs().containsAll(List.of("AdMob: banner destroyed", "Chartboost: onDestroy")));
    }

    private static int countCaches() {
        return Collections.frequency(logs(), "Chartboost: cached gameplay") + Collections.frequency(logs(), "Chartboost: cached promo");
    }

    @Test
    public void backGoesToChartboostFirstThenCloses() throws Exception {
        start();
        // Only the outcome is asserted: with no ad on screen, one back press finishes the
        // activity.
        this.device.activity.onBackPressed();
        assertTrue(this.device.activity.isFinishing());
    }

    @Test
    public void adReadyFollowsTheAdMobInterstitial() throws Exception {
        start();
        assertTrue(AndroidServices.isAdReady());
        assertTrue(services().showInterstitial());
        assertEquals("AdMob: interstitial shown", logs().get(logs().size() - 1));
        assertFalse(AndroidServices.isAdReady());
        // 66 frames is enough time for the replacement interstitial to load.
        this.device.waitSeconds(1.1);
        assertTrue(AndroidServices.isAdReady());
    }

    @Test
    public void theHelpersFirstCallbackLoadsTheOneOffInterstitialOnce() throws Exception {
        start();
        this.device.waitSeconds(1.1);
        assertEquals(1, Collections.frequency(logs(), "AdMob: interstitial shown"));
        // Calling b() and then a() must not bring a second showing.
        this.device.activity.b();
        this.device.activity.a();
        this.device.waitSeconds(1.1);
        assertEquals(1, Collections.frequency(logs(), "AdMob: interstitial shown"));
    }

    @Test
    public void aFailedOneOffHandsOverToMobileCore() throws Exception {
        // The failure is set only after 63 frames (1.05 × 60), so earlier loads still fill and
        // only loads during the next 60 frames fail.
        this.device = new Device().start().waitSeconds(1.05);
        System.setProperty("stubs.nofill", "admob");
        this.device.waitSeconds(1);
        assertTrue(logs().contains("MobileCore: interstitial: INTERSTITIAL_CLOSED"));
    }

    @Test
    public void mobileCoreNotReadyFallsBackToTheInHouseAd() throws Exception {
        start();
        System.setProperty("stubs.nofill", "mobilecore");
        this.device.activity.showMobileCoreInterstitial();
        int notReady = logs().lastIndexOf("MobileCore: interstitial: INTERSTITIAL_NOT_READY");
        this.device.waitSeconds(1.1);
        // If either line is missing, lastIndexOf or indexOf gives -1 and this assertion fails.
        assertTrue(notReady >= 0 && notReady < logs().indexOf("HomeSdk: fullscreen ad shown for gamewallet"));
    }

    @Test
    public void chartboostShowsACachedLocationRecachesItElseAdMob() throws Exception {
        start();
        services().showPromo();
        int shown = logs().indexOf("Chartboost: interstitial shown at promo");
        this.device.waitSeconds(1.1);
        assertTrue(shown >= 0 && shown < logs().lastIndexOf("Chartboost: cached promo"));
        // level is neither of the two cached locations, so the request goes to AdMob.
        this.device.activity.showChartboostInterstitial("level");
        assertEquals("AdMob: interstitial shown", logs().get(logs().size() - 1));
    }

    @Test
    public void fromTheThirdFailedLoadChartboostAlternatesMobileCoreAndAdMob() throws Exception {
        // The property is set before start, so both caches made at launch already fail and the two
        // caches below are the third and fourth failures.
        System.setProperty("stubs.nofill", "chartboost");
        start();
        int before = logs().size();
        Chartboost.cacheInterstitial("gameplay");
        this.device.waitSeconds(1.1);
        Chartboost.cacheInterstitial("gameplay");
        this.device.waitSeconds(1.1);
        List<String> logs = since(before);
        assertTrue(logs.indexOf("MobileCore: interstitial: INTERSTITIAL_CLOSED") < logs.lastIndexOf("AdMob: interstitial shown"));
        // Without this check, an absent line (-1) would let the ordering check above pass.
        assertTrue(logs.indexOf("MobileCore: interstitial: INTERSTITIAL_CLOSED") >= 0);
    }

    @Test
    public void theFirstBannerShowsAlone() throws Exception {
        start();
        services().showBanner();
        assertEquals(View.VISIBLE, ((View) get(this.device.activity, "bannerView")).getVisibility());
        assertEquals(View.GONE, ((View) get(this.device.activity, "secondBannerView")).getVisibility());
    }

    @Test
    public void offlineSkipsAdsRatingAndFacebook() throws Exception {
        start();
        // Turning the network off clears the active network info; turning it on restores the info
        // saved at start.
        this.device.network(false);
        int before = logs().size();
        assertFalse(services().showInterstitial());
        assertFalse(services().rateApp());
        assertFalse(services().followOnFacebook());
        services().showPromo();
        // None of the four calls writes any log line while offline.
        assertEquals(List.of(), since(before));
        assertFalse(Settings.getInstance().isRatingEnabled());
        this.device.network(true);
        assertTrue(services().showInterstitial());
        assertTrue(Settings.getInstance().isRatingEnabled());
    }
}
