/*
 * Drives the main menu the way a player would, tapping each button at its centre. It checks the
 * MainScreen state, the values written to preferences, the audio flags, the vibrator, sprite
 * colours and the intents the activity starts.
 */
package com.telnonor.lane.racing.highway.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.engine.util.AudioSettings;
import com.framework.ui.Button;
import com.telnonor.lane.racing.highway.drive.world.RoadTrack;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MenuTest extends AppTest {
    /**
     * These buttons are drawn on the menu together. pauseButton is left out of this list and only
     * its position is checked.
     */
    private static final String[] CONTROLS = {"startButton", "leaderboardButton", "achievementsButton", "soundToggleButton",
            "vibrateToggleButton", "infoButton", "ratePopupButton", "rateButton", "shareButton", "carColorButton", "themeButton"};

    @Test
    public void everyControlLiesOnScreenApartFromTheOthers() throws Exception {
        start();
        Rectangle screen = new Rectangle(0, 0, 480, 854);
        for (String name : CONTROLS) {
            assertTrue(name, screen.contains(bounds(name)));
            for (String other : CONTROLS) {
                // Each pair is checked in both orders, and a button is never compared with itself.
                assertTrue(name + " " + other, name.equals(other) || !bounds(name).overlaps(bounds(other)));
            }
        }
        // LEFT/TOP with the offset (40, -40) is the top left corner.
        Rectangle pause = bounds("pauseButton");
        // The pause button's centre is expected at (40, 814): 40 from the left and 854 − 40 from
        // the bottom.
        assertEquals(40, pause.x + pause.width / 2, 0.01f);
        assertEquals(814, pause.y + pause.height / 2, 0.01f);
    }

    @Test
    public void playStartsTheRaceWithTheTutorialOnlyWhileTheBestIsUnderThree() throws Exception {
        // A best of 2 is under three, so the first race opens the tutorial.
        start("HIGH_SCORE", 2);
        tap("startButton");
        assertEquals(1, state());
        assertEquals("TutorialScreen", this.device.overlays());
        this.device.key(KeyEvent.KEYCODE_BACK);
        RoadTrack race = get(main(), "race");
        // A crash at score 3 ends the race on the next frame and raises the best to 3, so the
        // replay below starts without the tutorial.
        race.score = 3;
        race.crashed = true;
        this.device.frames(1);
        tap("replayButton");
        assertEquals(1, state());
        assertEquals("", this.device.overlays());
    }

    @Test
    public void soundToggleFlipsSavesAndSwapsTheImage() throws Exception {
        start();
        tap("soundToggleButton");
        assertEquals(false, saved("CAN_PLAY_SOUND"));
        assertFalse(AudioSettings.musicEnabled || AudioSettings.soundEnabled);
        Button toggle = get(main(), "soundToggleButton");
        // The image the button shows is identified by comparing the sprite's U texture coordinate
        // with each region's.
        assertEquals(Assets.getInstance().musicOffButton.getU(), toggle.getSprite().getU(), 0);
        tap("soundToggleButton");
        assertEquals(true, saved("CAN_PLAY_SOUND"));
        assertTrue(AudioSettings.musicEnabled && AudioSettings.soundEnabled);
        assertEquals(Assets.getInstance().musicOnButton.getU(), toggle.getSprite().getU(), 0);
    }

    @Test
    public void vibrateToggleSavesAndVibratesOnlyWhenTurnedOn() throws Exception {
        start();
        Vibrator vibrator = this.device.activity.getSystemService(Vibrator.class);
        // Turning vibration off must not vibrate; turning it back on gives one 100 ms pulse.
        tap("vibrateToggleButton");
        assertEquals(false, saved("CAN_VIVRATE"));
        assertFalse(shadowOf(vibrator).isVibrating());
        tap("vibrateToggleButton");
        assertEquals(true, saved("CAN_VIVRATE"));
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void carColourAndThemeStepThroughSixAndWrap() throws Exception {
        start();
        RoadTrack race = get(main(), "race");
        // Copies keep the starting colours for the comparisons after the wrap.
        Color firstCar = race.player.sprite.getColor().cpy();
        Color firstTheme = ((Color) get(main(), "background")).cpy();
        tap("carColorButton");
        tap("themeButton");
        assertEquals(1, saved("CAR_COLOR"));
        assertEquals(1, saved("BG_COLOR"));
        assertNotEquals(firstCar, race.player.sprite.getColor());
        assertNotEquals(firstTheme, get(main(), "background"));
        Color theme = get(main(), "background");
        // The background sprite carries the theme colour with alpha forced to 1.
        assertEquals(new Color(theme.r, theme.g, theme.b, 1), ((Sprite) get(main(), "backgroundSprite")).getColor());
        // Five more taps make six in all, which wraps both saved indices from 1 back to 0 and
        // restores the first colours.
        for (int i = 0; i < 5; i++) {
            tap("carColorButton");
            tap("themeButton");
        }
        assertEquals(0, saved("CAR_COLOR"));
        assertEquals(0, saved("BG_COLOR"));
        assertEquals(firstCar, race.player.sprite.getColor());
        assertEquals(firstTheme, get(main(), "background"));
    }

    @Test
    public void infoPanelClosesOnlyOnItsOk() throws Exception {
        start();
        tap("infoButton");
        assertTrue((Boolean) get(main(), "infoOpen"));
        // While the info panel is open, tapping Play neither starts the race (state stays 0) nor
        // closes the panel.
        tap("startButton");
        assertTrue((Boolean) get(main(), "infoOpen"));
        assertEquals(0, state());
        tap("infoCloseButton");
        assertFalse((Boolean) get(main(), "infoOpen"));
    }

    @Test
    public void rateOpensThePopupAndMoreGamesTheStorePage() throws Exception {
        start();
        tap("ratePopupButton");
        assertTrue(Assets.getInstance().gameScreen.screen.isShowing());
        // 30 frames after the back key, the popup is hidden.
        this.device.key(KeyEvent.KEYCODE_BACK).waitSeconds(0.5);
        assertFalse(Assets.getInstance().gameScreen.screen.isShowing());
        tap("rateButton");
        Intent store = shadowOf(this.device.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.telnonor.lane.racing.highway.drive", store.getDataString());
    }

    @Test
    public void facebookOpensTheAppWhenInstalledElseTheBrowser() throws Exception {
        start();
        ShadowActivity activity = shadowOf(this.device.activity);
        tap("shareButton");
        // Without the app installed, the page opens in the browser. Once the package is registered
        // with the shadow package manager, the intent targets that app instead.
        assertEquals("http://www.fb.com/example.page", activity.getNextStartedActivity().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(this.device.activity.getPackageManager()).installPackage(facebook);
        tap("shareButton");
        Intent app = activity.getNextStartedActivity();
        assertEquals("com.facebook.katana", app.getPackage());
        assertTrue(app.getDataString().startsWith("fb://page/"));
    }

    @Test
    public void leaderboardSignsInFirstThenResendsUnlocksAndOpens() throws Exception {
        start("ACHIVE_TO_REPORT3", true);
        tap("leaderboardButton");
        // The player is not signed in yet, so the first tap only signs in and starts no activity.
        assertEquals(null, shadowOf(this.device.activity).getNextStartedActivityForResult());
        this.device.waitSeconds(1.1);
        assertTrue(logs().contains("PlayGames: signed in"));
        tap("leaderboardButton");
        // The pending flag saved at start is reported once the player is signed in. The board then
        // opens for a result with request code 100, the same code LauncherTest passes on.
        assertTrue(logs().contains("PlayGames: achievement achievement_points_5000 unlocked"));
        ShadowActivity.IntentForResult board = shadowOf(this.device.activity).getNextStartedActivityForResult();
        assertEquals(100, board.requestCode);
        assertEquals("leaderboard_best_score", board.intent.getStringExtra("leaderboardId"));
        tap("achievementsButton");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(this.device.activity).getNextStartedActivityForResult().intent.getAction());
    }
}
