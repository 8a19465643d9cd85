// Stand-in for Play Games' leaderboards and achievements (see standin.StandIn): logs what is
// submitted and unlocked, and hands out the intents of the Play Games screens.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.StandIn;

public final class Games {
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {
        /**
         * The score is only logged; nothing is sent or stored, so it never shows up on a
         * leaderboard screen.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            StandIn.log("PlayGames", "score " + score + " submitted to " + leaderboardId);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String achievementId) {
            StandIn.log("PlayGames", "achievement " + achievementId + " unlocked");
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
