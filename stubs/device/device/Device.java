// Device stand-in: starts AndroidLauncher under Robolectric as Android would, plays the GL
// surface's part (surface 480x854, one frame per 1/60 s) and plays steps on it: "tap X Y",
// "key back|left|right", "wait S", "network off|on", "referrer QUERY". After each step it prints
// the screen, the open overlays, the stand-ins' logs, toasts, started intents and whether the
// activity is finishing.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.framework.screen.Overlay;
import com.framework.screen.Screen;
import com.garberio.advertiser.ReferrelService;
import com.telnonor.lane.racing.highway.drive.AndroidLauncher;
import com.telnonor.lane.racing.highway.drive.scene.MainScreen;
import com.telnonor.lane.racing.highway.drive.scene.ui.GameScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public final class Device {
    private static final String[] STATES = {"menu", "race", "paused", "game over"};
    public ActivityController<AndroidLauncher> controller;
    public AndroidLauncher activity;
    public ReferralServer server;
    private AndroidGraphics graphics;
    private final GL10 gl10 = GlStandIn.gl10();
    private NetworkInfo network;
    private int logsShown;
    private int toastsShown;

    public Device start() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(1000, 0);
            // At the end a looping player starts again, which schedules its next event, and the
            // shadow's handler schedules it once more after every event it runs: dropping the
            // first keeps one, where otherwise the queue doubles on each loop.
            media.scheduleEventAtOffset(media.duration, (player, shadow) -> shadow.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT));
            return media;
        });
        this.controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        this.activity = this.controller.get();
        this.network = connectivity().getActiveNetworkInfo();
        this.graphics = (AndroidGraphics) this.activity.getGraphics();
        this.graphics.setGL20(GlStandIn.gl20());
        this.graphics.onSurfaceChanged(this.gl10, 480, 854);
        return this.frames(1);
    }

    public Device frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(1_000_000_000L / 60));
            this.graphics.onDrawFrame(this.gl10);
            // Real time passes too, as the loaders' background threads need it.
            Thread.sleep(16);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    public Device waitSeconds(double seconds) throws InterruptedException {
        return this.frames((int) Math.round(seconds * 60));
    }

    /** A tap at screen pixels, y from the top; the game reads it on the next frame. */
    public Device tap(float x, float y) throws InterruptedException {
        View view = this.graphics.getView();
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        this.frames(1);
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        return this.frames(1);
    }

    public Device key(int keyCode) throws InterruptedException {
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return this.frames(1);
    }

    /**
     * Runs a lifecycle step (pause, stop, destroy) while frames go on being drawn on another
     * thread, as the GL thread does, since libGDX waits for a frame before such a step returns.
     */
    public Device lifecycle(Runnable step) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Thread renderer = new Thread(() -> {
            while (!done.get()) {
                this.graphics.onDrawFrame(this.gl10);
            }
        });
        renderer.start();
        try {
            step.run();
        } finally {
            done.set(true);
            renderer.join();
        }
        return this.frames(1);
    }

    public Device network(boolean on) {
        shadowOf(connectivity()).setActiveNetworkInfo(on ? this.network : null);
        return this;
    }

    /** Delivers the install-referrer broadcast as the store would, then runs the service it starts. */
    public ServiceController<ReferrelService> referrer(String query) throws Exception {
        if (this.server == null) {
            this.server = new ReferralServer((String) field(ReferrelService.class, null, "serverUrl"));
        }
        // As Android does for a receiver declared in the manifest: a new one for the broadcast.
        Intent broadcast = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(this.activity.getPackageName()).putExtra("referrer", query);
        for (ResolveInfo receiver : this.activity.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(this.activity.getApplicationContext(), broadcast);
        }
        Intent started = shadowOf(this.activity.getApplication()).getNextStartedService();
        ServiceController<ReferrelService> service = Robolectric.buildService(ReferrelService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> before = alarms.getScheduledAlarms();
        for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf() && alarms.getScheduledAlarms().equals(before); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        synchronized (this.server.received) {
            System.out.println("server received: " + this.server.received);
        }
        System.out.println("service stopped itself: " + shadowOf(service.get()).isStoppedBySelf()
                + "; retry alarm " + (alarms.getScheduledAlarms().isEmpty() ? "cancelled" : "set"));
        return service;
    }

    public void play(String step) throws Exception {
        String[] words = step.trim().split("\\s+", 2);
        String argument = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                String[] xy = argument.split("\\s+");
                this.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                break;
            case "key":
                this.key(argument.equals("back") ? KeyEvent.KEYCODE_BACK : argument.equals("left") ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT);
                break;
            case "wait":
                this.waitSeconds(Double.parseDouble(argument));
                break;
            case "network":
                this.network(argument.equals("on"));
                break;
            case "referrer":
                this.referrer(argument);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    public String screen() {
        Screen screen = Screen.director.getScreen();
        String name = screen.getClass().getSimpleName();
        return screen instanceof MainScreen ? name + " (" + STATES[(Integer) field(MainScreen.class, screen, "state")] + ")" : name;
    }

    /** The overlays that draw now: an armed prompt, a showing popup, an enabled plane, a tutorial. */
    public String overlays() {
        StringBuilder open = new StringBuilder();
        for (Overlay overlay : Screen.director.getOverlays()) {
            boolean shown = overlay instanceof GameScreen ? ((GameScreen) overlay).screen.isShowing() : false;
            for (String flag : new String[] {"armed", "enabled", "active"}) {
                shown |= hasField(overlay, flag) && (Boolean) field(overlay.getClass(), overlay, flag);
            }
            open.append(shown ? overlay.getClass().getSimpleName() + " " : "");
        }
        return open.toString().trim();
    }

    public void report() {
        System.out.println("screen: " + this.screen() + "; overlays: [" + this.overlays() + "]");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; this.logsShown < logs.size(); this.logsShown++) {
            ShadowLog.LogItem item = logs.get(this.logsShown);
            if (item.tag.equals("StandIn") || item.tag.equals("advertiserSDK")) {
                System.out.println("log: " + item.msg);
            }
        }
        for (; this.toastsShown < ShadowToast.shownToastCount(); this.toastsShown++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(this.activity).getNextStartedActivity()) != null; ) {
            System.out.println("intent: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getExtras());
        }
        System.out.println(this.activity.isFinishing() ? "activity finishing" : "activity running");
    }

    public TreeMap<String, ?> preferences() {
        return new TreeMap<String, Object>(this.activity.getSharedPreferences("SplitLane", Context.MODE_PRIVATE).getAll());
    }

    public void stop() {
        if (this.server != null) {
            this.server.stop();
        }
    }

    public static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasField(Object owner, String name) {
        try {
            owner.getClass().getDeclaredField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
