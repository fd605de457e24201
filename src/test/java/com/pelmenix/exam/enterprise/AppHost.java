package com.pelmenix.exam.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.activity.NewMainActivity;
import com.pelmenix.exam.enterprise.activity.NewSignInActivity;
import com.pelmenix.exam.enterprise.common.ShareInstance;
import com.pelmenix.exam.enterprise.exam.EnterServiceCodeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.Seed;
import stub.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and in the start command: the stand-in server, a fresh process for
 * each run, a Wi-Fi network and a mounted SD card, the permissions a person accepts, and a main
 * looper that is idled while replies come.
 */
public class AppHost {

    /** Starts the stand-in server with its seed data and gives the app a fresh process. */
    public static void start() {
        StubServer.start();
        Seed.reset();
        for (String name : new String[]{"cache", "dbUtil", "serviceAPI", "socialUtil"}) {
            setStatic(ShareInstance.class, name, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.onCreate();
    }

    /** Runs the main looper, its clock following the time, until the condition holds; false when it did not within the time. */
    public static boolean idleUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until a toast with the text has been shown, whatever toasts the screen's other loads
     * showed after it; fails when none came within 5 s.
     */
    public static void awaitToast(final String text) {
        assertTrue("no toast " + text, idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }, 5000));
    }

    /** Lets replies arrive and timers run for the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Runs the main looper until no request of the app is on its way and the replies were handled,
     * as a person waits for a screen to load: requests that overlap on loopj's shared client can
     * fail now and then ("Connection has been shut down").
     */
    public static void settle() {
        final int[] quiet = new int[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")) {
                            quiet[0] = 0;
                            return false;
                        }
                    }
                }
                return ++quiet[0] > 1;
            }
        }, 5000);
    }

    /** Opens an activity from an intent as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the given one started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the given screen starts another, then opens that one. */
    public static Activity waitNext(final Activity from, long millis) {
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(from).peekNextStartedActivity();
                return started[0] != null;
            }
        }, millis);
        return next(from);
    }

    /**
     * Waits until a screen of the given type is started and opens it. The screens started before
     * it (the guide of a first run) are passed over, as the one started queue is the app's.
     */
    public static <T extends Activity> T waitFor(final Class<T> type, long millis) {
        final Intent[] found = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent intent; found[0] == null
                        && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (type.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        }, millis);
        return found[0] == null ? null : open(type, found[0]);
    }

    /** Forgets the screens started so far (the first run's guide), so the next one is the one a test taps. */
    public static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passed over
        }
    }

    /** Connects with a service code from the launcher and returns the home it opens, once it has loaded. */
    public static Activity connect(String code) {
        Activity launcher = open(EnterServiceCodeActivity.class, new Intent());
        ((EditText) launcher.findViewById(R.id.inputServiceCode)).setText(code);
        launcher.findViewById(R.id.buttonSetService).performClick();
        Activity home = waitFor(NewMainActivity.class, 15000);
        settle();
        return home;
    }

    /**
     * Signs in on the sign-in screen and returns the home it opens once it has loaded, or null
     * when refused. The screens started before (the first run's guide) are forgotten first.
     */
    public static Activity signIn(String account, String password) {
        forgetStarted();
        Activity signIn = open(NewSignInActivity.class, new Intent());
        ((EditText) signIn.findViewById(R.id.tv_uname)).setText(account);
        ((EditText) signIn.findViewById(R.id.tv_pwd)).setText(password);
        signIn.findViewById(R.id.btn_login).performClick();
        Activity home = waitFor(NewMainActivity.class, 5000);
        settle();
        return home;
    }

    /** Connects with service code 1001 and signs in as the seed's user "test". */
    public static Activity home() {
        connect("1001");
        return signIn("test", "123456");
    }

    /** The text a person sees on the screen: every shown TextView, in order. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    /** The text of every TextView under the view, in order, shown or not, empty ones included. */
    public static String textUnder(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textUnder(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, value);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
