/*
 * A JUnit rule that gives each test a fresh run of the app against a new ContentServer, plus
 * static helpers that act as the user and the system do. State that the helpers share sits in
 * static places: the opened list, the Robolectric shadows' queues of started services and
 * activities, and the system properties the app reads its server address from. before() must run
 * first, because the app takes its URLs from those properties. after() leaves the screens before
 * stopping the server, so no player is still reading from it when it goes.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.ralranex.listeners.NavDrawerActivity;

import com.google.android.material.navigation.NavigationView;

import contentserver.ContentServer;

import hu.RalraNex.R;
import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import state.AppState;

/**
 * The phone the end-to-end tests and StartApp run on, as a rule: before each test the content-server
 * stand-in (on -Dport, else a free port) with the app pointed at it, WorkManager as its provider
 * starts it, Wi-Fi, the Downloads folder a phone has, an empty store and what a new process starts
 * with. After it the screens opened here are left, the server stops, and the test fails if the app
 * logged a caught failure, unless the test clears checkErrors. The static helpers do what the user
 * and the system do: grant a permission, run the started services, open the next screen, tap a
 * drawer entry, a list row, a toolbar item or a dialog button.
 */
public class Phone extends ExternalResource {
    /**
     * Controllers of the screens started through open() or next(). It is static so that the static
     * helpers can add to it and controller() can search it; after() destroys and clears it.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set in before() and stopped in after(). Tests read its base URL, its recorded requests and
     * its HttpServer.
     */
    public ContentServer server;
    /** Cleared by a test that makes the app log a failure on purpose (the server down). */
    public boolean checkErrors = true;

    @Override
    protected void before() throws Exception {
        // Also run here, in case an earlier test class left a theme, a station or open screens
        // behind.
        newProcess();
        // Port 0 lets the system pick a free one; -Dport fixes it.
        server = new ContentServer(Integer.getInteger("port", 0));
        // The app reads its API and content base URLs from these two properties.
        System.setProperty("ralranex.api", server.base);
        System.setProperty("ralranex.content", server.base);
        // Clearing the delegate lets initialize() run again for this test; WorkManager refuses a
        // second initialize while an instance exists.
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        network("WIFI", ConnectivityManager.TYPE_WIFI);
        // The app saves downloads under Downloads, which Robolectric doesn't create by itself.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // The in-memory store lives as long as the test process.
        Realm.getDefaultInstance().executeTransaction(r -> {
            // A raw Class, so that one where() call serves every model type.
            for (Class c : Arrays.asList(Idezet.class, Imadsag.class, Kedvenc.class, Buneim.class, GyonasiJegyzet.class)) {
                r.where(c).findAll().deleteAllFromRealm();
            }
        });
    }

    @Override
    protected void after() {
        // Leaving each screen releases its players before the server goes.
        for (ActivityController<?> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        opened.clear();
        server.stop();
        System.clearProperty("ralranex.api");
        System.clearProperty("ralranex.content");
        // Reset again, so a theme set in this test doesn't recreate screens in the next one.
        newProcess();
        // Nothing went wrong quietly either: the app logs each caught failure.
        if (checkErrors) assertEquals("[]", errors().toString());
    }

    /** What a new process starts with: no screens for a theme change to recreate, no theme, no station. */
    static void newProcess() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // -1 stands for no station picked.
        AppState.updateSelectedRadio(-1);
        NavDrawerActivity.openScreens = 0;
    }

