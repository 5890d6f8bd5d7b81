/*
 * Robolectric tests that change the settings screen and the menu-order screen and then check that
 * each change is written to preferences and that later screens obey it. Every test gets a fresh
 * app from the Phone rule and reaches a screen through the navigation drawer by item id: 33 opens
 * settings, and 56 is the refresh entry that returns to main. The Realm queries read the item
 * store directly, so assertions can compare it before and after a refresh.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferenceStore;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.util.MyApp;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A rule instance rather than only static helpers, so JUnit runs its setup and teardown around
     * every test.
     */
    @Rule public final Phone phone = new Phone();

    /**
     * Non-book items, newest recorddate first, which is the order the trimming check compares in.
     */
    static RealmResults<Idezet> offline() {
        return Realm.getDefaultInstance().where(Idezet.class).notEqualTo("typeName", "book").sort("recorddate", Sort.DESCENDING).findAll();
    }

    /**
     * Builds one event from a single pointer, with down time 0 and the current uptime as its event
     * time, sends it through the view's normal touch dispatch and then returns it to the
     * MotionEvent pool.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void textSizeThemeScreenAndLimitAreSavedAndTheNextScreensAndRefreshFollow() throws Exception {
        ActivityItemList readings = Phone.startApp();
        ActivitySettings settings = Phone.drawer(readings, 33, ActivitySettings.class);
        ((Spinner) settings.findViewById(R.id.spinnerTextSize)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, Phone.prefs().getInt("charSize3", 0));
        settings.findViewById(R.id.keepscreenon).performClick();
        assertTrue(Phone.prefs().getBoolean("keepscreenon", false));
        // The window flag is applied to the open settings screen at once, not only on later
        // screens.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        EditText limit = settings.findViewById(R.id.editText1);
        assertEquals("200", limit.getText().toString());
        // Editing the text saves the limit with no confirm step.
        limit.setText("20");
        assertEquals(20, Phone.prefs().getInt("maxOffline", 0));
        // Eleven digits do not fit in an int, so the stored limit keeps its last valid value of
        // 20.
        limit.setText("99999999999");
        assertEquals(20, Phone.prefs().getInt("maxOffline", 0));
        String folder = ((TextView) settings.findViewById(R.id.txtMp3Size)).getText().toString();
        // The folder label shows the download path with a size of zero, because nothing has been
        // downloaded.
        assertTrue(folder, folder.contains("Download/RalraNex") && folder.endsWith("[0.00 KB]"));
        // Choosing a theme saves its view name, switches night mode for the whole process and
        // closes settings so that screens are rebuilt.
        settings.findViewById(R.id.themeBlack1).performClick();
        assertEquals("themeBlack1", Phone.prefs().getString("themeSelection", ""));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(settings.isFinishing());

        // Refresh from the drawer: main opens with the new settings and the refresh trims the
        // offline items to the limit, oldest first; books are not counted.
        List<Long> newest = new ArrayList<>();
        // Needs at least 20 non-book items in the store, or subList throws.
        for (Idezet item : offline().subList(0, 20)) newest.add(item.get_recorddate());
        ActivityMain main = Phone.drawer(readings, 56, ActivityMain.class);
        // Text size index 2 shows up on main as a font scale of 1.6.
        assertEquals(1.6f, main.getResources().getConfiguration().fontScale, 0);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // After the refresh only the 20 newest non-book dates are left, so older items were
        // deleted and newer ones were not added past the limit.
        Phone.runServices();
        List<Long> kept = new ArrayList<>();
        for (Idezet item : offline()) kept.add(item.get_recorddate());
        assertEquals(newest, kept);
        assertEquals(3, Realm.getDefaultInstance().where(Idezet.class).equalTo("typeName", "book").findAll().size());
    }

    @Test
    public void offlineDeleteShowsItsCountAndEmptiesTheStoreAfterConfirming() throws Exception {
        ActivitySettings settings = Phone.drawer(Phone.startApp(), 33, ActivitySettings.class);
        Button delete = settings.findViewById(R.id.btsettings01);
        // The label counts every stored item, books included.
        assertEquals("Törlés (" + Realm.getDefaultInstance().where(Idezet.class).findAll().size() + ")", delete.getText().toString());
        delete.performClick();
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Realm.getDefaultInstance().where(Idezet.class).findAll().size());
        assertEquals(settings.getString(R.string.torles0), delete.getText().toString());
        assertFalse(delete.isEnabled());
    }

    @Test
    public void menuOrderDragAndHideAreSavedThenRestartAndTheDrawerFollows() throws Exception {
        ActivitySettings settings = Phone.drawer(Phone.startApp(), 33, ActivitySettings.class);
        // Opening the order screen also finishes settings.
        ActivitySorrend order = Phone.click(settings, R.id.btmenuSorrend, ActivitySorrend.class);
        assertTrue(settings.isFinishing());
        RecyclerView list = Phone.list(order);
        assertEquals(19, list.getAdapter().getItemCount());

        // Drag Elmélkedés by its handle one row down.
        View first = Phone.row(order, 0);
        View handle = first.findViewById(R.id.dragHandle);
        // Presses at the handle's horizontal centre and the first row's vertical centre.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten steps of 0.15 of a row give 1.5 rows in total, and the looper is idled after each
        // step so the drag can follow; the release at 1.5 rows leaves the item one row lower.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.15f);
            ShadowLooper.idleMainLooper();
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        ShadowLooper.idleMainLooper();
        assertEquals("AJÁNLATAINK", order.adapter.items.get(0).getName());
        assertEquals("Elmélkedés", order.adapter.items.get(1).getName());
        assertTrue(order.changed);
        // Hide Humor.
        Phone.row(order, 6).findViewById(R.id.checkBox).performClick();
        assertFalse(order.adapter.items.get(6).getVisible());
        // Humor's row recycled for another item leaves Humor hidden.
        order.adapter.bindViewHolder(list.findViewHolderForAdapterPosition(6), 5);
        assertFalse(order.adapter.items.get(6).getVisible());

        // Back once more after the dialog saves the same order again.
        order.onBackPressed();
        order.onBackPressed();
        // Confirming saves the order, finishes the screen and queues a start of ActivityMain.
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(order.isFinishing());
        Intent main = Phone.nextIntent();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());

        // The restarted process reads the saved order.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Reloading the menu from preferences stands for the restarted process, before main is
        // built from the captured intent.
        app.menuItems = MyApp.loadMenu(app, new PreferenceStore(), false, false);
        Menu drawer = Robolectric.buildActivity(ActivityMain.class, main).setup().get().navigationView.getMenu();
        // Still 19 rows: Humor is gone and Frissítés comes last.
        assertEquals(19, drawer.size());
        assertEquals("AJÁNLATAINK", drawer.getItem(0).getTitle().toString());
        assertEquals("Elmélkedés", drawer.getItem(1).getTitle().toString());
        for (int i = 0; i < drawer.size(); i++) assertFalse("Humor".equals(drawer.getItem(i).getTitle().toString()));
        assertEquals("Frissítés", drawer.getItem(18).getTitle().toString());
    }
}
