/*
 * Keeps the player's stored preferences and progress: sound, vibration, car and background
 * colours, total points, high score, completion count, rating state and ten achievement flags. It
 * is a singleton that must be built with createInstance before getInstance returns anything. The
 * constructor loads every value from Prefs and copies the sound setting into AudioSettings, and
 * each setter writes its value back at once. addPoints and setHighScore compare totals against
 * thresholds and call reportAchievement, which stores the flag and forwards the unlock to
 * HighwayGame.ads. reportUnlockedAchievements sends every stored flag again.
 */
package com.telnonor.lane.racing.highway.drive;

import com.engine.util.AudioSettings;
import com.engine.util.Game;
import com.engine.util.Prefs;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.telnonor.lane.racing.highway.drive.ui.FrameTicker;

public final class Settings {
   /**
    * Both platform flags are evaluated at construction, so Gdx.app must already exist.
    */
   public final boolean androidDevice = Gdx.app.getType() == Application.ApplicationType.Android;
   private static Settings instance;
   public final boolean iosDevice = Gdx.app.getType() == Application.ApplicationType.iOS;
   private int bgColor;
   private int carColor;
   private Game adController;
   private boolean soundEnabled;
   private int totalPoints;
   private int highScore;
   private boolean vibrateEnabled;
   private boolean rateDisabled;
   /**
    * Not persisted: it stays false until the platform layer reports a network.
    */
   private boolean ratingEnabled = false;
   private int completions;
   private boolean rated;
   public FrameTicker stats = new FrameTicker();
   /**
    * Indexes 0–4 belong to the points thresholds and 5–9 to the high score thresholds.
    */
   private boolean[] achievementReported;

   private Settings() {
      this.achievementReported = new boolean[10];
      // The Prefs object gets the store name and is not kept; later reads and writes use Prefs'
      // static methods.
      new Prefs("SplitLane");
      this.rated = Prefs.getBoolean("RATED", false);
      this.completions = Prefs.getInteger("NO_OF_COMPLETION");
      this.soundEnabled = Prefs.getBoolean("CAN_PLAY_SOUND", true);
      AudioSettings.musicEnabled = this.soundEnabled;
      AudioSettings.soundEnabled = this.soundEnabled;
      // The volume is reset to 0.6 on every construction and is not read from Prefs.
      AudioSettings.volume = 0.6F;
      this.carColor = Prefs.getInteger("CAR_COLOR");
      this.bgColor = Prefs.getInteger("BG_COLOR");
      this.totalPoints = Prefs.getInteger("TOTAL_POINT");
      // Keys must stay spelled exactly as they are, or values saved under the old spelling are no
      // longer read.
      this.vibrateEnabled = Prefs.getBoolean("CAN_VIVRATE", true);

      for(int i = 0; i < this.achievementReported.length; ++i) {
         // The keys run from "ACHIVE_TO_REPORT0" to "ACHIVE_TO_REPORT9".
         this.achievementReported[i] = Prefs.getBoolean("ACHIVE_TO_REPORT" + i, false);
      }

      this.highScore = Prefs.getInteger("HIGH_SCORE");
   }

   public static Settings getInstance() {
      // Returns null until createInstance has run.
      return instance;
   }

   public static void createInstance() {
      // Calling this again reloads everything from Prefs and drops the ad controller and the
      // runtime rating flags.
      instance = new Settings();
   }

   public final void vibrate(int duration) {
      if(this.vibrateEnabled) {
         Gdx.input.vibrate(duration);
      }

   }

   public final boolean isVibrateEnabled() {
      return this.vibrateEnabled;
   }

   public final void setVibrateEnabled(boolean enabled) {
      this.vibrateEnabled = enabled;
      Prefs.putBoolean("CAN_VIVRATE", this.vibrateEnabled);
   }

   public final void vibrateShort() {
      this.vibrate(100);
   }

   public final boolean isSoundEnabled() {
      return this.soundEnabled;
   }

