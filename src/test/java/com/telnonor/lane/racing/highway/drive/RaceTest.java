/*
 * Plays races through MainScreen's RoadTrack: the tutorial overlay, steering, coin and barrier
 * collisions, the obstacle pool, pausing, and the game-over save and retry. Most tests save a best
 * of 3 so the tutorial stays closed. state() reads 0 on the menu, 1 while racing, 2 when paused
 * and 3 after game over. Tests set RoadTrack fields such as score and crashed directly, then let
 * one frame run so the game reacts.
 */
package com.telnonor.lane.racing.highway.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.telnonor.lane.racing.highway.drive.scene.MainScreen;
import com.telnonor.lane.racing.highway.drive.world.Obstacle;
import com.telnonor.lane.racing.highway.drive.world.PlayerCar;
import com.telnonor.lane.racing.highway.drive.world.RoadTrack;

import java.util.List;

import org.junit.Test;

public class RaceTest extends AppTest {
    private RoadTrack race() {
        return get(main(), "race");
    }

    private void startRace(Object... preferences) throws Exception {
        start(preferences);
        tap("startButton");
    }

    @Test
    public void tutorialPagesOnWhileTheRaceWaitsBehindIt() throws Exception {
        startRace();
        float y = race().player.bounds.y;
        // Three taps at x 420 and one at x 60, each followed by 12 frames, must leave the popup on
        // page 2 while the car has not moved.
        for (float[] tap : new float[][] {{420, 794}, {60, 794}, {420, 794}, {420, 794}}) {
            this.device.tap(tap[0], tap[1]).waitSeconds(0.2);
        }
        assertEquals(2, (int) get(get(main(), "popup"), "page"));
        assertEquals(y, race().player.bounds.y, 0);
        // The next tap closes the tutorial, and the car's y then grows.
        this.device.tap(420, 794).waitSeconds(0.2);
        assertEquals("", this.device.overlays());
        assertTrue(race().player.bounds.y > y);
    }

    @Test
    public void backKeyClosesTheTutorial() throws Exception {
        startRace();
        this.device.key(KeyEvent.KEYCODE_BACK);
        assertEquals("", this.device.overlays());
        assertEquals(1, state());
    }

