/*
 * Base for the Robolectric tests: it seeds the game's saved preferences, launches the activity
 * through Device, advances frames until MainScreen is current, and offers helpers that read
 * private fields by reflection, tap buttons at their centres, read saved values back, count sound
 * plays and collect log lines. Subclasses either call start or assign device themselves, because
 * the @After hook stops only what that field holds.
 */
package com.telnonor.lane.racing.highway.drive;

import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.framework.audio.SoundEffect;
import com.framework.screen.Screen;
import com.framework.ui.Button;
import com.telnonor.lane.racing.highway.drive.scene.MainScreen;

import device.Device;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game on the device stand-in, with the given saved preferences, and reads it back. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Device device;

    /**
     * Arguments alternate key and value. A Boolean value is stored with putBoolean and any other
     * value is cast to Integer, so an odd count throws ArrayIndexOutOfBoundsException and a String
     * value throws ClassCastException.
     */
    protected Device start(Object... preferences) throws Exception {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("SplitLane", 0).edit();
        for (int i = 0; i < preferences.length; i += 2) {
            if (preferences[i + 1] instanceof Boolean) {
                editor.putBoolean((String) preferences[i], (Boolean) preferences[i + 1]);
            } else {
                editor.putInt((String) preferences[i], (Integer) preferences[i + 1]);
            }
        }
        editor.commit();
        this.device = new Device().start().waitSeconds(1);
        return waitForMenu(this.device);
    }

    /** The assets load on a background thread in real time: on a busy machine that takes longer. */
    protected static Device waitForMenu(Device device) throws Exception {
        // The loop runs at most 600 frames, which is 10 s of game time at 60 frames a second. If
        // the menu still hasn't appeared, the device is returned anyway and a later main() fails
        // on its cast.
        for (int frame = 0; frame < 600 && !(Screen.director.getScreen() instanceof MainScreen); frame++) {
            device.frames(1);
        }
        return device;
    }

    @After
    public void stopDevice() {
        if (this.device != null) {
            this.device.stop();
        }
    }

    protected static MainScreen main() {
        return (MainScreen) Screen.director.getScreen();
    }

    /**
     * Reads a private field declared on the owner's own class, not an inherited one. The cast to T
     * is unchecked, so a wrong type fails only where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) {
        return (T) Device.field(owner.getClass(), owner, name);
    }

    protected static int state() {
        return get(main(), "state");
    }

    protected static Rectangle bounds(String button) {
        return ((Button) get(main(), button)).getSprite().getBoundingRectangle();
    }

    /** Taps the centre of a button of the main screen. */
    protected void tap(String button) throws Exception {
        Rectangle r = bounds(button);
        // Bounds measure y from the bottom, while Device.tap takes y from the top of the
        // 854-pixel-high surface: a centre at y 814 is tapped at 40.
        this.device.tap(r.x + r.width / 2, 854 - (r.y + r.height / 2));
    }

    protected Object saved(String key) {
        return this.device.preferences().get(key);
    }

    /** A sound that counts its plays in count[0]. */
    protected static SoundEffect counting(int[] count) {
        return new SoundEffect((Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    count[0] += method.getName().equals("play") ? 1 : 0;
                    // play returns a primitive long, which cannot be unboxed from null, so methods
                    // returning long get 0.
                    return method.getReturnType() == long.class ? 0L : null;
                }));
    }

    /** What the stand-ins logged, oldest first. */
    protected static List<String> logs() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StandIn")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