   public final void setSoundEnabled(boolean enabled) {
      this.soundEnabled = enabled;
      AudioSettings.musicEnabled = this.soundEnabled;
      AudioSettings.soundEnabled = this.soundEnabled;
      Prefs.putBoolean("CAN_PLAY_SOUND", this.soundEnabled);
   }

   public final int getHighScore() {
      return this.highScore;
   }

   public final void setHighScore(int score) {
      // Any value is stored, even a lower one. For example, 60 reports achievements 5, 6 and 7,
      // and does so again on every later call.
      this.highScore = score;
      Prefs.putInteger("HIGH_SCORE", score);
      if(this.highScore >= 10) {
         this.reportAchievement(5);
      }

      if(this.highScore >= 25) {
         this.reportAchievement(6);
      }

      if(this.highScore >= 50) {
         this.reportAchievement(7);
      }

      if(this.highScore >= 100) {
         this.reportAchievement(8);
      }

      if(this.highScore >= 500) {
         this.reportAchievement(9);
      }

   }

   private void reportAchievement(int index) {
      // The flag is persisted only the first time, but the unlock goes to the listener, when there
      // is one, on every call, since a sign-in may have been missing earlier.
      if(!this.achievementReported[index]) {
         this.achievementReported[index] = true;
         Prefs.putBoolean("ACHIVE_TO_REPORT" + index, this.achievementReported[index]);
      }

      if(HighwayGame.ads != null) {
         HighwayGame.ads.unlockAchievement(index);
      }
   }

   public final void reportUnlockedAchievements() {
      for(int i = 0; i < this.achievementReported.length; ++i) {
         if(this.achievementReported[i] && HighwayGame.ads != null) {
            HighwayGame.ads.unlockAchievement(i);
         }
      }

   }

   public final int getCarColor() {
      return this.carColor;
   }

   public final void setCarColor(int color) {
      // The colour wraps to 0–5 for non-negative input, so 7 becomes 1; -1 stays -1, because
      // Java's remainder keeps the sign.
      this.carColor = color % 6;
      Prefs.putInteger("CAR_COLOR", this.carColor);
   }

   public final int getBgColor() {
      return this.bgColor;
   }

   public final void setBgColor(int color) {
      this.bgColor = color % 6;
      Prefs.putInteger("BG_COLOR", this.bgColor);
   }

   public final void addPoints(int points) {
      // For example, a total of 480 plus 30 gives 510, which reports achievements 0 and 1; every
      // later call reports all thresholds already crossed.
      this.totalPoints += points;
      Prefs.putInteger("TOTAL_POINT", this.totalPoints);
      if(this.totalPoints >= 100) {
         this.reportAchievement(0);
      }

      if(this.totalPoints >= 500) {
         this.reportAchievement(1);
      }

      if(this.totalPoints >= 1000) {
         this.reportAchievement(2);
      }

      if(this.totalPoints >= 5000) {
         this.reportAchievement(3);
      }

      if(this.totalPoints >= 10000) {
         this.reportAchievement(4);
      }

   }

   public final void setRatingEnabled(boolean enabled) {
      this.ratingEnabled = enabled;
   }

   public final boolean shouldShowRating() {
      // A prompt needs a network at the last check, no persisted rating and no disable in this
      // session.
      return this.ratingEnabled && !this.rated && !this.rateDisabled;
   }

   public final boolean isRatingEnabled() {
      return this.ratingEnabled;
   }

   public final void disableRating() {
      // Lasts only for this session, since it is not written to Prefs.
      this.rateDisabled = true;
   }

   public final void markRated() {
      this.rated = true;
      Prefs.putBoolean("RATED", this.rated);
   }

   public final int getCompletions() {
      return this.completions;
   }

   public final void incrementCompletions() {
      ++this.completions;
      Prefs.putInteger("NO_OF_COMPLETION", this.completions);
   }

   public final Game getAdController() {
      return this.adController;
   }

   public final void setAdController(Game adController) {
      this.adController = adController;
   }
}
