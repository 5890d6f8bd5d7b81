package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import contentserver.ContentServer;

import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.model.Imadsag;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The phone of ActivityMainTest (stand-in server, WorkManager, Wi-Fi) and the steps a user takes on it. */
public abstract class UserSteps {
    ContentServer server;

    @Before
    public void start() throws Exception {
        server = new ContentServer(0);
        System.setProperty("ralranex.api", server.base);
        System.setProperty("ralranex.content", server.base);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // A phone has its Downloads folder; the app makes RalraNex inside it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // The in-memory store lives as long as the test process.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(Imadsag.class).findAll().deleteAllFromRealm();
            r.where(Buneim.class).findAll().deleteAllFromRealm();
            r.where(GyonasiJegyzet.class).findAll().deleteAllFromRealm();
        });
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("ralranex.api");
        System.clearProperty("ralranex.content");
        // A new process starts without a night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        assertEquals("[]", ActivityMainTest.errors().toString());
    }

    /** Starts the app as StartApp does: ActivityMain, with the storage permission it asks for (once) granted. */
    static ActivityMain main() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        return main;
    }

    /** Opens the screen of a drawer entry from ActivityMain. */
    static <T extends Activity> ActivityController<T> drawer(ActivityMain main, int id, Class<T> screen) {
        main.navigationView.getMenu().performIdentifierAction(id, 0);
        return next(main, screen);
    }

    /** Starts the screen the activity asked for, as the system would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static <T extends Activity> T click(Activity on, int button, Class<T> screen) {
        on.findViewById(button).performClick();
        return next(on, screen).get();
    }

    /** Lays the screen out on a tall phone, so lists bind all their rows. */
    static void lay(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog runs its listener from the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown TextViews under a view. */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return list;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
