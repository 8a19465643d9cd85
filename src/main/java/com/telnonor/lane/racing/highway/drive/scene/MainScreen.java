/*
 * Runs the highway game's single screen as a four-state machine (menu 0, playing 1, paused 2, game
 * over 3) held in state and changed only through setState. setState lays out the buttons for the
 * new state, starts, pauses or stops the music, and then sets banner and ad visibility. Each
 * frame, update advances the RoadTrack only while playing, and render clears to the theme colour,
 * draws the track and then that state's overlay. Input is split: touchDown records the state and
 * performs the button actions, while touchUp reuses that recorded state to play the click sound or
 * steer. Update, render and the touch handlers do nothing here while a tutorial popup exists and
 * is active.
 */
package com.telnonor.lane.racing.highway.drive.scene;

import com.framework.graphics.Aligner;
import com.framework.graphics.Aligner.Alignment;
import com.framework.audio.MusicTrack;
import com.framework.screen.Screen;
import com.framework.ui.Button;
import com.framework.ui.Label;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.telnonor.lane.racing.highway.drive.Assets;
import com.telnonor.lane.racing.highway.drive.HighwayGame;
import com.telnonor.lane.racing.highway.drive.Settings;
import com.telnonor.lane.racing.highway.drive.ui.FrameTicker;
import com.telnonor.lane.racing.highway.drive.world.RoadTrack;
import com.telnonor.lane.racing.highway.drive.scene.ui.ExitPrompt;
import com.telnonor.lane.racing.highway.drive.scene.ui.TutorialScreen;

