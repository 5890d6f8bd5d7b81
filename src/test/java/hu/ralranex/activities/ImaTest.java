/*
 * Robolectric tests of the prayers screen: server prayers come in through the refresh services and
 * are listed by title, filtered by group and opened as read, while own prayers are typed into a
 * dialog, stored in Realm under csoport 5 and mirrored to ima.json in the public Downloads folder,
 * from which import restores them. The helpers reach that file, select a group on the spinner,
 * look up stored prayers and type into the add dialog, so each test can check store, file and
 * screen in step.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import hu.RalraNex.R;
import hu.ralranex.model.Imadsag;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImaTest {
    @Rule public final Phone phone = new Phone();
    static File imaJson() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "RalraNex/ima.json");
    }

    static void pickGroup(ActivityIma ima, int position) {
        ((Spinner) ima.findViewById(R.id.spImaCsoport)).setSelection(position);
        // Two layout passes follow the selection, and rows are read only after both.
        Phone.lay(ima);
        Phone.lay(ima);
    }

    static Imadsag stored(String nid) {
        return Realm.getDefaultInstance().where(Imadsag.class).equalTo("nid", nid).findFirst();
    }

    static List<Imadsag> own() {
        // Own prayers are the rows with csoport 5, the group the add dialog saves into.
        return Realm.getDefaultInstance().where(Imadsag.class).equalTo("csoport", 5).findAll();
    }

    /** Types into the add dialog, as it is open on the screen. */
    static AlertDialog typeOwnPrayer(ActivityIma ima, String title, String text) {
        shadowOf(ima).clickMenuItem(R.id.ima_hozzaad);
        AlertDialog dialog = Phone.dialog();
        ((EditText) dialog.findViewById(R.id.sajat_ima_cim)).setText(title);
        ((EditText) dialog.findViewById(R.id.sajat_ima_szoveg)).setText(text);
        // The dialog is returned unsaved, so each test chooses which button to press and may
        // change fields first.
        return dialog;
    }

    @Test
    public void refreshedPrayersListByTitleFilterByGroupAndOpenAsRead() throws Exception {
        // The refresh brings the prayers.
        ActivityMain main = Phone.main();
        // The services must run before the list opens; the twenty titles below come from them.
        Phone.runServices();
        ActivityIma ima = Phone.drawer(main, 37, ActivityIma.class);
        Phone.lay(ima);
        List<String> titles = Phone.texts(ima.recyclerView);
        assertEquals(20, titles.size());
        List<String> byTitle = new ArrayList<>(titles);
        // A root Collator places accented letters among their base letters, so the screen's order
        // must match it, with Üdvözlégy last.
        byTitle.sort(Collator.getInstance(Locale.ROOT));
        assertEquals(byTitle, titles);
        assertEquals("Angyali üdvözlet", titles.get(0));
        assertEquals("Üdvözlégy", titles.get(19));

        // "Esti imák"
        pickGroup(ima, 3);
        assertEquals(List.of("Esti ima", "Ima lefekvés előtt"), Phone.texts(ima.recyclerView));

        // isread goes from 0 to 1 just by opening the detail; the first two header texts are
        // group, then title.
        assertEquals(0, stored("30005").get_isread());
        ima.recyclerView.getChildAt(0).performClick();
        ActivityDetail detail = Phone.next(ActivityDetail.class);
        assertEquals(List.of("Imádságok", "Esti ima"), Phone.texts(detail.findViewById(R.id.main_content)).subList(0, 2));
        assertTrue(detail.contentView.getText().toString().startsWith("Esti ima: Urunk, hallgass meg minket"));
        assertEquals(1, stored("30005").get_isread());
        // A server's prayer cannot be deleted.
        assertFalse(detail.toolbar.getMenu().findItem(R.id.delIma).isVisible());
    }

    @Test
    public void ownPrayerIsSavedToStoreAndFileImportedAndDeleted() throws Exception {
        ActivityIma ima = Phone.drawer(Phone.main(), 37, ActivityIma.class);
        AlertDialog dialog = typeOwnPrayer(ima, "Saját reggeli", "Uram,\nadj erőt.");
        // The text is 15 characters, the newline included, hence 15/1000.
        assertEquals("15/1000", ((TextView) dialog.findViewById(R.id.jegyzetCharCount)).getText().toString());
        Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mentés sikerült", ShadowToast.getTextOfLatestToast());
        assertEquals(1, own().size());
        Imadsag saved = own().get(0);
        assertEquals("Uram,\nadj erőt.", saved.get_content());
        JSONArray file = new JSONArray(new String(Files.readAllBytes(imaJson().toPath()), StandardCharsets.UTF_8));
        assertEquals(1, file.length());
        // The file holds a JSON array with one object whose nid and title match the stored prayer.
        assertEquals(saved.get_nid(), file.getJSONObject(0).getString("nid"));
        assertEquals("Saját reggeli", file.getJSONObject(0).getString("title"));

        // On a new phone the store is empty and the file is there.
        Realm.getDefaultInstance().executeTransaction(r -> r.where(Imadsag.class).findAll().deleteAllFromRealm());
        shadowOf(ima).clickMenuItem(R.id.ima_import);
        assertEquals("Saját reggeli", stored(saved.get_nid()).get_title());

        // "Saját imák"
        pickGroup(ima, 6);
        assertEquals(List.of("Saját reggeli"), Phone.texts(ima.recyclerView));
        ima.recyclerView.getChildAt(0).performClick();
        ActivityDetail detail = Phone.next(ActivityDetail.class);
        // Own prayers can be deleted from the detail: the row goes, the file is rewritten as an
        // empty array, and the screen closes.
        assertTrue(detail.toolbar.getMenu().findItem(R.id.delIma).isVisible());
        detail.toolbar.getMenu().performIdentifierAction(R.id.delIma, 0);
        assertNull(stored(saved.get_nid()));
        assertEquals("[]", new String(Files.readAllBytes(imaJson().toPath()), StandardCharsets.UTF_8));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ownPrayerNeedsTitleAndTextAndTheCounterResets() throws Exception {
        ActivityIma ima = Phone.drawer(Phone.main(), 37, ActivityIma.class);
        AlertDialog dialog = typeOwnPrayer(ima, "Cím", "Szöveg");
        ((EditText) dialog.findViewById(R.id.sajat_ima_szoveg)).setText("");
        // Clearing the text resets the counter, and saving with an empty field shows a toast and
        // writes neither row nor file.
        assertEquals("0/1000", ((TextView) dialog.findViewById(R.id.jegyzetCharCount)).getText().toString());
        Phone.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Hiányzik a cím/szöveg", ShadowToast.getTextOfLatestToast());
        assertEquals(0, own().size());
        assertFalse(imaJson().exists());
    }

    @Test
    public void importSaysWhenThereIsNoFileAndSkipsStoredPrayers() throws Exception {
        ActivityIma ima = Phone.drawer(Phone.main(), 37, ActivityIma.class);
        shadowOf(ima).clickMenuItem(R.id.ima_import);
        assertEquals("Nincs saját ima import fájl", ShadowToast.getTextOfLatestToast());
        Phone.press(typeOwnPrayer(ima, "Cím", "Szöveg"), DialogInterface.BUTTON_POSITIVE);
        shadowOf(ima).clickMenuItem(R.id.ima_import);
        // After one save, import finds the same nid already stored and adds nothing, so one row
        // remains.
        assertEquals(1, own().size());
    }
}
