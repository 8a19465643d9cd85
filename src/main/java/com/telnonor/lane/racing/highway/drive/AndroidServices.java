/*
 * Connects the game's dialog and service callbacks to Android for ads, toasts, the store rating
 * page, a social page and Play Games leaderboards and achievements. Most ad and rating calls first
 * run isNetworkAvailable, which also pushes its result into Settings' rating flag, and then post
 * the real work to the launcher's UI thread. The Play Games calls go through isSignedIn and are
 * skipped when that returns false. Settings.createInstance must have run before start, and start
 * must run before any score or achievement call, because it loads the id table they index.
 */
package com.telnonor.lane.racing.highway.drive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import com.engine.util.ServiceIds;
import com.engine.util.social.SocialNetwork;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.telnonor.lane.racing.highway.drive.ui.DialogListener;

public final class AndroidServices implements DialogListener {
   /**
    * Holds the result of the latest connectivity check and is overwritten on every call to
    * isNetworkAvailable.
    */
   private boolean connected;
   AndroidLauncher launcher;
   private SocialLogin socialLogin;
   /**
    * Null until start() loads it; submitScore and showLeaderboards use leaderboardIds entry 0, and
    * unlockAchievement uses achievementIds by index.
    */
   ServiceIds achieveFile;
   public GameHelper gamesHelper;

   public AndroidServices(AndroidLauncher launcher) {
      this.launcher = launcher;
      this.socialLogin = new SocialLogin(this.launcher);
      this.gamesHelper = new GameHelper(this.launcher, 1);
      this.gamesHelper.a(true);
   }

   @Override
   public final void start() {
      this.achieveFile = new ServiceIds("data/achieve.txt");
      Settings.getInstance().setRatingEnabled(this.isNetworkAvailable());
      // The launcher becomes the ad controller that isAdReady later reads back through Settings.
      Settings.getInstance().setAdController(this.launcher);
   }