public final class MainScreen extends Screen {
	/**
	 * The four state codes are final fields with constant initializers, which makes them constant
	 * variables, so the switch statements can use them as case labels.
	 */
	private final int statePaused = 2;
	private final int stateGameOver = 3;
	private final int stateMenu = 0;
	private final int statePlaying = 1;
	/**
	 * True while the info popup is open over the menu; menu presses then reach only
	 * infoCloseButton, and render draws the popup on top of the menu.
	 */
	private boolean infoOpen;
	private Assets assets;
	private Color background;
	private Button ratePopupButton;
	private Button soundToggleButton;
	/**
	 * Replaced by a fresh RoadTrack each time setState enters the menu, after the previous one is
	 * disposed.
	 */
	private RoadTrack race;
	private Label bestLabel;
	private Button carColorButton;
	private float centerX;
	private float centerY;
	private Label scoreLabel;
	private Settings data;
	private Button leaderboardButton;
    private Button achievementsButton;
	private Button vibrateToggleButton;
	private Button rateButton;
	private Button resumeButton;
	private Button infoCloseButton;
	/**
	 * Set at game over when the score beat the stored best, and cleared on entering the menu; it
	 * decides whether newIcon is drawn.
	 */
	private boolean newBest;
	private Button infoButton;
	private Button menuButton;
	private Color accent;
	private Sprite backgroundSprite;
	/**
	 * Two sprites made from the first two carIcons; updateCarColor tints only index 0.
	 */
	private Sprite[] indicators;
	/**
	 * Created on the first info press and then reused for every later opening.
	 */
	private NinePatch popupFrame;
    private Button shareButton;
	private int state;
	/**
	 * State in effect at the latest touchDown, or -1 once touchUp has used it; -1 matches no case,
	 * so a release with no recorded press does nothing.
	 */
	private int touchDownState = -1;
	private Button startButton;
	private Button themeButton;
	private Button replayButton;
	private Button pauseButton;
	/**
	 * Created when play starts while the stored best is below 3; while it is non-null and active
	 * it blocks this screen's update, render and touch handling.
	 */
	private TutorialScreen popup;
	/**
	 * setState(stateMenu) near the end must run before the first update or render, because it
	 * creates the RoadTrack that those methods and updateCarColor read.
	 */
	public MainScreen() {
		assets = Assets.getInstance();
		data = Settings.getInstance();
		indicators = new Sprite[2];
		background = new Color();
		accent = new Color();
		scoreLabel = new Label(assets.font, "");
		bestLabel = new Label(assets.font, data.getHighScore() + "");
		// Half the viewport size, used as the anchor for all layout; a 480 by 800 viewport gives
		// 240 and 400.
		centerX = camera.getViewportWidth() / 2.0F;
		centerY = camera.getViewportHeight() / 2.0F;
		startButton = new Button(assets.playButton, "play");
		startButton.setup();
		startButton.setPosition(0.0F, 0.0F);
		pauseButton = new Button(assets.pauseButton, "pause");
		pauseButton.setup();
		pauseButton.setPosition(40.0F, -40.0F);
		leaderboardButton = new Button(assets.leaderboardButton, "pause");
		leaderboardButton.setup();
		achievementsButton = new Button(assets.achievementsButton, "pause");
		achievementsButton.setup();
		// The starting texture follows the stored setting, and touchDown swaps it on every toggle
		// so it keeps matching.
		soundToggleButton = new Button(data.isSoundEnabled() ? assets.musicOnButton : assets.musicOffButton, "pause");
		soundToggleButton.setup();
		vibrateToggleButton = new Button(data.isVibrateEnabled() ? assets.vibrateButton : assets.vibrateOffButton, "pause");
		vibrateToggleButton.setup();
		infoButton = new Button(assets.creditButton, "pause");
		infoButton.setup();
		ratePopupButton = new Button(assets.rateButton, "pause");
		ratePopupButton.setup();
		rateButton = new Button(assets.moreGamesButton, "pause");
		rateButton.setup();
		shareButton = new Button(assets.facebookButton, "pause");
		shareButton.setup();
		themeButton = new Button(assets.button, "pause");
		themeButton.setup();
		infoCloseButton = new Button(assets.okIcon, "pause");
		infoCloseButton.setup();
		backgroundSprite = new Sprite(assets.backgroundButton);
		carColorButton = new Button(assets.button, "pause");
		carColorButton.setup();
		for (int i = 0; i < indicators.length; ++i) {
			indicators[i] = new Sprite(assets.carIcons[i]);
		}
		resumeButton = new Button(assets.resumeButton, "pause");
		resumeButton.setup();
		menuButton = new Button(assets.homeButton, "pause");
		menuButton.setup();
		replayButton = new Button(assets.retryButton, "pause");
		replayButton.setup();
		float cx = centerX;
		float cy = centerY;
		Aligner.align(startButton, Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy);
		Aligner.align(pauseButton, Aligner.Alignment.LEFT, Aligner.Alignment.TOP, cx, cy);
		Aligner.align(assets.laneIcon, Aligner.Alignment.CENTER, Aligner.Alignment.TOP, cx, cy, 0.0F, -100.0F);
		// The mask is sized to the whole viewport (2 * cx by 2 * cy, for example 480 by 800) so it
		// dims the entire track beneath the overlays.
		assets.mask.setSize(2.0F * cx, 2.0F * cy);
		Aligner.align(assets.mask, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, 0.0F, 0.0F);
		Aligner.align(assets.gameOver, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, 0.0F, 250.0F);
		Aligner.align(assets.pausedTitle, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, 0.0F, 250.0F);
		Aligner.align(assets.highScore, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, -40.0F, 150.0F);
		Aligner.align(assets.scoreTitle, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, -80.0F, 90.0F);
		Aligner.align(assets.rateUsCredit, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, 0.0F, 50.0F);
		assets.gameScreen.screen.updatePosition(cx, cy);
		ExitPrompt prompt = assets.ratePrompt;
		Aligner.align(prompt.rateSprite, Aligner.Alignment.CENTER, Aligner.Alignment.CENTER, cx, cy, 0.0F, 0.0F);
		assets.promoPlane.board.updatePosition(cx, cy);
		// Entering the menu builds the track and lays out the menu buttons; updateTheme then fills
		// background and accent from the stored theme index.
		setState(stateMenu);
		updateTheme();
	}

	@Override
	public final void resize(int width, int height) {
		super.resize(width, height);
	}

