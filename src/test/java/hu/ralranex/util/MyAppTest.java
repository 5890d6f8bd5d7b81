/*
 * Tests the application object's startup data and its loadMenu parsing of the menu stored under
 * "oldalSorrend9". Robolectric creates MyApp before each test, so its sources and default menu are
 * already loaded; the other tests write stored JSON and call loadMenu directly with different flag
 * pairs.
 */
package hu.ralranex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import app.data.PreferenceStore;

import hu.ralranex.model.ItemModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startLoadsSourcesAndDefaultMenu() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertEquals("maiszent", app.sourceRepository.getSource(SourceIds.MenuId.maiszent.code).get_GroupName());
        assertNotEquals(0, app.sourceRepository.getSource(SourceIds.MenuId.book.code).get_img());
        // With nothing stored, the menu has 20 entries and begins with id 35.
        assertEquals(20, app.menuItems.size());
        assertEquals(35, app.menuItems.get(0).getId());
    }

    @Test
    public void storedMenuDropsHiddenAndRefreshEntries() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oldalSorrend9",
                "[{\"id\":22,\"name\":\"Kedvencek\",\"img\":\"favorite\",\"visible\":false},"
                        + "{\"id\":33,\"name\":\"Beállítások\",\"img\":\"ic_settings_24dp\",\"visible\":true},"
                        + "{\"id\":56,\"name\":\"Frissítés\",\"img\":\"ic_refresh_24dp\",\"visible\":true}]").commit();
        // With both flags false, the hidden Kedvencek entry is dropped and Beállítások (33) comes
        // first in a two-entry list.
        List<ItemModel> visible = MyApp.loadMenu(app, new PreferenceStore(), false, false);
        assertEquals(2, visible.size());
        assertEquals(33, visible.get(0).getId());
        // With both flags true, the hidden entry is kept first and 33 comes second, so the stored
        // refresh entry (56) is left out.
        List<ItemModel> all = MyApp.loadMenu(app, new PreferenceStore(), true, true);
        assertEquals(2, all.size());
        assertFalse(all.get(0).getVisible());
        assertEquals(33, all.get(1).getId());
    }

    @Test
    public void brokenStoredMenuGivesEmptyList() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oldalSorrend9", "{not a list").commit();
        // Stored text that is not a JSON list gives an empty menu rather than an exception.
        assertTrue(MyApp.loadMenu(app, new PreferenceStore(), true, false).isEmpty());
    }
}
