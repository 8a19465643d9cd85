// Stand-in support for the SDK stand-ins under stubs/sdk: no ad, store or game service can be
// reached here, so each stand-in serves while the device is online, unless the system property
// stubs.nofill names its network, and logs what it was asked under the tag "StandIn".
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandIn {
    private StandIn() {
    }

    public static boolean online(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean serves(Context context, String network) {
        return online(context) && !System.getProperty("stubs.nofill", "").contains(network);
    }

    public static void log(String network, String message) {
        Log.i("StandIn", network + ": " + message);
    }

    /** Runs an answer on the main thread a network round trip (a second) later. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 1000);
    }
}
