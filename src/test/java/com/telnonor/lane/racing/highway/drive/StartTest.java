/*
 * Checks the launch: the splash screen comes first and gives way to the menu once loading
 * finishes, and a back press while it shows finishes the activity.
 */
package com.telnonor.lane.racing.highway.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.framework.screen.Screen;
import com.telnonor.lane.racing.highway.drive.scene.SplashScreen;

import device.Device;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashLoadsEverythingThenGivesWayToTheMenu() throws Exception {
        this.device = new Device().start();
        // One frame after start, the splash is still current.
        assertTrue(Screen.director.getScreen() instanceof SplashScreen);
        waitForMenu(this.device);
        assertEquals("MainScreen (menu)", this.device.screen());
        Assets assets = Assets.getInstance();
        assertNotNull(assets.skeletonData.findAnimation("idle"));
        // Three overlays are registered by the time the menu shows, and a first launch wants the
        // rating prompt.
        assertEquals(3, Screen.director.getOverlays().size());
        assertTrue(Settings.getInstance().shouldShowRating());
    }

    @Test
    public void backOnTheSplashQuits() throws Exception {
        this.device = new Device().start().key(android.view.KeyEvent.KEYCODE_BACK);
        assertTrue(this.device.activity.isFinishing());
    }
}