    @Test
    public void tapsAndArrowsSteerOneLaneWithinTheRoad() throws Exception {
        startRace("HIGH_SCORE", 3);
        PlayerCar car = race().player;
        // Lanes run from 0 to 3, and the car starts in lane 2.
        assertEquals(2, car.lane);
        // x 400 lies in the right half of the 480-wide screen, so the car moves one lane right and
        // tilts −15 degrees.
        this.device.tap(400, 600);
        assertEquals(3, car.lane);
        assertTrue(car.tilting);
        assertEquals(-15, car.sprite.getRotation(), 0);
        this.device.waitSeconds(0.3);
        assertFalse(car.tilting);
        // After 18 frames the tilt ends with the car centred on lane 3: x = 3 × 3.5 − width / 2.
        assertEquals(3 * 3.5f - car.bounds.width / 2, car.bounds.x, 0.001f);
        this.device.tap(400, 600).key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, car.lane);
        // Lane 3 is the last one, so a right tap and the right key leave the car there. One left
        // key and three left taps then go 3, 2, 1, 0 and stop at 0.
        this.device.key(KeyEvent.KEYCODE_DPAD_LEFT).tap(100, 600).tap(100, 600).tap(100, 600);
        assertEquals(0, car.lane);
    }

    @Test
    public void coinsScoreAndBarriersCrash() throws Exception {
        startRace("HIGH_SCORE", 3);
        int[] collected = new int[1];
        int[] collided = new int[1];
        // Counting sounds replace the shared collect and collide sounds so their plays can be
        // checked.
        Assets.getInstance().collectSound = counting(collected);
        Assets.getInstance().collideSound = counting(collided);
        List<Obstacle> road = get(race(), "obstacles");
        // Built with true and the player's colour, this obstacle counts as a coin. Placed on the
        // car, it is collected on the next frame.
        Obstacle item = new Obstacle(new Vector2(), true, race().player.sprite.getColor());
        item.bounds.setPosition(race().player.bounds.x, race().player.bounds.y);
        road.add(item);
        this.device.frames(1);
        assertEquals(1, race().score);
        assertEquals(1, collected[0]);
        assertEquals(30, saved("TOTAL_POINT"));
        assertEquals(1, state());
        // reset with false turns the same obstacle into a barrier, which ends the race.
        item.reset(new Vector2(), false);
        item.bounds.setPosition(race().player.bounds.x, race().player.bounds.y);
        this.device.frames(1);
        assertEquals(1, collided[0]);
        assertEquals(3, state());
        assertEquals(131, saved("TOTAL_POINT"));
    }

    @Test
    public void aCoinLeftBehindEndsTheRun() throws Exception {
        startRace("HIGH_SCORE", 3);
        List<Obstacle> road = get(race(), "obstacles");
        // A coin 20 units behind the car, off to the left, was never collected, which is enough to
        // end the run.
        road.add(new Obstacle(new Vector2(-5, race().player.bounds.y - 20), true, race().player.sprite.getColor()));
        this.device.frames(1);
        assertEquals(3, state());
    }

    @Test
    public void rowsSpawnAheadInAPoolOfFifteen() throws Exception {
        start();
        // This RoadTrack is not attached to the screen. It is updated directly in 0.1 s steps for
        // 60 s of road time, with the car moved off the road before each step.
        RoadTrack road = new RoadTrack();
        road.setLaneColor(race().player.sprite.getColor());
        List<Obstacle> items = get(road, "obstacles");
        for (int i = 0; i < 600; i++) {
            road.player.bounds.x = -100;
            road.update(0.1f);
            assertTrue(items.size() <= 15);
        }
        assertEquals(15, items.size());
        assertTrue(items.get(14).bounds.y > road.player.bounds.y);
        for (int i = 1; i < items.size(); i++) {
            assertTrue(items.get(i - 1).bounds.y <= items.get(i).bounds.y);
        }
    }

    @Test
    public void pauseResumeAndMenuWithTheirClicksAndMusic() throws Exception {
        startRace("HIGH_SCORE", 3);
        int[] clicks = new int[1];
        Assets.getInstance().clickSound = counting(clicks);
        RoadTrack running = race();
        assertTrue(Assets.getInstance().music.player.isPlaying());
        tap("pauseButton");
        assertEquals(2, state());
        assertEquals(bounds("resumeButton").y, bounds("menuButton").y, 0);
        assertFalse(Assets.getInstance().music.player.isPlaying());
        tap("resumeButton");
        assertEquals(1, state());
        assertSame(running, race());
        assertEquals(2, running.player.lane);
        // The back key pauses a running race, as the pause button does.
        this.device.key(KeyEvent.KEYCODE_BACK);
        assertEquals(2, state());
        tap("menuButton");
        assertEquals(0, state());
        assertNotSame(running, race());
        // There are three clicks, one for each button tapped and none for the back key.
        assertEquals(3, clicks[0]);
    }

    @Test
    public void losingFocusPausesTheRace() throws Exception {
        startRace("HIGH_SCORE", 3);
        // controller.pause() runs while frames keep drawing on another thread, as lifecycle()
        // requires.
        this.device.lifecycle(() -> this.device.controller.pause());
        assertEquals(2, state());
    }

    @Test
    public void gameOverSavesTheBestAddsPointsAndUnlocksOnce() throws Exception {
        start("HIGH_SCORE", 3, "TOTAL_POINT", 95);
        // Signing in first (66 frames) lets the score and unlocks below be sent.
        tap("leaderboardButton");
        this.device.waitSeconds(1.1);
        tap("startButton");
        race().score = 12;
        race().crashed = true;
        // One frame ends the race: the best rises from 3 to 12, and the total from 95 to 107 (95 +
        // 12).
        this.device.frames(1);
        assertEquals(3, state());
        assertFalse(Assets.getInstance().music.player.isPlaying());
        assertEquals(12, saved("HIGH_SCORE"));
        assertTrue((Boolean) get(main(), "newBest"));
        assertEquals(107, saved("TOTAL_POINT"));
        assertEquals(true, saved("ACHIVE_TO_REPORT0"));
        assertEquals(true, saved("ACHIVE_TO_REPORT5"));
        assertEquals(null, saved("ACHIVE_TO_REPORT6"));
        List<String> logs = logs();
        assertTrue(logs.contains("PlayGames: score 12 submitted to leaderboard_best_score"));
        assertTrue(logs.contains("PlayGames: achievement achievement_best_10 unlocked"));
        assertTrue(logs.contains("PlayGames: achievement achievement_points_100 unlocked"));
        tap("replayButton");
        assertEquals(1, state());
        // Replay starts from score 0, and with a best of 12 there is no tutorial.
        assertEquals(0, race().score);
        assertFalse((Boolean) get(main(), "newBest"));
        assertEquals("", this.device.overlays());
    }

    @Test
    public void aGameBuiltWithoutAListenerStillRacesSavesTheBestAndUnlocks() throws Exception {
        start("HIGH_SCORE", 3, "TOTAL_POINT", 95, "ACHIVE_TO_REPORT3", true);
        // A second game is created directly. It renders alongside the device's frames until its
        // own screen is MainScreen, for at most 600 frames.
        HighwayGame game = new HighwayGame();
        game.create();
        for (int frame = 0; frame < 600 && !(game.getScreen() instanceof MainScreen); frame++) {
            this.device.frames(1);
            game.render();
        }
        tap("leaderboardButton");
        tap("startButton");
        race().score = 12;
        race().crashed = true;
        game.render();
        assertEquals(3, state());
        assertEquals(12, saved("HIGH_SCORE"));
        assertEquals(true, saved("ACHIVE_TO_REPORT0"));
        assertEquals(true, saved("ACHIVE_TO_REPORT5"));
    }

    @Test
    public void retryShowsTheTutorialAgainWhileTheBestIsUnderThree() throws Exception {
        startRace();
        this.device.key(KeyEvent.KEYCODE_BACK);
        // The race ends at score 0, so the best stays under three and the replay opens the
        // tutorial again.
        race().crashed = true;
        this.device.frames(1);
        tap("replayButton");
        assertEquals("TutorialScreen", this.device.overlays());
        this.device.key(KeyEvent.KEYCODE_BACK);
        race().crashed = true;
        this.device.frames(1);
        tap("menuButton");
        assertEquals(0, state());
    }
}