	/**
	 * The new state is stored before anything else so that isNotPlaying and the banner logic at
	 * the end see it.
	 */
	private void setState(int newState) {
		state = newState;
		switch (state) {
			case stateMenu:
				// Menu layout: five buttons on the left and five on the right, spaced 90 units
				// apart from 140 down to -220, each then aligned to its side of the screen.
				leaderboardButton.setPosition(50.0F, 140.0F);
				achievementsButton.setPosition(50.0F, 50.0F);
				soundToggleButton.setPosition(50.0F, -40.0F);
				vibrateToggleButton.setPosition(50.0F, -130.0F);
				infoButton.setPosition(50.0F, -220.0F);
				Aligner.align(leaderboardButton, Alignment.LEFT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(achievementsButton, Alignment.LEFT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(soundToggleButton, Alignment.LEFT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(vibrateToggleButton, Alignment.LEFT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(infoButton, Alignment.LEFT, Aligner.Alignment.CENTER, centerX, centerY);
				ratePopupButton.setPosition(-50.0F, 140.0F);
				rateButton.setPosition(-50.0F, 50.0F);
				shareButton.setPosition(-50.0F, -40.0F);
				carColorButton.setPosition(-50.0F, -130.0F);
				themeButton.setPosition(-50.0F, -220.0F);
				infoCloseButton.setPosition(0.0F, -120.0F);
				Aligner.align(infoCloseButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(ratePopupButton, Alignment.RIGHT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(rateButton, Alignment.RIGHT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(shareButton, Alignment.RIGHT, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(carColorButton, Alignment.RIGHT, Aligner.Alignment.CENTER, centerX, centerY);

				int i;
				// The indicators are centred on carColorButton, so this must follow that button's
				// alignment.
				for (i = 0; i < indicators.length; ++i) {
					Aligner.align(indicators[i], Alignment.CENTER, Aligner.Alignment.CENTER, carColorButton);
				}

				Aligner.align(themeButton, Alignment.RIGHT, Aligner.Alignment.CENTER, centerX, centerY);
				// The same rule applies here: backgroundSprite is centred on themeButton after
				// themeButton has been aligned.
				Aligner.align(backgroundSprite, Alignment.CENTER, Aligner.Alignment.CENTER, themeButton);
				// race is null only on the first call, from the constructor.
				if (race != null) {
					race.dispose();
				}
				race = new RoadTrack();
				scoreLabel.setText(race.score + "");
				// Puts the score 20 units in from the top-right corner; for 240 and 400 as the
				// centre that is (460, 780).
				scoreLabel.setPosition(2.0F * centerX - 20.0F, 2.0F * centerY - 20.0F);
				// updateCarColor tints the new track's player sprite, so it has to come after the
				// RoadTrack is created.
				updateCarColor();
				race.setLaneColor(accent);
				newBest = false;
				break;
			case statePlaying:
				// Runs both when starting from the menu and when resuming from pause.
				assets.music.play();
				break;
			case statePaused:
				MusicTrack music = assets.music;
				// Pausing is skipped if the music is not currently playing.
				if (music.player.isPlaying()) {
					music.player.pause();
				}

				// The two buttons sit 120 units apart, one on each side of the centre.
				menuButton.setPosition(-60.0F, -40.0F);
				resumeButton.setPosition(60.0F, -40.0F);
				Aligner.align(menuButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(resumeButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				break;
			case stateGameOver:
				assets.music.player.stop();
				// The comparison is strict, so a score equal to the best, such as 12 against 12,
				// leaves newBest false and keeps the stored value.
				if (race.score > data.getHighScore()) {
					data.setHighScore(race.score);
					bestLabel.setText(data.getHighScore() + "");
					newBest = true;
				}

				bestLabel.setPosition(centerX + 130.0F, centerY + 150.0F);
				if (newBest) {
					// The badge sits 40 units right of the best label and 20 units below it.
					assets.newIcon.setPosition(bestLabel.getPosition().x + 40.0F, bestLabel.getPosition().y - 20.0F);
				}

				// Submits the stored best, not this round's score, and only when the ads service
				// exists.
				if (HighwayGame.ads != null) {
					HighwayGame.ads.submitScore(data.getHighScore());
				}
				// Every finished round adds its score, whether or not it set a new best.
				data.addPoints(race.score);
				scoreLabel.setPosition(centerX + 130.0F, centerY + 90.0F);
				replayButton.setPosition(0.0F, -30.0F);
				menuButton.setPosition(-90.0F, -150.0F);
				// Game over reuses the leaderboard and achievements buttons in a bottom row;
				// entering the menu moves them back to the left column.
				leaderboardButton.setPosition(0.0F, -150.0F);
				achievementsButton.setPosition(90.0F, -150.0F);
				Aligner.align(replayButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(menuButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(leaderboardButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				Aligner.align(achievementsButton, Alignment.CENTER, Aligner.Alignment.CENTER, centerX, centerY);
				data.stats.tick();
        // The game-over case has no break and falls into the empty default, so the banner and ad
        // toggles below run after every state change, game over included.
        default:
		}

		FrameTicker stats = data.stats;
		boolean showBanner;
		// The banner shows only in the paused and game-over states. The menu is excluded
		// explicitly.
		if (isNotPlaying() && state != stateMenu) {
			showBanner = true;
		} else {
			showBanner = false;
		}

		// On Android the banner flag goes to feedback.showVideoAd when feedback exists; on other
		// platforms it toggles the promo plane instead.
		if (stats.appType.equals(Application.ApplicationType.Android)) {
			if (stats.feedback != null) {
				stats.feedback.showVideoAd(showBanner, "game");
			}
		} else {
			Assets.getInstance().promoPlane.setEnabled(showBanner);
		}

		// Ads are enabled in every state except playing.
		if (stats.feedback != null) {
			stats.feedback.showMessage(isNotPlaying(), "game");
		}
	}

	@Override
	public final void update(float delta) {
		if (popup == null || !popup.active) {
			switch (state) {
				case statePlaying:
					race.update(delta);
					// Refreshed every frame so the label follows the running score.
					scoreLabel.setText(race.score + "");
					if (race.crashed) {
						setState(stateGameOver);
					}
				// The playing case falls into the empty default, which has no effect.
				default:
			}
		}
	}

	@Override
	public final void render(float delta) {
		// The clear runs even while the popup is active, so in that case this screen draws only
		// the background colour.
		Gdx.gl.glClearColor(background.r, background.g, background.b, 1.0F);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (popup == null || !popup.active) {
			// The track is drawn first so every overlay drawn in the batch below lands on top of
			// it.
			race.render(delta);
			batch.setProjectionMatrix(camera.combined);
			batch.begin();
			int i;
			switch (state) {
				case stateMenu:
					// The mask is drawn first so that the menu controls appear undimmed above the
					// track.
					assets.mask.draw(batch);
					assets.laneIcon.draw(batch);
					startButton.draw(batch);
					leaderboardButton.draw(batch);
					achievementsButton.draw(batch);
					soundToggleButton.draw(batch);
					vibrateToggleButton.draw(batch);
					infoButton.draw(batch);
					ratePopupButton.draw(batch);
					rateButton.draw(batch);
					shareButton.draw(batch);
					carColorButton.draw(batch);

					// Drawn after carColorButton, and backgroundSprite after themeButton, so each
					// preview sits on top of its button.
					for (i = 0; i < indicators.length; ++i) {
						indicators[i].draw(batch);
					}

					themeButton.draw(batch);
					backgroundSprite.draw(batch);
					// A second mask dims the menu itself, and the frame spans 290 by 360 centred
					// on the screen: x from centerX - 145 to centerX + 145, y from centerY - 180
					// to centerY + 180.
					if (infoOpen) {
						assets.mask.draw(batch);
						popupFrame.draw(batch, centerX - 145.0F, centerY - 180.0F, 290.0F, 360.0F);
						assets.rateUsCredit.draw(batch);
						infoCloseButton.draw(batch);
					}
					break;
				case statePlaying:
					pauseButton.draw(batch);
					scoreLabel.draw(batch);
					break;
				case statePaused:
					// The score is drawn before the mask, so it appears dimmed along with the
					// track.
					scoreLabel.draw(batch);
					assets.mask.draw(batch);
					assets.pausedTitle.draw(batch);
					menuButton.draw(batch);
					resumeButton.draw(batch);
					break;
				// The game-over case has no break and is the last case, so the switch simply ends.
				case stateGameOver:
					assets.mask.draw(batch);
					assets.gameOver.draw(batch);
					assets.highScore.draw(batch);
					assets.scoreTitle.draw(batch);
					bestLabel.draw(batch);
					scoreLabel.draw(batch);
					menuButton.draw(batch);
					replayButton.draw(batch);
					achievementsButton.draw(batch);
					leaderboardButton.draw(batch);
					if (newBest) {
						assets.newIcon.draw(batch);
					}
			}

			batch.end();
		}
	}

	/**
	 * touchUp only plays the click sound for a released button. State changes and actions happen
	 * in touchDown, so a release is matched against the state that its press was made in.
	 */
	@Override
	public final boolean touchUp(int pointer) {
		// The recorded state is read and reset first, so a second release without a new press
		// matches no case.
		int pressedState = touchDownState;
		touchDownState = -1;
		if (popup == null || !popup.active) {
			switch (pressedState) {
				case stateMenu:
					if (infoOpen) {
						// Closing the info popup is the only action done on release rather than on
						// press.
						if (infoCloseButton.touchUp(touch.x, touch.y, pointer)) {
							infoOpen = false;
							assets.clickSound.play();
							return true;
						}
					} else {
						if (startButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (leaderboardButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (achievementsButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (soundToggleButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (vibrateToggleButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (infoButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (ratePopupButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (rateButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (shareButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (carColorButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}

						if (themeButton.touchUp(touch.x, touch.y, pointer)) {
							assets.clickSound.play();
							return true;
						}
					}
					// Reached when the release hit no menu button.
					return false;
				case statePlaying:
					if (pauseButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					// In play, any release that is not on the pause button steers toward the touch
					// x, and the method still returns false.
					race.steer(touch.x);
					return false;
				case statePaused:
					if (menuButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					if (resumeButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					return false;
				case stateGameOver:
					if (replayButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					if (achievementsButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					if (leaderboardButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}

					if (menuButton.touchUp(touch.x, touch.y, pointer)) {
						assets.clickSound.play();
						return true;
					}
                // The game-over case falls into default and then returns false when no button matched.
                default:
			}
		}

		return false;
	}

	@Override
	public final boolean touchDown(int pointer) {
		// Recorded before the popup check, so touchUp sees the state even when a popup swallowed
		// the press.
		touchDownState = state;
		if (popup == null || !popup.active) {
			switch (state) {
				case stateMenu:
					// While the popup is open, the only button checked is close; its effect
					// happens in touchUp.
					if (infoOpen) {
						if (infoCloseButton.touchDown(touch.x, touch.y, pointer)) {
							return true;
						}

						return false;
					}

					if (startButton.touchDown(touch.x, touch.y, pointer)) {
						// The state changes before the tutorial check; a stored best of 0, 1 or 2
						// opens the tutorial over the new round.
						setState(statePlaying);
						if (data.getHighScore() < 3) {
							popup = new TutorialScreen();
							popup.layout(centerX, centerY);
						}

						return true;
					}

					if (leaderboardButton.touchDown(touch.x, touch.y, pointer)) {
						Settings.getInstance().reportUnlockedAchievements();
						if (HighwayGame.ads != null) {
							HighwayGame.ads.showLeaderboards();
						}
						return true;
					}

					if (achievementsButton.touchDown(touch.x, touch.y, pointer)) {
						HighwayGame.ads.showAchievements();
						return true;
					}

					if (soundToggleButton.touchDown(touch.x, touch.y, pointer)) {
						// Flips the stored flag, then picks the texture from the new value.
						data.setSoundEnabled(!data.isSoundEnabled());
						soundToggleButton.setTexture(data.isSoundEnabled() ? assets.musicOnButton : assets.musicOffButton);
						return true;
					}

					if (vibrateToggleButton.touchDown(touch.x, touch.y, pointer)) {
						data.setVibrateEnabled(!data.isVibrateEnabled());
						// Runs after the flip, so it sees the new vibration setting.
						data.vibrateShort();
						vibrateToggleButton.setTexture(data.isVibrateEnabled() ? assets.vibrateButton : assets.vibrateOffButton);
						return true;
					}

					if (infoButton.touchDown(touch.x, touch.y, pointer)) {
						infoOpen = true;
						if (popupFrame == null) {
							// The frame image is loaded only on the first press; later presses
							// reuse popupFrame.
							popupFrame = new NinePatch(new Texture(Gdx.files.internal("data/popUp.png")), 14, 38, 14, 38);
						}

						return true;
					}

					if (ratePopupButton.touchDown(touch.x, touch.y, pointer)) {
						if (!assets.gameScreen.screen.isShowing()) {
							assets.gameScreen.screen.setOpen(false);
						}
						return true;
					}

					if (rateButton.touchDown(touch.x, touch.y, pointer)) {
						HighwayGame.ads.rateApp();
						return true;
					}

					if (shareButton.touchDown(touch.x, touch.y, pointer)) {
						HighwayGame.ads.followOnFacebook();
						return true;
					}

					if (carColorButton.touchDown(touch.x, touch.y, pointer)) {
						// The index goes up by one; updateCarColor has cases only for 0 to 5, so
						// any other stored value leaves the previous tint in place.
						data.setCarColor(data.getCarColor() + 1);
						updateCarColor();
						return true;
					}

					if (themeButton.touchDown(touch.x, touch.y, pointer)) {
						data.setBgColor(data.getBgColor() + 1);
						// The index goes up by one in the same way; updateTheme handles only 0 to
						// 5, so other values keep the current colours.
						updateTheme();
						return true;
					}
					break;
				case statePlaying:
					if (pauseButton.touchDown(touch.x, touch.y, pointer)) {
						setState(statePaused);
						return true;
					}
					break;
				case statePaused:
					if (menuButton.touchDown(touch.x, touch.y, pointer)) {
						setState(stateMenu);
						return true;
					}

					if (resumeButton.touchDown(touch.x, touch.y, pointer)) {
						setState(statePlaying);
						return true;
					}
					break;
				case stateGameOver:
					if (replayButton.touchDown(touch.x, touch.y, pointer)) {
						// Going through the menu first disposes the old track, builds a new one
						// and resets newBest; entering playing then starts the music.
						setState(stateMenu);
						setState(statePlaying);
						if (data.getHighScore() < 3) {
							popup = new TutorialScreen();
							popup.layout(centerX, centerY);
						}

						return true;
					}

					if (achievementsButton.touchDown(touch.x, touch.y, pointer)) {
						HighwayGame.ads.showAchievements();
						return true;
					}

					if (leaderboardButton.touchDown(touch.x, touch.y, pointer)) {
						Settings.getInstance().reportUnlockedAchievements();
						if (HighwayGame.ads != null) {
							HighwayGame.ads.showLeaderboards();
						}
						return true;
					}

					if (menuButton.touchDown(touch.x, touch.y, pointer)) {
						setState(stateMenu);
						return true;
					}
                default:
			}
		}

		return false;
	}

	/**
	 * Each index from 0 to 5 sets the background clear colour and the accent colour; any other
	 * index keeps the colours already in place.
	 */
	private void updateTheme() {
		switch (data.getBgColor()) {
			case 0:
				background.r = 0.32156864F;
				background.g = 0.85490197F;
				background.b = 0.50980395F;
				accent.r = 0.0F;
				accent.g = 1.0F;
				accent.b = 0.30588236F;
				break;
			case 1:
				background.r = 0.32156864F;
				background.g = 0.85490197F;
				background.b = 0.7764706F;
				accent.r = 0.20784314F;
				accent.g = 1.0F;
				accent.b = 0.84313726F;
				break;
			case 2:
				background.r = 0.32156864F;
				background.g = 0.44313726F;
				background.b = 0.85490197F;
				accent.r = 0.0F;
				accent.g = 0.7294118F;
				accent.b = 1.0F;
				break;
			case 3:
				background.r = 0.6431373F;
				background.g = 0.32156864F;
				background.b = 0.85490197F;
				accent.r = 0.92941177F;
				accent.g = 0.29803923F;
				accent.b = 1.0F;
				break;
			case 4:
				background.r = 0.65882355F;
				background.g = 0.85490197F;
				background.b = 0.32156864F;
				accent.r = 0.8509804F;
				accent.g = 1.0F;
				accent.b = 0.0F;
				break;
			case 5:
				background.r = 0.5882353F;
				background.g = 0.5882353F;
				background.b = 0.5882353F;
				accent.r = 0.7294118F;
				accent.g = 0.7294118F;
				accent.b = 0.7294118F;
		}

		// Tints the theme button's preview with the background colour, including when the index
		// matched no case.
		backgroundSprite.setColor(background.r, background.g, background.b, 1.0F);
	}

	/**
	 * Applies the same colour to the player car and to indicators[0], so the menu preview matches
	 * the car; indicators[1] keeps its own colours.
	 */
	private void updateCarColor() {
		switch (data.getCarColor()) {
			case 0:
				race.player.sprite.setColor(0.92941177F, 0.0F, 0.0F, 1.0F);
				indicators[0].setColor(0.92941177F, 0.0F, 0.0F, 1.0F);
				break;
			case 1:
				race.player.sprite.setColor(0.0F, 0.9019608F, 0.84705883F, 1.0F);
				indicators[0].setColor(0.0F, 0.9019608F, 0.84705883F, 1.0F);
				break;
			case 2:
				race.player.sprite.setColor(0.5137255F, 0.0F, 0.9098039F, 1.0F);
				indicators[0].setColor(0.5137255F, 0.0F, 0.9098039F, 1.0F);
				break;
			case 3:
				race.player.sprite.setColor(0.9019608F, 0.0F, 0.7647059F, 1.0F);
				indicators[0].setColor(0.9019608F, 0.0F, 0.7647059F, 1.0F);
				break;
			case 4:
				race.player.sprite.setColor(0.3019608F, 0.8862745F, 0.0F, 1.0F);
				indicators[0].setColor(0.3019608F, 0.8862745F, 0.0F, 1.0F);
				break;
			case 5:
				race.player.sprite.setColor(0.45490196F, 0.45490196F, 0.45490196F, 1.0F);
				indicators[0].setColor(0.45490196F, 0.45490196F, 0.45490196F, 1.0F);
		}
	}

	@Override
	public final boolean touchDragged(int pointer) {
		if (popup == null || !popup.active) {
			switch (state) {
				case stateMenu:
					// Because && binds tighter than ||, infoCloseButton is checked only while
					// infoOpen, while the other listed menu buttons are checked either way.
					if (infoOpen && infoCloseButton.touchDragged(touch.x, touch.y, pointer) || startButton.touchDragged(touch.x, touch.y, pointer) || leaderboardButton.touchDragged(touch.x, touch.y, pointer) || achievementsButton.touchDragged(touch.x, touch.y, pointer) || soundToggleButton.touchDragged(touch.x, touch.y, pointer) || vibrateToggleButton.touchDragged(touch.x, touch.y, pointer) || infoButton.touchDragged(touch.x, touch.y, pointer) || ratePopupButton.touchDragged(touch.x, touch.y, pointer) || rateButton.touchDragged(touch.x, touch.y, pointer) || shareButton.touchDragged(touch.x, touch.y, pointer) || carColorButton.touchDragged(touch.x, touch.y, pointer)) {
						return true;
					}
					break;
				case statePlaying:
					if (pauseButton.touchDragged(touch.x, touch.y, pointer)) {
						return true;
					}
					break;
				case statePaused:
					if (menuButton.touchDragged(touch.x, touch.y, pointer) || resumeButton.touchDragged(touch.x, touch.y, pointer)) {
						return true;
					}
					break;
				case stateGameOver:
					if (replayButton.touchDragged(touch.x, touch.y, pointer) || achievementsButton.touchDragged(touch.x, touch.y, pointer) || leaderboardButton.touchDragged(touch.x, touch.y, pointer) || menuButton.touchDragged(touch.x, touch.y, pointer)) {
						return true;
					}
            default:
			}
		}

		return false;
	}

	@Override
	public final boolean keyDown(int keycode) {
		// LEFT and RIGHT steer toward fixed x positions 10 and 400 instead of by an offset, and they
		// work in any state.
		switch (keycode) {
			case Input.Keys.LEFT:
				race.steer(10.0F);
				break;
			case Input.Keys.RIGHT:
				race.steer(400.0F);
		}

		// Always returns false, including after steering.
		return false;
	}

	@Override
	public final boolean onBackPressed() {
		// Back while playing pauses the game and consumes the event.
		if (state == statePlaying) {
			setState(statePaused);
			return true;
		}

		if (state == stateMenu) {
			FrameTicker stats = data.stats;
			// The rate popup is used only while rating is due and the completions exceed 5.
			// Otherwise the platform exit dialog is shown.
			if (stats.settings.shouldShowRating() && stats.settings.getCompletions() > 5) {
				// The rate popup is opened only if it is not already showing, so repeated presses
				// do not open it again.
				if (!Assets.getInstance().gameScreen.screen.isShowing()) {
					Assets.getInstance().gameScreen.screen.setOpen(true);
				}
			} else {
				stats.feedback.showExitDialog();
			}
		}

		// Returns false from the menu, paused and game-over states; paused and game over take no
		// action on back.
		return false;
	}

	@Override
	public final void pause() {
		// A pause from the application affects only a running round, which moves to paused and has
		// its music paused; other states stay as they are.
		if (state == statePlaying) {
			setState(statePaused);
		}
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void hide() {
	}

	/**
	 * True in the menu, paused and game-over states; false only while playing.
	 */
	private boolean isNotPlaying() {
		return state != statePlaying;
	}

	@Override
	public final boolean isIdle() {
		return isNotPlaying();
	}
}