   private boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager = (ConnectivityManager)this.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
      // A network counts only when there is an active one that is both available and connected;
      // without the null test, being offline would throw instead of returning false.
      if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
         this.connected = true;
      } else {
         this.connected = false;
      }

      // Every connectivity check refreshes the rating flag, so any ad or rating call made while
      // offline turns rating prompts off until a later check finds a network.
      Settings.getInstance().setRatingEnabled(this.connected);
      return this.connected;
   }

   private void showLocationAd(final String location) {
      if(this.isNetworkAvailable()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               AndroidServices.this.launcher.showChartboostInterstitial(location);
            }
         });
      }

   }

   @Override
   public final boolean showInterstitial() {
      boolean shown = false;
      if(this.isNetworkAvailable()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               AndroidServices.this.launcher.showAdmobInterstitial();
            }
         });
         // True means the request was posted to the UI thread, not that an ad actually appeared.
         shown = true;
      }

      return shown;
   }

   @Override
   public final void showBanner() {
      this.launcher.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            AndroidServices.this.launcher.showBanner("");
         }
      });
   }

   @Override
   public final void showMessage(final boolean visible, final String message) {
      if(this.isNetworkAvailable()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               // Only the visibility flag reaches the launcher.
               AndroidServices.this.launcher.setIconAdVisible(visible);
            }
         });
      }

   }

   @Override
   public final void showToast(final String message) {
      this.launcher.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            Toast.makeText(AndroidServices.this.launcher, message, Toast.LENGTH_SHORT).show();
         }
      });
   }

   @Override
   public final boolean rateApp() {
      boolean opened = false;
      if(this.isNetworkAvailable()) {
         // The market scheme targets this app's own store page, found through its package name.
         Uri uri = Uri.parse("market://details?id=" + this.launcher.getPackageName());
         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         try {
            this.launcher.startActivity(intent);
            opened = true;
         } catch (ActivityNotFoundException e) {
            // No app-store client handles the link, so the page did not open.
         }
      }

      return opened;
   }

   @Override
   public final boolean followOnFacebook() {
      boolean opened = false;
      if(this.isNetworkAvailable()) {
         // Normally set by the constructor; it is rebuilt here if it has become null.
         if(this.socialLogin == null) {
            this.socialLogin = new SocialLogin(this.launcher);
         }

         // Prefer the installed Facebook app, fall back to the browser
         if(this.socialLogin.isInstalled(SocialNetwork.FACEBOOK)) {
            this.socialLogin.openPage("YOUR_FACEBOOK_PAGE_ID");
         } else if(this.isNetworkAvailable()) {
            String pageUrl = "http://www.fb.com/example.page";
            Uri uri = Uri.parse(pageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.launcher.startActivity(intent);
         }

         opened = true;
      }

      return opened;
   }

   @Override
   public final void showVideoAd(final boolean show, final String location) {
      if(this.isNetworkAvailable()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               // The same call either shows the banner for the given location or hides all
               // banners.
               if(show) {
                  AndroidServices.this.launcher.showBanner(location);
               } else {
                  AndroidServices.this.launcher.hideBanners();
               }

            }
         });
      }

   }

   @Override
   public final void showFullscreenAd(int index) {
      // The index is taken modulo 9: indexes 2, 11 and 20 take the first branch, 5 and 14 the
      // second, 8 and 17 the promo location ad, and any other remainder shows nothing. A negative
      // index always asks for the gameplay location ad.
      if(index >= 0) {
         // Requests rotate through the ad types in a cycle of nine
         switch(index % 9) {
         case 2:
            if(this.isNetworkAvailable()) {
               this.launcher.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     AndroidServices.this.launcher.showFullscreenAd();
                  }
               });
            }
            break;
         case 5:
            if(this.isNetworkAvailable()) {
               this.launcher.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     AndroidServices.this.launcher.showFlurryInterstitial();
                  }
               });
            }
            break;
         case 8:
            this.showLocationAd("promo");
         }
      } else {
         this.showLocationAd("gameplay");
      }

   }

   @Override
   public final void showExitDialog() {
      this.launcher.runOnUiThread(new Runnable() {
         @Override
         public final void run() {
            AndroidServices.this.launcher.showExitInterstitial();
         }
      });
   }

   @Override
   public final void showPromo() {
      this.showLocationAd("promo");
   }

   @Override
   public final void submitScore(long score) {
      if(this.isSignedIn()) {
         // When not signed in the score is dropped, not queued, and only a sign-in is started.
         Games.Leaderboards.submitScore(this.gamesHelper.a(), this.achieveFile.leaderboardIds.get(0), score);
      }

   }

   @Override
   public final void unlockAchievement(int index) {
      if(this.isSignedIn()) {
         // The index is the same 0–9 achievement index that Settings uses, so achievementIds needs
         // at least ten entries.
         Games.Achievements.unlock(this.gamesHelper.a(), this.achieveFile.achievementIds.get(index));
      }

   }

   @Override
   public final void showLeaderboards() {
      if(this.isSignedIn()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               // Leaderboards and achievements both use request code 100, so a result handler
               // cannot tell them apart by code.
               AndroidServices.this.launcher.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(AndroidServices.this.gamesHelper.a(), AndroidServices.this.achieveFile.leaderboardIds.get(0)), 100);
            }
         });
      }

   }

   @Override
   public final void showAchievements() {
      if(this.isSignedIn()) {
         this.launcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               AndroidServices.this.launcher.startActivityForResult(Games.Achievements.getAchievementsIntent(AndroidServices.this.gamesHelper.a()), 100);
            }
         });
      }

   }

   // Starts a sign-in when not signed in yet
   private boolean isSignedIn() {
      boolean signedIn;
      // The sign-in is only posted, and false is returned at once without waiting for it; any
      // exception from posting is swallowed, so this action is skipped and the caller must try
      // again later.
      if(!this.gamesHelper.b()) {
         try {
            this.launcher.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  AndroidServices.this.gamesHelper.d();
               }
            });
         } catch (Exception e) {
         }

         signedIn = false;
      } else {
         signedIn = true;
      }

      return signedIn;
   }

   /**
    * Any exception on the way, such as no Settings instance, no controller or no interstitial,
    * yields false.
    */
   public static boolean isAdReady() {
      boolean ready = false;

      try {
         ready = Settings.getInstance().getAdController().getInterstitial().isLoaded();
      } catch (Exception e) {
      }

      return ready;
   }
}
