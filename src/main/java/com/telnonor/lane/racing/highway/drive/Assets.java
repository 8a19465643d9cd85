/*
 * Gathers the sprites, sounds, font and skeleton the game draws from an AssetManager that has
 * already loaded them, and exposes them as public fields of one shared instance. initialize must
 * run after loading finishes and before getInstance, which returns null until then. The
 * constructor pulls the font, the resource and UI atlases, the rate popup, the sounds and music,
 * the help pages and the RateUs pack in that order. loadPromo is separate and builds the promo
 * skeleton only when called. scaleToWorld shrinks gameplay sprites so that 40 pixels make one
 * world unit.
 */
package com.telnonor.lane.racing.highway.drive;

import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.framework.graphics.Aligner;
import com.framework.audio.MusicTrack;
import com.framework.audio.SoundEffect;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.telnonor.lane.racing.highway.drive.scene.ui.ExitPrompt;
import com.telnonor.lane.racing.highway.drive.scene.ui.GameScreen;
import com.telnonor.lane.racing.highway.drive.scene.ui.InfoScreen;

public final class Assets {
    private static Assets instance;

    public static Assets getInstance() {
        return instance;
    }

    /**
     * Each call replaces the shared instance with a new one built from assetManager.
     */
    public static void initialize(AssetManager assetManager) {
        instance = new Assets(assetManager);
    }

    private AssetManager assets;

    /**
     * Field initializers run before this body, so the arrays declared further down already exist
     * when the loaders fill them.
     */
    private Assets(AssetManager assets) {
        this.assets = assets;

        font = assets.get("data/font.fnt", BitmapFont.class);

        loadResources();
        loadUi();

        TextureAtlas rateAtlas = assets.get("data/rate.pack", TextureAtlas.class);
        this.popup = rateAtlas.createSprite("popup");
        this.icon = rateAtlas.createSprite("icon");
        this.laterButton = rateAtlas.createSprite("later");
        this.needButton = rateAtlas.createSprite("need");
        this.rateTitle = rateAtlas.createSprite("rate");

        this.clickSound = new SoundEffect(assets.get("data/sfx/click.mp3", Sound.class));
        this.collectSound = new SoundEffect(assets.get("data/sfx/collect.mp3", Sound.class));
        this.collideSound = new SoundEffect(assets.get("data/sfx/collide.mp3", Sound.class));
        this.laneChangeSound = new SoundEffect(assets.get("data/sfx/laneChange.mp3", Sound.class));
        this.music = new MusicTrack(assets.get("data/sfx/music.wav", Music.class));

        loadHelp();

        // Load RateUs pack
        TextureAtlas rateUsAtlas = assets.get("data/rateUs.pack", TextureAtlas.class);
        this.rateUsTitle = rateUsAtlas.createSprite("rate");

        // The mask is given a fixed 480 by 854 size, unlike the atlas sprites, which keep their
        // pixel size or go through scaleToWorld.
        rateMask = new Sprite(assets.get("data/rateMask.png", Texture.class));
        rateMask.setSize(480f, 854f);

        rateUsCredit = rateUsAtlas.createSprite("credit");
    }

    /**
     * Help pages are always wrapped as AtlasSprites built from the indexed regions, while the help
     * texts come from indexed createSprite calls.
     */
    private void loadHelp() {
        TextureAtlas helpAtlas = assets.get("data/help/help.pack", TextureAtlas.class);

        this.helpShadow = helpAtlas.createSprite("shadow");

        // Index i reads the help region with index i, so the array length of 3 sets how many pages
        // are read.
        for (int i = 0; i < helpPages.length; i++) {
            this.helpPages[i] = new TextureAtlas.AtlasSprite(helpAtlas.findRegion("help", i));
        }

        for (int i = 0; i < helpTexts.length; i++) {
            this.helpTexts[i] = helpAtlas.createSprite("helpText", i);
        }

        this.howToPlay = helpAtlas.createSprite("htp");
        this.helpNextButton = helpAtlas.createSprite("next");
        this.helpOkButton = helpAtlas.createSprite("ok");
    }

    private void loadUi() {
        TextureAtlas uiAtlas = assets.get("data/pack/ui.pack", TextureAtlas.class);

        this.achievementsButton = uiAtlas.createSprite("achi");
        this.facebookButton = uiAtlas.createSprite("fb");
        this.leaderboardButton = uiAtlas.createSprite("leader");
        this.moreGamesButton = uiAtlas.createSprite("moregames");
        this.musicOnButton = uiAtlas.createSprite("musicon");
        this.musicOffButton = uiAtlas.createSprite("musicoff");
        this.playButton = uiAtlas.createSprite("play");
        this.rateButton = uiAtlas.createSprite("rate");
        this.vibrateButton = uiAtlas.createSprite("viberate");
        this.button = uiAtlas.createSprite("button");
        this.creditButton = uiAtlas.createSprite("credit");
        this.laneIcon = uiAtlas.createSprite("lane");
        this.vibrateOffButton = uiAtlas.createSprite("viberateoff");
        // Only index 0 of the indexed retry region is used.
        this.retryButton = uiAtlas.createSprite("retry", 0);
        this.homeButton = uiAtlas.createSprite("home");
        this.okIcon = uiAtlas.createSprite("ok");
        this.mask = uiAtlas.createSprite("mask");
        this.gameOver = uiAtlas.createSprite("gameover");
        this.highScore = uiAtlas.createSprite("highscore");
        this.scoreTitle = uiAtlas.createSprite("score");
        this.pausedTitle = uiAtlas.createSprite("paused");
        this.resumeButton = uiAtlas.createSprite("resume");
        // Car icons keep their pixel size, unlike carSprites, which are scaled to world units.
        for (int i = 0; i < carIcons.length; i++)
            this.carIcons[i] = uiAtlas.createSprite("car", i);
        this.backgroundButton = uiAtlas.createSprite("bgButton");

        // Coins are scaled to world units, like the cars and obstacles.
        for(int i = 0; i < coinSprites.length; i++) {
            this.coinSprites[i] = uiAtlas.createSprite("coin", i);
            scaleToWorld(this.coinSprites[i]);
        }

        this.newIcon = uiAtlas.createSprite("new");
    }

