/*
 * Checks that the navigation drawer of ActivityMain lists exactly the visible entries, in the
 * order the app keeps them. Each entry must start its screen, and that screen must then open
 * without any collected error.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import hu.ralranex.model.ItemModel;
import hu.ralranex.util.MyApp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    @Rule public final Phone phone = new Phone();

    // The screen each drawer id opens (CoreLib.handleActivityStart).
    static Class<?> screenOf(int id) {
        switch (id) {
            case 37: return ActivityIma.class;
            case 32: return ActivityVideo.class;
            case 31: return ActivityRadio.class;
            case 34: return ActivityGyonas.class;
            case 54: return ActivityKeresztUt.class;
            case 30: return ActivityIgeNaptar.class;
            case 62: return ActivityWeb.class;
            case 22: return ActivityKedvencek.class;
            case 26: return ActivityContact.class;
            case 33: return ActivitySettings.class;
            case 56: return ActivityMain.class;
            // Ids not listed here are expected to open the generic item list.
            default: return ActivityItemList.class;
        }
    }

    @Test
    public void startListsTheVisibleEntriesAndEachOpensItsScreen() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Kedvencek hidden in the menu order settings.
        app.menuItems.get(16).setVisible(false);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        List<ItemModel> visible = app.getVisibleItems();
        Menu menu = main.navigationView.getMenu();
        // 19 entries remain once the hidden one is left out.
        assertEquals(19, menu.size());
        assertNull(menu.findItem(22));
        for (int i = 0; i < visible.size(); i++) {
            assertEquals(visible.get(i).getName(), menu.getItem(i).getTitle().toString());
        }
        // Anything Phone collected as an error would show in the list text, so the test fails with
        // that text in its message.
        assertEquals("[]", Phone.errors().toString());

        for (ItemModel item : visible) {
            main.handleActivityStart(item.getId(), main);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The item's name is the assertion message, so a failure says which entry went wrong.
            assertEquals(item.getName(), screenOf(item.getId()).getName(), intent.getComponent().getClassName());
            // The drawer id must reach the screen as the REQUESTCODE extra.
            assertEquals(item.getId(), intent.getIntExtra("REQUESTCODE", 0));
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    screenOf(item.getId()).asSubclass(Activity.class), intent).setup();
            // The screen is built from the very intent the drawer produced. The looper is idled so
            // work it posted also runs before errors are checked.
            ShadowLooper.idleMainLooper();
            assertEquals(item.getName(), "[]", Phone.errors().toString());
            // Each screen is torn down before the next one, so they never stay alive together.
            screen.pause().stop().destroy();
        }
    }
}
