// Stand-in for the Play Games sign-in helper (see standin.StandIn): no one is signed in at the
// start; a sign-in asked for succeeds while online.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.StandIn;

public final class GameHelper {
    private final Activity activity;
    private final GoogleApiClient client = new GoogleApiClient();
    private a.a_2 listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clients) {
        this.activity = activity;
    }

    /** Turns debug logging on or off. */
    public void a(boolean debugLog) {
    }

    /** Sets the listener up. */
    public void a(a.a_2 listener) {
        this.listener = listener;
    }

    /** onStart: reports whether a player is signed in. */
    public void a(Activity activity) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    /** onStop. */
    public void c() {
        StandIn.log("PlayGames", "helper stopped");
    }

    /** onActivityResult. */
    public void a(int requestCode, int resultCode) {
        StandIn.log("PlayGames", "activity result " + requestCode + " " + resultCode);
    }

    /** The client to call the games APIs with. */
    public GoogleApiClient a() {
        return this.client;
    }

    /** Whether a player is signed in. */
    public boolean b() {
        return this.signedIn;
    }

    /** Starts a sign-in that the player asked for; it ends a moment later. */
    public void d() {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                signedIn = StandIn.online(activity);
                StandIn.log("PlayGames", signedIn ? "signed in" : "sign-in failed");
                report();
            }
        });
    }

    private void report() {
        if (this.signedIn) {
            this.listener.b();
        } else {
            this.listener.a();
        }
    }
}
