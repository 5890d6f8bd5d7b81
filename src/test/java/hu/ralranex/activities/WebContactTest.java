/*
 * Robolectric tests for three drawer destinations: the website screen and its site picker, the
 * contact screen's version and links, and the refresh entry that sends the user back to main. The
 * Phone rule supplies the app and the content server whose base address the loaded pages must use.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import hu.RalraNex.R;
import hu.ralranex.util.MyApp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebContactTest {
    @Rule public final Phone phone = new Phone();

    @Test
    public void thePickedSiteLoadsTheAddressTheServerGave() throws Exception {
        // Drawer item 62 opens the web screen, and that screen shows its site picker straight
        // away.
        ActivityWeb web = Phone.drawer(Phone.startApp(), 62, ActivityWeb.class);
        assertEquals("Weboldalak", web.getTitle().toString());
        Dialog picker = Phone.dialog();
        assertTrue(picker.isShowing());
        TextView site = picker.findViewById(R.id.web2);
        // The content description holds the site key, and picking a site loads the server base
        // followed by "web/" and that key.
        assertEquals("katekizmus", site.getContentDescription().toString());
        site.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
        assertEquals(phone.server.base + "web/katekizmus", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());

        // The toolbar's web settings item opens a new picker dialog rather than reshowing the
        // first one.
        Phone.toolbar(web, R.id.websettings);
        assertNotSame(picker, Phone.dialog());
        assertTrue(Phone.dialog().isShowing());
    }

    @Test
    public void contactShowsTheVersionAndTheLinks() throws Exception {
        // Drawer item 26 opens the contact screen.
        ActivityContact contact = Phone.drawer(Phone.startApp(), 26, ActivityContact.class);
        assertEquals("Kapcsolat", contact.getTitle().toString());
        assertEquals("verzió: 1.0", ((TextView) contact.findViewById(R.id.verNum)).getText().toString());
        // DetailTest.links reads the link targets out of a TextView, so each field must carry
        // exactly one link.
        assertEquals(List.of("https://www.facebook.com/examplepage"), DetailTest.links(contact.findViewById(R.id.tvEmail)));
        assertEquals(List.of("mailto:contact@mail.example"), DetailTest.links(contact.findViewById(R.id.tvEmail2)));
        assertEquals(List.of("https://twitter.com/ExamplePage"), DetailTest.links(contact.findViewById(R.id.tvEmail3)));
        assertEquals(List.of("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"), DetailTest.links(contact.findViewById(R.id.tvEmail4)));
    }

    @Test
    public void refreshInTheDrawerGoesBackToMainAndRefreshes() throws Exception {
        ActivityItemList readings = Phone.startApp();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Zero marks that no sync has been recorded; the version check would change it, so it
        // still reading zero afterwards shows that check did not run.
        app.lastSyncTime = 0;
        ActivityMain main = Phone.drawer(readings, 56, ActivityMain.class);
        // The drawer's refresh entry starts main again with the StartRefresh extra, and main shows
        // progress until the services finish.
        assertTrue(main.getIntent().getBooleanExtra("StartRefresh", false));
        assertTrue(main.progressDialog.isShowing());
        Phone.runServices();
        // Only the refresh ran, not the version check.
        assertEquals(0, app.lastSyncTime);
        assertFalse(main.progressDialog.isShowing());
        assertEquals("Frissítés befejezve", ShadowToast.getTextOfLatestToast());
    }
}
