/*
 * Tells whether a social network's app is present and opens a page in that app through a page URI.
 */
package com.telnonor.lane.racing.highway.drive;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.engine.util.social.SocialNetwork;

/**
 * Opens social pages in the network's own app.
 */
public final class SocialLogin {
    private final AndroidLauncher launcher;

    public SocialLogin(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public final boolean isInstalled(SocialNetwork network) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false.
            this.launcher.getPackageManager().getPackageInfo(network.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void openPage(String pageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        // Bound to that one package, the intent cannot fall back to another app; with the package
        // absent, startActivity fails, so callers check isInstalled first.
        intent.setPackage(SocialNetwork.FACEBOOK.packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.launcher.startActivity(intent);
    }
}