    /**
     * Cars and obstacles are read as indexed regions 0 and 1 and scaled to world units; the pause
     * button keeps its pixel size.
     */
    private void loadResources() {
        TextureAtlas resourcesAtlas = assets.get("data/pack/resorce.pack", TextureAtlas.class);

        for (int i = 0; i < carSprites.length; i++) {
            this.carSprites[i] = resourcesAtlas.createSprite("car", i);
            scaleToWorld(this.carSprites[i]);
        }

        for (int i = 0; i < obstacleSprites.length; i++) {
            this.obstacleSprites[i] = resourcesAtlas.createSprite("obstacle", i);
            scaleToWorld(this.obstacleSprites[i]);
        }

        this.pauseButton = resourcesAtlas.createSprite("pause");
    }

    /**
     * The constructor does not call this, so the promo atlas must already be loaded in the manager
     * when it is called. The skeleton is read at spriteScale, so a position of 100 pixels in the
     * JSON becomes 60.
     */
    public final void loadPromo() {
        TextureAtlas promoScreen = assets.get("data/promo/plane.atlas", TextureAtlas.class);

        this.atlasLoader = new AtlasAttachmentLoader(promoScreen);
        SkeletonJson loader = new SkeletonJson(this.atlasLoader);
        loader.setScale(this.spriteScale);
        this.skeletonData = loader.readSkeletonData(Gdx.files.internal("data/promo/plane.json"));
        this.promoPlane = new InfoScreen();
    }

    /**
     * Divides both sides by 40 and recentres the origin: a 120 by 80 pixel region becomes 3 by 2
     * units, with its origin at 1.5, 1.
     */
    private static void scaleToWorld(Sprite sprite) {
        sprite.setSize(sprite.getWidth() / 40.0f, sprite.getHeight() / 40.0f);
        sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
    }

    public SkeletonData skeletonData;
    public ExitPrompt ratePrompt;
    public InfoScreen promoPlane;
    public GameScreen gameScreen;

    public AtlasAttachmentLoader atlasLoader;

    /**
     * Scale of the promo plane's skeleton.
     */
    public final float spriteScale = 0.6f;

    public BitmapFont font;

    public Sprite resumeButton;
    public Sprite homeButton;
    public Sprite pausedTitle;
    public Sprite backgroundButton;

    // Rate popup sprites
    public Sprite popup;
    public Sprite icon;
    public Sprite laterButton;
    public Sprite needButton;
    public Sprite rateTitle;

    // Help page sprites
    public Sprite[] helpTexts = new Sprite[3];
    public TextureAtlas.AtlasSprite[] helpPages = new TextureAtlas.AtlasSprite[3];
    public Sprite helpOkButton;
    public Sprite helpNextButton;
    public Sprite howToPlay;
    public Sprite helpShadow;

    // Menu sprites
    public Sprite achievementsButton;
    public Sprite facebookButton;
    public Sprite leaderboardButton;
    public Sprite moreGamesButton;
    public Sprite musicOnButton;
    public Sprite musicOffButton;
    public Sprite playButton;
    public Sprite rateButton;
    public Sprite vibrateButton;
    public Sprite button;
    public Sprite creditButton;
    public Sprite laneIcon;
    public Sprite vibrateOffButton;
    public Sprite newIcon;

    public Aligner aligner = new Aligner();

    // Resource pack sprites
    public Sprite[] carSprites = new Sprite[2];
    public Sprite[] obstacleSprites = new Sprite[2];
    public Sprite pauseButton;

    /**
     * Filled from the ui.pack car regions 0 and 1.
     */
    public Sprite[] carIcons = new Sprite[2];
    public Sprite okIcon;
    public Sprite mask;

    // Coin sprites
    public Sprite[] coinSprites = new Sprite[2];

    // Sound management
    public SoundEffect clickSound;
    public SoundEffect collectSound;
    public SoundEffect collideSound;
    public SoundEffect laneChangeSound;
    public MusicTrack music;

    // Result Sprites
    public Sprite gameOver;
    public Sprite highScore;
    public Sprite scoreTitle;
    public Sprite retryButton;

    // RateUs sprites
    public Sprite rateUsTitle;
    public Sprite rateMask;
    public Sprite rateUsCredit;
}