    /** The caught failures the app logged. */
    static List<String> errors() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RalraNex_EXP")) {
            // Log.ERROR and above, which also covers ASSERT. The message is kept together with its
            // throwable, so the report shows the cause.
            if (item.type >= Log.ERROR) list.add(item.msg + ": " + item.throwable);
        }
        return list;
    }

    /** The phone's network, connected; Robolectric's default one has no type name. */
    static void network(String type, int kind) {
        // Connected and available, with subtype 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, kind, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance leaves the type name unset. The app compares it (MOBILE triggers the radio's
        // warning), so it is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", type);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    static void offline() {
        // No active network is how the app sees being offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the activity's permission request as the system dialog does. */
    static void answer(Activity activity, boolean grant) {
        // The activity must have asked for a permission first; main() checks that before calling
        // here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted before the callback, so a check made inside it already sees the permission.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Starts the app: ActivityMain, with the storage permission it asks for (once) answered. */
    public static ActivityMain main(boolean grant) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // No request is made when storage was granted beforehand, and then there is nothing to
        // answer.
        if (shadowOf(main).getLastRequestedPermission() != null) answer(main, grant);
        return main;
    }

    public static ActivityMain main() {
        return main(true);
    }

    /** Runs the services started so far, as the system does, then the main looper; gives their names. */
    public static List<String> runServices() throws Exception {
        List<String> ran = new ArrayList<>();
        Intent started;
        // Loops until the queue is empty, so services started by a service, or by main-looper work
        // after it, run too.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ran.add(started.getComponent().getShortClassName());
            IntentService service = Robolectric.buildIntentService(
                    Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class), started).create().get();
            // onHandleIntent is protected. Calling it by reflection runs the work on the test
            // thread, where the service would use its worker thread.
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, started);
            // Idles after each service, so results it posts to the main thread take effect before
            // the next service runs.
            ShadowLooper.idleMainLooper();
        }
        // Idles once more even when no service was started.
        ShadowLooper.idleMainLooper();
        return ran;
    }

    /** Starts the app, answers its permission, runs its refresh and presses the tip card's button. */
    static ActivityItemList startApp(boolean grant) throws Exception {
        ActivityMain main = main(grant);
        runServices();
        // The tip card's button opens the first section, which must be an ActivityItemList.
        return click(main, R.id.mainMessageBt, ActivityItemList.class);
    }

    static ActivityItemList startApp() throws Exception {
        return startApp(true);
    }

    /** The next screen started, past the system's permission dialog. */
    public static Intent nextIntent() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Starts a screen as the system does; it is left after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible. Recording its
        // controller makes after() leave it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the next screen started, which must be of the given class. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent next = nextIntent();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = open(screen, next);
        // Runs what the new screen posted during its start.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The controller of a screen opened here, to take it through its lifecycle. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(T screen) {
        // Matches by identity, so only a screen started through open() or next() is found.
        for (ActivityController<?> c : opened) if (c.get() == screen) return (ActivityController<T>) c;
        throw new AssertionError(screen + " was not opened");
    }

    /** Taps a drawer entry and opens the screen it starts. */
    static <T extends Activity> T drawer(Activity from, int id, Class<T> screen) {
        ((NavigationView) from.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return next(screen);
    }

    /** Taps a button and opens the screen it starts. */
    static <T extends Activity> T click(Activity on, int button, Class<T> screen) {
        on.findViewById(button).performClick();
        return next(screen);
    }

    static boolean toolbar(Activity activity, int item) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Lays a view out at a phone's width and the given height. */
    public static void layout(View view, int height) {
        // Exact specs give the 480-pixel width and the asked height whatever the view's own layout
        // params are.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** Lays the screen out on a tall phone, so lists bind all their rows. */
    static void lay(Activity activity) {
        // 2400 pixels fits every row, so each one is bound and can be found by its position.
        layout(activity.getWindow().getDecorView(), 2400);
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.simpleList);
        // The list alone is laid out 4000 pixels tall, so findViewHolderForAdapterPosition finds
        // rows far down.
        layout(list, 4000);
        return list;
    }

    /** The row for the item at this adapter position, laid out. */
    static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't bound, hence the tall
        // layout from list().
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at this adapter position and opens the screen it starts. */
    static <T extends Activity> T row(Activity activity, int position, Class<T> screen) {
        row(activity, position).performClick();
        return next(screen);
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T dialog() {
        // The latest dialog shown, cast to the caller's type, for example AlertDialog for press().
        return (T) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog runs its listener from the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String message(Dialog dialog) {
        // android.R.id.message is the id the framework's alert layout gives to its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the shown TextViews under a view. */
    public static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // Views that aren't VISIBLE, and everything under them, are left out; empty TextViews add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return list;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    /** Runs the main looper, its clock moving, while background work goes on, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each with 20 ms of real sleep for the background threads and 50 ms of
        // looper time. That is about 4 s of real time and 10 s of looper time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Checks once more, so a condition still false after the last round fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
