/*
 * Robolectric tests of the app's start screen, ActivityMain, run from a fresh process against
 * ContentServer. They cover the stored settings it applies, the storage permission answer, the
 * refresh services it starts, the cards it shows from their replies, and the screen it hands over
 * to. Each test builds ActivityMain and drains the started IntentServices with Phone.runServices
 * before asserting on cards, because the replies reach the views only then. It then reads the next
 * started activity with Phone.nextIntent. The Phone rule resets the store, network, theme and
 * server around every test.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import hu.RalraNex.R;
import hu.ralranex.service.DownloadService;
import hu.ralranex.service.VersionCheckService;
import hu.ralranex.util.MyApp;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    /**
     * Whole toast text the app shows when its server can't be reached; ShadowToast.showedToast
     * compares the full string, so it must match the app's text exactly.
     */
    static final String SERVER_ERROR = "Hiba, nem érhető el az Ralranex szervere! Vagy próbálja meg később, vagy írjon az info@mail.example email címre!";
    /**
     * Runs Phone.before and Phone.after around each test. It is public so that tests can clear
     * checkErrors and reach the server.
     */
    @Rule public final Phone phone = new Phone();

    /** Lays out and draws the screen for a while, so the drawer's slide runs to its end. */
    static void frames(ActivityMain main) {
        // The decor view is the window's root, so the drawer and the toolbar are both in the drawn
        // tree.
        View root = main.getWindow().getDecorView();
        // A tree that was never measured draws nothing, so the 480×800 layout must come before the
        // draw loop.
        Phone.layout(root, 800);
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // 40 rounds of 30 ms move the looper clock by 1.2 s, which the drawer tests rely on to
        // cover a whole open or close slide.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            // Drawing runs each view's computeScroll, which DrawerLayout uses to step its
            // ViewDragHelper. Idling the looper alone would leave the drawer mid-slide.
            root.draw(new Canvas(frame));
        }
    }

    @Test
    public void firstStartAppliesTheSettingsRefreshesAndTheTipOpensTheFirstSection() throws Exception {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // in onCreate. themeBlack1 is expected to give night mode, charSize3=3 a font scale of
        // 2.0, and keepscreenon the window flag checked below.
        Phone.prefs().edit().putString("themeSelection", "themeBlack1").putInt("charSize3", 3).putBoolean("keepscreenon", true).commit();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2.0f, main.getResources().getConfiguration().fontScale, 0);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // No permission was granted beforehand, so ActivityMain asked for storage. Granting it
        // starts the refresh with its progress dialog up.
        Phone.answer(main, true);
        assertTrue(main.progressDialog.isShowing());
        // Runs the refresh services synchronously. Their replies close the dialog, toast the
        // finish text and store the server's version number (2) as newversion.
        Phone.runServices();
        assertFalse(main.progressDialog.isShowing());
        assertEquals("Frissítés befejezve", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Phone.prefs().getInt("newversion", 0));
        assertEquals(View.VISIBLE, main.messageCard.getVisibility());
        assertTrue(main.messageText.getText().toString().startsWith("Újdonság:"));
        assertFalse(main.isFinishing());

        // The tip card's button marks the guide seen (userGuide50), hides the card, starts
        // ActivityItemList with REQUESTCODE 35 and finishes main.
        main.findViewById(R.id.mainMessageBt).performClick();
        assertTrue(Phone.prefs().getBoolean("userGuide50", false));
        assertEquals(View.GONE, main.messageCard.getVisibility());
        Intent first = Phone.nextIntent();
        assertEquals(ActivityItemList.class.getName(), first.getComponent().getClassName());
        assertEquals(35, first.getIntExtra("REQUESTCODE", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartShowsTheNewVersionCardAndTheDrawerOpensASection() throws Exception {
        // As an earlier start's version check left them.
        Phone.prefs().edit().putBoolean("userGuide50", true).putInt("newversion", 2).commit();
        // Granting storage before the build means main asks no permission, so nextIntent below has
        // no permission screen to skip.
        Phone.grantStorage();
        // visible() attaches the window, which the toolbar click and the drawer slide need.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        Phone.runServices();
        // The server's version 2 is newer than the installed 1: main stays with the card.
        assertEquals(View.VISIBLE, main.newVersionCard.getVisibility());
        // While the new-version card is up, main starts no section on its own.
        assertNull(Phone.nextIntent());
        main.findViewById(R.id.newversionBt).performClick();
        assertEquals(View.GONE, main.newVersionCard.getVisibility());
        // The card's button hides it and opens a market search for the app's package name.
        assertEquals("market://search?q=pname:hu.RalraNex", Phone.nextIntent().getDataString());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's first child is taken as its navigation button. Clicking it and then
        // drawing frames leaves the drawer open.
        toolbar.getChildAt(0).performClick();
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Drawer item 36 is the entry asserted to open the item list titled R.string.katolikus.
        // Main finishes once it hands over.
        main.navigationView.getMenu().performIdentifierAction(36, 0);
        Intent news = Phone.nextIntent();
        assertEquals(ActivityItemList.class.getName(), news.getComponent().getClassName());
        assertEquals(R.string.katolikus, news.getIntExtra("BaseTitle", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUpdaterStaysWhenADrawerScreenGivesWayToAnother() throws Exception {
        // startApp grants storage, runs the refresh and presses the tip button, so the refresh's
        // periodic work is already enqueued here.
        ActivityItemList readings = Phone.startApp();
        // Drawer item 33 opens ActivitySettings from the readings list.
        Phone.drawer(readings, 33, ActivitySettings.class);
        Phone.controller(readings).pause().stop().destroy();
        // getWorkInfosForUniqueWork returns a future; get() blocks until WorkManager answers.
        // get(0) expects the list to hold the work.
        List<WorkInfo> updater = WorkManager.getInstance(readings).getWorkInfosForUniqueWork("UPDATER").get();
        // ENQUEUED after the first screen is destroyed: leaving a drawer screen does not cancel
        // the unique UPDATER work.
        assertEquals(WorkInfo.State.ENQUEUED, updater.get(0).getState());
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        // visible() is needed so the drawer can lay out and slide.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        main.drawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        // The first back press only starts the drawer's closing slide; the frames after it let it
        // finish before the check.
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer shut, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCardShowsOnlyForANewerVersionElseTheFirstSectionOpens() throws Exception {
        // Here newversion equals the installed version (1), so the refresh gives no reason to show
        // the new-version card.
        Phone.prefs().edit().putBoolean("userGuide50", true).putInt("newversion", 1).commit();
        Phone.grantStorage();
        ((MyApp) RuntimeEnvironment.getApplication()).lastSyncTime = System.currentTimeMillis();
        ActivityMain same = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.runServices();
        assertEquals(View.GONE, same.newVersionCard.getVisibility());
        // With no card to show, main opens its first section by itself and finishes.
        assertEquals(ActivityItemList.class.getName(), Phone.nextIntent().getComponent().getClassName());
        assertTrue(same.isFinishing());
        // A section chosen before the refresh's reply is the only one opened.
        ActivityMain early = Robolectric.buildActivity(ActivityMain.class).setup().get();
        early.navigationView.getMenu().performIdentifierAction(36, 0);
        assertEquals(R.string.katolikus, Phone.nextIntent().getIntExtra("BaseTitle", 0));
        Phone.runServices();
        assertNull(Phone.nextIntent());

        // A stored newversion of 2 is newer than the installed 1, so this start keeps main open
        // with the card.
        Phone.prefs().edit().putInt("newversion", 2).commit();
        ActivityMain newer = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Phone.runServices();
        assertEquals(View.VISIBLE, newer.newVersionCard.getVisibility());
        assertFalse(newer.isFinishing());
    }

    @Test
    public void theVersionIsCheckedOnceADay() {
        Phone.grantStorage();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // One hour since the last sync: only DownloadService starts. The null on the next line
        // shows that no VersionCheckService was queued.
        app.lastSyncTime = System.currentTimeMillis() - 3600000L;
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // 25 hours (90,000,000 ms) is past a day, so the version check starts first.
        app.lastSyncTime = System.currentTimeMillis() - 25 * 3600000L;
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(VersionCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionStillRefreshesAndAFailedOneShowsTheError() throws Exception {
        // The server is down: the app logs the failed calls.
        phone.checkErrors = false;
        phone.server.stop();
        // false denies storage. The app still runs its refresh, which here fails.
        ActivityMain main = Phone.main(false);
        Phone.runServices();
        // The failed refresh shows the server error toast, closes its progress dialog and leaves
        // the message card up.
        assertTrue(ShadowToast.showedToast(SERVER_ERROR));
        assertFalse(main.progressDialog.isShowing());
        assertEquals(View.VISIBLE, main.messageCard.getVisibility());
    }
}
