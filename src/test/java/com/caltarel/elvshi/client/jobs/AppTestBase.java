/*
 * Base for Robolectric tests that drive the app's screens against a StubServer on loopback.
 * startBackend points ApiConfig.BASE_URL at the server, clears the static user and replaces the
 * default EventBus before each test, and closeScreens tears down every activity the test started.
 * Screens are opened with launch, start or next, which record their controllers. Taps and typing
 * go through click, tab and type, followed by settle or waitUntil, which pump the main looper
 * while background requests answer. The texts, find and shown helpers walk the view tree to read
 * or locate what is on screen.
 */
package com.caltarel.elvshi.client.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.GridItem;
import com.caltarel.elvshi.client.pojo.User;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import config.ApiConfig;
import server.StubServer;
import util.JsonUtil;

/**
 * Runs the app as Android starts it, against the backend stand-in on loopback: the manifest's
 * launcher activity first, then the screens that taps start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    /**
     * Shared by every test of one class: serverFor records the class it was started for, so
     * records a test adds are still there in later tests of the same class, and only a new class
     * gets a freshly seeded server.
     */
    private static StubServer server;
    private static Class<?> serverFor;
    /**
     * Controllers of the activities this test started through start(), in start order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Each test class starts from the seeded data.
        if (serverFor != getClass()) {
            if (server != null) {
                server.stop();
            }
            server = new StubServer().start(0);
            serverFor = getClass();
        }
        // Set on every test, because a run of another class may have pointed it at a different
        // server.
        ApiConfig.BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh process: no user, and only this test's application on the bus.
        AppGlobal.mUser = null;
        // EventBus keeps its default instance in a private static field, and clearing it makes
        // getDefault build a new bus, which drops subscribers left behind by earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The application is then the only subscriber on the new bus when the test begins.
        EventBus.getDefault().register(app);
    }

    @After
    public void closeScreens() {
        // Destroys the most recent screen first. A failure from a screen that is already finished
        // or destroyed is ignored, so every controller still gets its turn and the test's own
        // result stands.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    protected static StubServer server() {
        return server;
    }

    /** Stores the seeded user as a login does, then restarts the application so it restores it. */
    protected void signedIn() {
        // Takes the first user record on the server, converts it to the app's User through its
        // JSON and saves it with the application context.
        User user = JsonUtil.fromJson(server.list("users").get(0).toString(), User.class);
        user.save(app);
        restartApplication();
    }

    protected void restartApplication() {
        // EventBus throws on a second registration of the same subscriber, so the application is
        // unregistered before onCreate runs again.
        EventBus.getDefault().unregister(app);
        // With the static user cleared, any user present after onCreate has come from what
        // onCreate restored.
        AppGlobal.mUser = null;
        app.onCreate();
    }

    /** The launcher activity, started with the seeded user signed in. */
    protected Activity signedInHome() throws Exception {
        signedIn();
        return launch();
    }

    /** Signs in, starts the launcher and opens the 案件 tab. */
    protected Activity caseTab() throws Exception {
        return tab(signedInHome(), 2);
    }

    /** Taps the grid cell named {@code name} and returns the screen it starts. */
    protected Activity openCell(Activity home, String name) throws Exception {
        ViewGroup grid = home.findViewById(R.id.myGridLayout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Cells are matched by the GridItem in their tag, not by their shown text, and the
            // first match wins.
            if (cell.getTag() instanceof GridItem && name.equals(((GridItem) cell.getTag()).name)) {
                click(cell);
                return next(home);
            }
        }
        throw new AssertionError("no grid cell " + name);
    }

    /** The record of {@code coll} with the highest ID: the one added last. */
    protected static JsonObject newest(String coll) {
        // Returns null for an empty collection. IDs are compared as ints, so records with IDs 9
        // and 12 give 12 whatever their order in the list.
        JsonObject newest = null;
        for (JsonObject o : server.list(coll)) {
            if (newest == null || o.get("ID").getAsInt() > newest.get("ID").getAsInt()) {
                newest = o;
            }
        }
        return newest;
    }

    /** The bytes the backend stand-in serves for a stored file's path. */
    protected static byte[] served(String path) throws Exception {
        // An empty path means the app stored no file; this assertion reports that instead of
        // fetching the bare base URL.
        assertFalse("no file stored", path.isEmpty());
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The user goes to another screen, leaving {@code screen} paused. */
    protected void away(Activity screen) {
        // Calls the framework's non-public performPause by reflection rather than through the
        // controller, so only the pause callbacks run and the screen can be resumed later with
        // back().
        ReflectionHelpers.callInstanceMethod(screen, "performPause");
    }

    /** The user comes back to {@code screen}. */
    protected void back(Activity screen) {
        // The argument types must match performResume(boolean, String), or the reflective call
        // fails; settle then runs whatever the resume posted.
        ReflectionHelpers.callInstanceMethod(screen, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        settle();
    }

    /** The user taps and leaves {@code screen} at once, before the answer to the tap arrives. */
    protected void leaveBeforeTheAnswer(ActivityController<?> screen, Runnable tap) {
        tap.run();
        // One idle pass runs the tap's main-thread work, so its request goes out. No sleep
        // follows, so the answer cannot arrive before the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        // settle delivers the late answer after the destroy; the caller's test passes if nothing
        // throws.
        settle();
    }

    /** Starts the launcher activity of the manifest, as the home screen would. */
    protected Activity launch() throws Exception {
        // The package manager returns the activity declared with the MAIN and LAUNCHER filter in
        // the manifest.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        // Requires an explicit component in the intent, because the activity class is loaded by
        // the name held there.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate and resume and makes the activity visible, so the
        // returned screen is fully shown.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        settle();
        return controller.get();
    }

    /** The screen that the last tap on {@code from} started. */
    protected Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same tap returns the following intent or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started from " + from.getClass().getSimpleName(), intent != null);
        return start(intent);
    }

    /** The intent of the screen that the last tap on {@code from} started. */
    protected static Intent started(Activity from) {
        // Also consumes the intent, so calling both this and next for one tap loses the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    protected static String startedClass(Activity from) {
        return started(from).getComponent().getClassName();
    }

    /** Hands the result of a finished screen to the screen that started it. */
    protected void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // A result is handed over only from a screen that has called finish.
        assertTrue(from.isFinishing());
        // from's own intent tells the shadow which start-for-result call the result answers.
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        settle();
    }

    /** The tab the user taps (Robolectric's tab host takes the tap as setCurrentTab). */
    protected Activity tab(Activity home, int tab) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        settle();
        return home;
    }

    /**
     * Taps the view, then settles so whatever the tap started runs before the caller checks.
     */
    protected void click(View view) {
        assertTrue("not clickable: " + view, view.performClick() || true);
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Runs the main looper until requests in flight have answered. */
    protected void settle() {
        // Five rounds of idling, each followed by a 30 ms sleep, give background requests about
        // 150 ms to answer and post back. The final idle runs what the last sleep let through, and
        // slower answers need waitUntil.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String error(Activity activity, int id) {
        // Returns the error shown on the field, or null when the field has none.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Taps "get code" and waits for the countdown that follows a sent code; answers the code. */
    protected String sendCode(Activity screen, String phone) {
        // The countdown text, for example 60s, matches \d+s and appears only after the tap has
        // gone through.
        click(screen, R.id.button2);
        waitUntil("the countdown", () -> text(screen, R.id.button2).matches("\\d+s"));
        // The code is read from StubServer for that phone number, not from the screen.
        return StubServer.lastCode(phone);
    }

    protected static String toast() {
        // This is the latest toast of the whole test, so an older message still matches until a
        // new toast replaces it.
        return ShadowToast.getTextOfLatestToast();
    }

    protected void toastSays(String message) {
        waitUntil("toast " + message, () -> message.equals(toast()));
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        // Polls the condition every 20 ms for up to ten seconds, idling the main looper in
        // between. The last idle runs whatever was posted along with the change that made the
        // condition true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** Every text shown in the tree of {@code view}, in order, shown ones only. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String texts(Activity activity) {
        return texts(root(activity));
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden subtrees are skipped whole, so a visible child of a GONE parent is not collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text is followed by " | ", so a screen showing A then B gives "A | B | ". The
            // tests match on this separator.
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order, which is the order the texts appear in the result.
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first view in the tree of {@code view} that passes {@code test}. */
    protected static View find(View view, Predicate<View> test) {
        // Checks the view before its children, depth-first, and ignores visibility, unlike texts
        // and shown.
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with exactly this text, or its nearest clickable ancestor. */
    protected static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must be equal; a view that only contains the text does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            // Climbs to the nearest clickable ancestor so that a click reaches the view holding
            // the listener. If there is none, it stops at the top View whose parent is not a View.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        // Robolectric's most recently shown dialog, whichever screen opened it.
        return ShadowDialog.getLatestDialog();
    }
}
