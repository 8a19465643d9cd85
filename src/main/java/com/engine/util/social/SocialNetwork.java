package com.engine.util.social;

/**
 * Social networks by the package of their app.
 */
public enum SocialNetwork {
    /**
     * SocialLogin looks up and targets this package name.
     */
    FACEBOOK("com.facebook.katana");

    public final String packageName;

    SocialNetwork(String packageName) {
        this.packageName = packageName;
    }
}
