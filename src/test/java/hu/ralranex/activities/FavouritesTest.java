/*
 * Robolectric tests of the favourites screen: items are starred from detail screens, then the list
 * is shown, opened, shared, exported to a JSON file in the public Downloads folder, deleted and
 * imported back. The export path is computed in one helper so a test can read exactly what export
 * wrote, or check that nothing was written when permission is refused. Empty-list tests check that
 * each action only answers with its own toast.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import hu.RalraNex.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule public final Phone phone = new Phone();

    static File export() {
        // The file that export writes and import reads; tests open it directly to check its JSON
        // or that it does not exist.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "RalraNex/kedvencek.json");
    }

    static int rows(ActivityKedvencek favourites) {
        // Counts the rows the favourites RecyclerView shows, not the stored Kedvenc rows, so it
        // proves the screen refreshed.
        return Phone.list(favourites).getAdapter().getItemCount();
    }

    @Test
    public void favouritesAreListedOpenedSharedExportedDeletedAndImported() throws Exception {
        ActivityItemList readings = Phone.startApp();
        ActivityDetail together = null;
        // The first two readings are opened and starred; together keeps the last detail opened,
        // row 1, whose share is checked below.
        for (int i = 0; i < 2; i++) {
            together = Phone.row(readings, i, ActivityDetail.class);
            Phone.toolbar(together, R.id.addFav);
        }
        // Each of the reading's two links keeps its own text and address when shared.
        String links = "kiengesztelődés https://www.example.org/kiengeszteles jele https://www.example.org/jel.";
        Phone.toolbar(together, R.id.shareFav);
        Phone.dialog().findViewById(R.id.share1).performClick();
        String report = Phone.nextIntent().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(report, report.contains(links));
        ActivityKedvencek favourites = Phone.drawer(readings, 22, ActivityKedvencek.class);
        // The title carries the count in parentheses; with no favourites it is just Kedvencek, as
        // checked after the delete.
        assertEquals("Kedvencek (2)", favourites.getSupportActionBar().getTitle().toString());
        assertEquals(2, rows(favourites));

        Phone.row(favourites, 0).performClick();
        Intent open = Phone.nextIntent();
        assertEquals(ActivityDetail.class.getName(), open.getComponent().getClassName());
        // The isFav extra set to true is how the opened detail learns that it shows a favourite.
        assertTrue(open.getBooleanExtra("isFav", false));

        Phone.toolbar(favourites, R.id.favsend);
        Intent share = Phone.nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // favsend shares all favourites in one text, each under a CÍM: heading with its title.
        assertTrue(shared, shared.contains("CÍM: Közösség") && shared.contains("CÍM: Munka") && shared.contains(links));

        Phone.toolbar(favourites, R.id.favexport);
        assertEquals("Sikeres kedvencek export", ShadowToast.getTextOfLatestToast());
        String exported = new String(Files.readAllBytes(export().toPath()), "UTF-8");
        // Read back as UTF-8 and searched for both nids, 10473 and 10483, the two readings starred
        // above.
        assertTrue(exported, exported.contains("\"nid\":\"10473\"") && exported.contains("\"nid\":\"10483\""));

        Phone.toolbar(favourites, R.id.favdelete);
        // Delete asks first, and only the positive button clears the list.
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(favourites));
        assertEquals("Kedvencek", favourites.getSupportActionBar().getTitle().toString());

        // Import restores both rows from the file written by export, and the title count returns.
        Phone.toolbar(favourites, R.id.favimport);
        assertEquals(2, rows(favourites));
        assertEquals("Kedvencek (2)", favourites.getSupportActionBar().getTitle().toString());
        // Known ones are not imported twice.
        Phone.toolbar(favourites, R.id.favimport);
        // A second import leaves two rows, since nids already stored are skipped.
        assertEquals(2, rows(favourites));
    }

    @Test
    public void withoutFavouritesOrAFileItSaysSo() throws Exception {
        ActivityItemList readings = Phone.startApp();
        ActivityKedvencek favourites = Phone.drawer(readings, 22, ActivityKedvencek.class);
        Phone.toolbar(favourites, R.id.favexport);
        // Each action on an empty list shows its own toast and writes nothing; the send message
        // ends with a space exactly as the screen shows it.
        assertEquals("Nincsenek kedvencek", ShadowToast.getTextOfLatestToast());
        Phone.toolbar(favourites, R.id.favimport);
        assertEquals("Nincs kedvencek import fájl", ShadowToast.getTextOfLatestToast());
        Phone.toolbar(favourites, R.id.favsend);
        assertEquals("Nincs kedvencek ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWritePermissionNothingIsWritten() throws Exception {
        // Started with false, and with the permission prompt answered false below, starring still
        // works, since it touches only Realm.
        ActivityItemList readings = Phone.startApp(false);
        Phone.toolbar(Phone.row(readings, 0, ActivityDetail.class), R.id.addFav);
        ActivityKedvencek favourites = Phone.drawer(readings, 22, ActivityKedvencek.class);
        Phone.answer(favourites, false);
        Phone.toolbar(favourites, R.id.favexport);
        assertEquals("Nincs engedélyezve az írásjog az Androkatnak", ShadowToast.getTextOfLatestToast());
        // Export must stop at the toast and leave no file behind.
        assertFalse(export().exists());
    }
}
