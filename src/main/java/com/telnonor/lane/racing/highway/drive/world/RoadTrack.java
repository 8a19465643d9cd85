/*
 * Runs one road run: a camera follows the player up four lanes, overlaps are resolved, and new
 * rows are spawned ahead of the view. update moves the camera, finishes lane changes, moves the
 * car, and handles overlaps. A coin adds 30 points and one score. An obstacle sets crashed, starts
 * particles and adds 100 points. When the next row position comes into view, update spawns a row.
 * render draws the lane lines, the car, the obstacles and the particles through the track camera.
 * Obstacles are pooled up to 15 and kept sorted by y.
 */
package com.telnonor.lane.racing.highway.drive.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.framework.graphics.ViewportCamera;
import com.framework.screen.Screen;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class RoadTrack {
    private Assets assets;
    private Settings settings;
    public int score;
    /**
     * Pool cap; once reached, the lowest obstacle is reused instead of a new one being created.
     */
    private int maxObstacles;
    private Vector2 spawnPos;
    private float spawnStep;
    /**
     * World y of the most recent row, starting at 30; rows are added only when this comes within
     * the view top.
     */
    private float nextSpawnY;
    private int currentLane;
    private int spawnLane;
    private int[] laneOrder;
    private ArrayList<Obstacle> obstacles;
    private SpriteBatch batch;
    private ShapeRenderer laneLines;
    private ViewportCamera camera;
    private float halfWidth;
    private float halfHeight;
    private float laneWidth;
    public PlayerCar player;
    private ParticleEffect particles;
    public boolean crashed;
    private Color laneColor;

    public RoadTrack() {
        this.assets = Assets.getInstance();
        this.settings = Settings.getInstance();
        this.score = 0;
        this.maxObstacles = 15;
        this.spawnPos = new Vector2();
        this.nextSpawnY = 30.0f;
        this.currentLane = MathUtils.random(3);
        this.laneOrder = new int[4];
        this.obstacles = new ArrayList<Obstacle>();
        this.batch = Screen.batch;
        this.laneLines = new ShapeRenderer();
        final ViewportCamera camera = new ViewportCamera(12.0f, 21.35f);
        this.camera = camera;
        this.halfWidth = this.camera.getViewportWidth() / 2.0f;
        this.halfHeight = this.camera.getViewportHeight() / 2.0f;
        // The viewport is 12 wide, so halfWidth is 6 and laneWidth is 3, which puts lane
        // boundaries at x 0, 3, 6, 9 and 12.
        this.laneWidth = this.halfWidth / 2.0f;
        this.player = new PlayerCar(this.laneWidth);
        final ParticleEffect particles = new ParticleEffect();
        particles.load(Gdx.files.internal("data/partical/obstical.pe"), Gdx.files.internal("data/partical"));
        this.particles = particles;
        // With the car at y 3, the camera sits at 3 + 10.675 − 1 = 12.675 and the view top at
        // 23.35, below 30. So no row spawns here, and laneColor may still be unset.
        this.update(0.0f);
    }

    public final void dispose() {
        this.laneLines.dispose();
        this.particles.dispose();
    }

    public final void update(final float delta) {
        // Keeps the car 1 unit above the bottom of the view.
        this.camera.position.y = this.player.bounds.y + this.halfHeight - 1.0f;
        this.camera.update();
        final PlayerCar player = this.player;
        if (player.tilting) {
            // Ends a lane change once bounds.x reaches or passes the target lane position in the
            // direction of travel. It then aligns the car exactly, clears the tilt and zeroes the
            // sideways speed.
            if (player.velocity.x <= 0.0f && player.bounds.x <= player.offsetX + player.laneWidth / 2.0f + player.laneWidth * player.lane - player.bounds.width / 2.0f) {
                player.tilting = false;
                player.sprite.setRotation(0.0f);
                player.shadow.setRotation(0.0f);
                player.bounds.x = player.offsetX + player.laneWidth / 2.0f + player.laneWidth * player.lane - player.sprite.getWidth() / 2.0f;
                player.velocity.x = 0.0f;
            }
            if (player.velocity.x >= 0.0f && player.bounds.x >= player.offsetX + player.laneWidth / 2.0f + player.laneWidth * player.lane - player.bounds.width / 2.0f) {
                player.tilting = false;
                player.sprite.setRotation(0.0f);
                player.shadow.setRotation(0.0f);
                player.bounds.x = player.offsetX + player.laneWidth / 2.0f + player.laneWidth * player.lane - player.sprite.getWidth() / 2.0f;
                player.velocity.x = 0.0f;
            }
        }
        // Simple per-frame integration; velocity.y of 18 advances the car 18 units per second.
        player.bounds.x += player.velocity.x * delta;
        player.bounds.y += player.velocity.y * delta;
        player.sprite.setPosition(player.bounds.x, player.bounds.y);
        player.shadow.setPosition(player.bounds.x, player.bounds.y);
        for (final Obstacle element : this.obstacles) {
            if (element.bounds.overlaps(this.player.bounds)) {
                if (element.isCollectible()) {
                    // The collected flag makes each coin pay out only once.
                    if (!element.isCollected()) {
                        element.markCollected();
                        this.assets.collectSound.play();
                        this.settings.addPoints(30);
                        ++this.score;
                    }
                }
                else {
                    // Marking the obstacle hides it, and the crash burst is centered on it.
                    element.markCollected();
                    this.crashed = true;
                    // Tints the first emitter with RGB 1, 0, 1.
                    this.particles.getEmitters().get(0).getTint().setColors(new float[] { 1.0f, 0.0f, 1.0f });
                    this.particles.setPosition(element.bounds.x + element.bounds.width / 2.0f, element.bounds.y + element.bounds.height / 2.0f);
                    this.particles.start();
                    this.assets.collideSound.play();
                    this.settings.addPoints(100);
                }
            }
            // A collectible that scrolled off the bottom uncollected also ends the run
            if (element.isCollectible() && !element.isCollected() && element.bounds.y + element.bounds.height / 2.0f < this.camera.position.y - this.halfHeight) {
                this.crashed = true;
            }
        }
        // At most one row is spawned per update, spaced 15 to 18 units above the previous one.
        if (this.nextSpawnY < this.camera.position.y + this.halfHeight) {
            this.spawnStep = MathUtils.random(15.0f, 18.0f);
            this.nextSpawnY += this.spawnStep;
            this.spawnPos.y = this.nextSpawnY;
            this.shuffleLanes(this.currentLane);
            // The shuffle keeps currentLane at its own index, so laneOrder[0] (or laneOrder[1]
            // when the lane is 0) is always a different lane. The coin lane therefore changes
            // every row.
            if (this.currentLane != 0) {
                this.currentLane = this.laneOrder[0];
            }
            else {
                this.currentLane = this.laneOrder[1];
            }
            this.spawnLane = this.currentLane;
            // A coin appears only half the time, but its lane still stays free of obstacles.
            if (MathUtils.randomBoolean(0.5f)) {
                this.spawnObstacle(true);
            }
            this.shuffleLanes(this.currentLane);
            int placed = 0;
            // Every index except currentLane maps to one of the other three lanes, so each row
            // blocks all three with obstacles.
            for (int i = 0; i < this.laneOrder.length; ++i) {
                if (this.currentLane != i) {
                    this.spawnLane = this.laneOrder[i];
                    this.spawnObstacle(false);
                    if (3 == ++placed) {
                        break;
                    }
                }
            }
        }
    }

    public final void render(final float delta) {
        this.batch.setProjectionMatrix(this.camera.combined);
        this.laneLines.setProjectionMatrix(this.camera.combined);
        this.laneLines.begin(ShapeRenderer.ShapeType.Line);
        this.laneLines.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Five vertical lines at x 0, 3, 6, 9 and 12 span the visible height.
        for (int i = 0; i < 5; ++i) {
            this.laneLines.line(this.laneWidth * i, this.camera.position.y - this.halfHeight, this.laneWidth * i, this.camera.position.y + this.halfHeight);
        }
        this.laneLines.end();
        this.batch.begin();
        this.player.draw(this.batch);
        final Iterator<Obstacle> iterator = this.obstacles.iterator();
        while (iterator.hasNext()) {
            iterator.next().draw(this.batch);
        }
        // The particles are drawn after the obstacles, so the crash burst appears on top.
        this.particles.draw(this.batch, delta);
        this.batch.end();
    }

    public final void steer(final float screenX) {
        // Scales screenX by 1/40 and compares it with halfWidth 6. For example, screenX 300 gives
        // 7.5, which steers right, while screenX 200 gives 5, which steers left.
        if (screenX / 40.0f > this.halfWidth) {
            this.player.changeLane(false);
        }
        else {
            this.player.changeLane(true);
        }
    }

    // Shuffles the lane order while leaving the given lane in place
    private void shuffleLanes(final int keptLane) {
        // Starts from the identity order 0, 1, 2, 3 before swapping.
        for (int i = 0; i < this.laneOrder.length; ++i) {
            this.laneOrder[i] = i;
        }
        for (int j = 0; j < this.laneOrder.length; ++j) {
            final int random = MathUtils.random(3);
            // Swaps that touch keptLane as the source or the target are skipped, so
            // laneOrder[keptLane] stays equal to keptLane.
            if (j != keptLane && random != keptLane) {
                final int swap = this.laneOrder[j];
                this.laneOrder[j] = this.laneOrder[random];
                this.laneOrder[random] = swap;
            }
        }
    }

    private void spawnObstacle(final boolean collectible) {
        // Puts the row at the lane center. For example, spawnLane 2 gives 1.5 + 6 = 7.5.
        this.spawnPos.x = this.laneWidth / 2.0f + this.laneWidth * this.spawnLane;
        if (this.obstacles.size() < this.maxObstacles) {
            this.obstacles.add(new Obstacle(this.spawnPos, collectible, this.laneColor));
        }
        else {
            // Index 0 holds the lowest obstacle because the list is sorted after every spawn.
            this.obstacles.get(0).reset(this.spawnPos, collectible);
        }
        Collections.sort(this.obstacles);
    }

    public final void setLaneColor(final Color laneColor) {
        this.laneColor = laneColor;
    }
}
