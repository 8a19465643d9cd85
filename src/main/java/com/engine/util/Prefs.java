/*
 * Keeps one static libGDX Preferences store. Constructing a Prefs opens the named store and
 * replaces the one that every static method uses, so one must be built before any getter or put
 * runs.
 */
package com.engine.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Static access to the libGDX preferences opened last; every put is flushed at once.
 */
public class Prefs {
    private static Preferences preferences;

    public Prefs(String name) {
        preferences = Gdx.app.getPreferences(name);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInteger(String key) {
        return preferences.getInteger(key, 0);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
        // Flushing on each put writes the value to storage at once rather than batching it.
        preferences.flush();
    }

    public static void putInteger(String key, int value) {
        preferences.putInteger(key, value);
        preferences.flush();
    }
}
