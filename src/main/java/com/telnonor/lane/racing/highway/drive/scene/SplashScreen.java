/*
 * Shows a logo while an AssetManager loads the game's atlases, font, sounds and music, then builds
 * the shared game objects and switches to MainScreen. The constructor queues every asset, and each
 * per-frame update call advances loading until the manager reports completion. Then Settings is
 * created before its stats ticker is wired, Assets is initialized from the loaded manager, and the
 * overlays are built afterwards because ExitPrompt reads its sprites from Assets when constructed.
 * The logo comes from a separately loaded atlas, so it can be drawn while the queue is still
 * loading.
 */
package com.telnonor.lane.racing.highway.drive.scene;

import com.framework.graphics.Aligner;
import com.framework.graphics.Aligner.Alignment;
import com.framework.graphics.ViewportCamera;
import com.framework.screen.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.Settings;
import com.telnonor.lane.racing.highway.drive.ui.FrameTicker;
import com.telnonor.lane.racing.highway.drive.ui.RatePopup;
import com.telnonor.lane.racing.highway.drive.scene.ui.ExitPrompt;
import com.telnonor.lane.racing.highway.drive.scene.ui.GameScreen;

public final class SplashScreen extends Screen {

    private Aligner aligner = new Aligner();
    /**
     * Holds every queued asset and is handed to Assets.initialize; dispose here does not release
     * it, so the loaded resources stay available to later screens.
     */
    private AssetManager assets = new AssetManager();
    private Sprite logo;

    public SplashScreen() {
        super();
        // load only queues an asset; nothing can be used until update reports that loading is
        // done.
        assets.load("data/promo/plane.atlas", TextureAtlas.class);
        assets.load("data/pack/resorce.pack", TextureAtlas.class);
        assets.load("data/pack/ui.pack", TextureAtlas.class);
        assets.load("data/font.fnt", BitmapFont.class);

        assets.load("data/rate.pack", TextureAtlas.class);
        assets.load("data/rateUs.pack", TextureAtlas.class);
        assets.load("data/rateMask.png", Texture.class);

        assets.load("data/help/help.pack", TextureAtlas.class);


        assets.load("data/sfx/click.mp3", Sound.class);
        assets.load("data/sfx/collect.mp3", Sound.class);
        assets.load("data/sfx/collide.mp3", Sound.class);
        assets.load("data/sfx/laneChange.mp3", Sound.class);
        assets.load("data/sfx/music.wav", Music.class);
        // Loaded immediately, outside the AssetManager, so the logo is ready on the first frame.
        logo = new TextureAtlas(Gdx.files.internal("data/splash/splash.pack")).createSprite("telnonor");
        camera = new ViewportCamera(480, 854);
        camera.keepAspectRatio = true;
        // Runs the layout once, so the logo is centered and the batch projection is set before the
        // first render.
        resize(0, 0);
    }

    @Override
    public final boolean onBackPressed() {
        // Pressing back on the splash screen quits the app.
        Gdx.app.exit();

        return false;
    }

    @Override
    public final void resize(int width, int height) {
        // Recomputes the viewport, then centers both the camera and the logo at half its size; a
        // 480 by 854 viewport gives 240, 427.
        camera.updateViewport();
        float x = camera.getViewportWidth() / 2f;
        float y = camera.getViewportHeight() / 2f;
        camera.setCenter(x, y);
        aligner.align(logo, Alignment.CENTER, Alignment.CENTER, x, y, 0, 0);
        batch.setProjectionMatrix(camera.combined);
        super.resize(width, height);
    }

    @Override
    public final void update(float delta) {
        // Returns true once every queued asset is loaded; before that, each call loads a slice and
        // nothing else happens here.
        if (assets.update()) {
            // Init Settings
            Settings.createInstance();
            //init ticker
            FrameTicker ticker = Settings.getInstance().stats;
            ticker.settings = Settings.getInstance();
            // feedback may be null, so it is started only when present.
            if (ticker.feedback != null) {
                ticker.feedback.start();
            }

            // Init Assets
            Assets.initialize(assets);

            // These must follow Assets.initialize, because ExitPrompt's fields read sprites from
            // Assets.getInstance() when it is built.
            Assets.getInstance().loadPromo();
            Assets.getInstance().ratePrompt = new ExitPrompt();
            Assets.getInstance().gameScreen = new GameScreen(new RatePopup());

            director.setScreen(new MainScreen());
            // This dispose frees only the logo's texture; the manager's assets stay in use through
            // Assets.
            dispose();
        }
    }

    @Override
    public final void render(float delta) {
        // Clears the screen to solid red behind the logo.
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        logo.draw(batch);
        batch.end();
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final boolean isIdle() {
        return true;
    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void dispose() {
        logo.getTexture().dispose();
    }

    @Override
    public final boolean touchDown(int pointer) {
        return false;
    }

    @Override
    public final boolean touchUp(int pointer) {
        return false;
    }

    @Override
    public final boolean touchDragged(int pointer) {
        return false;
    }
}
