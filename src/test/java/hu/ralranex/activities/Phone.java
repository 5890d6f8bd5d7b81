package hu.ralranex.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import contentserver.ContentServer;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone the end-to-end tests run on, as StartApp sets it up: the stand-in server, WorkManager,
 * Wi-Fi, an empty store and the Downloads folder a phone has. The static helpers do what the user
 * and the system do: grant a permission, run the started services, open the next screen, tap a
 * list row or a toolbar item.
 */
class Phone {
    final ContentServer server;

    Phone(boolean online) throws Exception {
        newProcess();
        server = new ContentServer(0);
        System.setProperty("ralranex.api", server.base);
        System.setProperty("ralranex.content", server.base);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? wifi : null);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(Idezet.class).findAll().deleteAllFromRealm();
            r.where(Imadsag.class).findAll().deleteAllFromRealm();
            r.where(Kedvenc.class).findAll().deleteAllFromRealm();
        });
    }

    Phone() throws Exception {
        this(true);
    }

    void stop() {
        server.stop();
        System.clearProperty("ralranex.api");
        System.clearProperty("ralranex.content");
        newProcess();
    }

    /** What a new process starts with: no screens for a theme change to recreate, no theme set. */
    static void newProcess() {
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the activity's permission request as the system dialog does. */
    static void answer(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Runs the services started so far, as the system does, then the main looper. */
    static void runServices() throws Exception {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            IntentService service = Robolectric.buildIntentService(
                    Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class), started).create().get();
            Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, started);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next screen started, past the system's permission dialog. */
    static Intent nextIntent() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Opens the next screen started, which must be of the given class. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent next = nextIntent();
        if (!screen.getName().equals(next.getComponent().getClassName())) throw new AssertionError(next + " is not " + screen);
        T activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the app, grants its permission, runs its refresh and presses the tip card's button. */
    static ActivityItemList startApp() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        answer(main, true);
        runServices();
        main.findViewById(R.id.mainMessageBt).performClick();
        return next(ActivityItemList.class);
    }

    /** Taps a drawer entry of a drawer screen and opens the screen it starts. */
    static <T extends Activity> T drawer(ActivityItemList from, int id, Class<T> screen) {
        from.navView.getMenu().performIdentifierAction(id, 0);
        return next(screen);
    }

    static boolean toolbar(Activity activity, int item) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.simpleList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row for the item at this adapter position, laid out. */
    static View row(Activity activity, int position) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }
}
