/*
 * Robolectric tests of the confession section: a hub screen opens an examination of conscience by
 * commands, a note editor, readings, prayers, and a final text built from what was ticked and
 * written. Ticks are stored as Buneim rows and the note as a GyonasiJegyzet row in the default
 * Realm; examined() writes both directly with BuneimTask and NoteTask, so tests of the final text
 * need no tapping. The final screen also stores the time of the last confession in preferences
 * under lastConfession, which the hub shows once resumed. Dialogs are answered with the positive
 * button as cancel and the neutral one as go ahead.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.BuneimTask;
import app.data.NoteTask;

import au.com.bytecode.opencsv.CSVReader;

import hu.RalraNex.R;
import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;

import io.realm.Realm;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GyonasTest {
    @Rule public final Phone phone = new Phone();

    static ActivityGyonas hub() {
        // Opens the hub from a newly started main screen through the drawer, so every test starts
        // at the same place.
        return Phone.drawer(Phone.main(), 34, ActivityGyonas.class);
    }

    static List<Buneim> sins() {
        return Realm.getDefaultInstance().where(Buneim.class).findAll();
    }

    static List<GyonasiJegyzet> notes() {
        return Realm.getDefaultInstance().where(GyonasiJegyzet.class).findAll();
    }

    /** Command 1's second question and command 7's first ticked, and a note written. */
    static void examined() {
        Realm realm = Realm.getDefaultInstance();
        // The first two arguments match the bunId and parancsId read back in the ticking test:
        // question 2 under command 1, then question 13 under command 7.
        realm.executeTransaction(new BuneimTask(2, 1, 1));
        realm.executeTransaction(new BuneimTask(13, 7, 1));
        realm.executeTransaction(new NoteTask("Türelmetlen voltam.", 2));
    }

    static CheckBox row(ListView list, int i) {
        // A row's checkbox carries the question as its own text, so one lookup serves both text
        // and tick checks; only children already laid out exist, hence Phone.lay before each use.
        return list.getChildAt(i).findViewById(R.id.parancsChb);
    }

    @Test
    public void examinationTicksAreStoredAndSurviveLeaving() {
        ActivityGyonas hub = hub();
        ActivityGyonasPre pre = Phone.click(hub, R.id.gyonasPre, ActivityGyonasPre.class);
        ListView list = pre.findViewById(R.id.gyonasPreList);
        pre.findViewById(R.id.parancs1).performClick();
        Phone.lay(pre);
        // Choosing a command hides the buttons' scroll view and fills the list with that command's
        // questions, two for command 1.
        assertEquals(View.GONE, pre.scrollView.getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Szégyelltem-e hitemet mások előtt?", row(list, 1).getText().toString());
        // Row 1 is ticked once and row 0 ticked then unticked, so only the second question should
        // stay stored, showing that unticking deletes its row.
        row(list, 1).performClick();
        row(list, 0).performClick();
        row(list, 0).performClick();
        pre.findViewById(R.id.parancsBack).performClick();
        Phone.lay(pre);
        assertEquals(View.VISIBLE, pre.scrollView.getVisibility());
        // Back brings the buttons back and leaves the list with no rows.
        assertEquals(0, list.getChildCount());
        pre.findViewById(R.id.parancs7).performClick();
        Phone.lay(pre);
        row(list, 0).performClick();
        // Rows come in tick order: bunId 2 under command 1 first, then bunId 13.
        assertEquals(2, sins().size());
        assertEquals(2, (int) sins().get(0).get_bunId());
        assertEquals(1, (int) sins().get(0).get_parancsId());
        assertEquals(13, (int) sins().get(1).get_bunId());
        pre.finish();

        pre = Phone.click(hub, R.id.gyonasPre, ActivityGyonasPre.class);
        list = pre.findViewById(R.id.gyonasPreList);
        pre.findViewById(R.id.parancs1).performClick();
        Phone.lay(pre);
        // A new screen reads the ticks back from the store: under command 1 only index 1 is
        // checked.
        for (int i = 0; i < list.getChildCount(); i++) assertEquals(i == 1, row(list, i).isChecked());
    }

    @Test
    public void eachCommandButtonListsItsQuestionsFromTheCsv() throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (CSVReader csv = new CSVReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("gyonas.csv")))) {
            // The first CSV line is a header and is skipped; column 0 holds the command number and
            // column 9 the question text, in the order the screen must show them.
            csv.readNext();
            for (String[] line; (line = csv.readNext()) != null; ) rows.add(line);
        }
        ActivityGyonasPre pre = Phone.click(hub(), R.id.gyonasPre, ActivityGyonasPre.class);
        ListView list = pre.findViewById(R.id.gyonasPreList);
        int[] buttons = {R.id.parancs1, R.id.parancs2, R.id.parancs3, R.id.parancs4, R.id.parancs5,
                R.id.parancs6, R.id.parancs7, R.id.parancs8, R.id.parancs9, R.id.parancs10};
        // buttons is indexed with n - 1, so buttons[0] is command 1.
        for (int n = 1; n <= 10; n++) {
            List<String> questions = new ArrayList<>();
            for (String[] line : rows) if (line[0].equals(String.valueOf(n))) questions.add(line[9]);
            pre.findViewById(buttons[n - 1]).performClick();
            Phone.lay(pre);
            assertEquals("command " + n, questions, Phone.texts(list));
            // Back is pressed after each command so the next button is reachable and the list
            // starts empty again.
            pre.findViewById(R.id.parancsBack).performClick();
        }
    }

    @Test
    public void noteEditorCountsSavesWarnsOfUnsavedChangesAndDeletes() {
        ActivityGyonas hub = hub();
        ActivityGyonasJegyzet editor = Phone.click(hub, R.id.gyonasJegyzet, ActivityGyonasJegyzet.class);
        // The counter shows typed length over a limit of 1000, so the 19 characters of the note
        // give 19/1000.
        assertEquals("0/1000", editor.charCount.getText().toString());
        editor.noteEdit.setText("Türelmetlen voltam.");
        assertEquals("19/1000", editor.charCount.getText().toString());
        editor.findViewById(R.id.jegyzetMentes).performClick();
        // Saving posts work to the main looper; idling it lets the stored note be read back.
        ShadowLooper.idleMainLooper();
        assertEquals("Türelmetlen voltam.", notes().get(0).get_jegyzet());

        editor.noteEdit.setText("Türelmetlen voltam. Hazudtam.");
        // Back with unsaved text opens a warning; the positive button keeps the editor open.
        editor.onBackPressed();
        AlertDialog unsaved = Phone.dialog();
        assertEquals("El nem mentett változás!", Phone.message(unsaved));
        Phone.press(unsaved, DialogInterface.BUTTON_POSITIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        // Neutral leaves without saving, so the stored note is still the first version.
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(editor.isFinishing());
        assertEquals("Türelmetlen voltam.", notes().get(0).get_jegyzet());

        editor = Phone.click(hub, R.id.gyonasJegyzet, ActivityGyonasJegyzet.class);
        // Reopened, the editor loads the stored note and its count.
        assertEquals("Türelmetlen voltam.", editor.noteEdit.getText().toString());
        assertEquals("19/1000", editor.charCount.getText().toString());
        // Delete removes the row, clears the field, resets the counter to 0/1000 and confirms with
        // a toast.
        editor.findViewById(R.id.jegyzetTorles).performClick();
        assertEquals(0, notes().size());
        assertEquals("", editor.noteEdit.getText().toString());
        assertEquals("0/1000", editor.charCount.getText().toString());
        assertEquals("Törlés sikerült", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readingsAndPrayersOpenTheirTexts() {
        ActivityGyonas hub = hub();
        ActivityGyonasOlvas readings = Phone.click(hub, R.id.gyonasOlvas, ActivityGyonasOlvas.class);
        Phone.lay(readings);
        RecyclerView list = readings.findViewById(R.id.simpleList);
        // Six titles are listed, but only the first three rows are opened below; each must open
        // ActivityDetail with Olvasnivaló as source and its own starting text.
        assertEquals(List.of("Ki ismeri önmagát?", "Önismereti kérdések", "Gondolatok négy pontban", "Isten terve rólam",
                "Részletek: Légy férfi!", "Larry Richards"), Phone.texts(list));
        String[] starts = {"Ismerd meg önmagad!", "Isten terve rólam – négy pontban", "Légy férfi!"};
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
            ActivityDetail text = Phone.next(ActivityDetail.class);
            assertEquals("Olvasnivaló", text.sourceTitleView.getText().toString());
            assertTrue(text.contentView.getText().toString().startsWith(starts[i]));
        }
        // Prayers open straight into a single detail screen, not a list.
        ActivityDetail prayers = Phone.click(hub, R.id.gyonasIma, ActivityDetail.class);
        assertEquals("Imák lelkiismeret-vizsgálathoz", prayers.sourceTitleView.getText().toString());
        assertTrue(prayers.contentView.getText().toString().startsWith("Ima a lelkiismeret-vizsgálat előtt"));
    }

    @Test
    public void finalTextListsTheTicksAndTheNoteRecordsTheDateAndShares() {
        examined();
        ActivityGyonas hub = hub();
        // Ticks and note exist before the hub opens, yet no confession time is stored, so this
        // view is still empty.
        assertEquals("", hub.lastConfessionView.getText().toString());
        long before = System.currentTimeMillis();
        ActivityGyonasFin fin = Phone.click(hub, R.id.gyonasFin, ActivityGyonasFin.class);
        String text = fin.textView.getText().toString();
        assertTrue(text.startsWith("A szentgyónás menete"));
        assertTrue(text.contains("Ezeket a bűnöket követtem el:\n\n1 parancs: Szégyelltem-e hitemet mások előtt?\n\n"
                + "7 parancs: Loptam-e, vagy megtartottam-e a talált dolgot?\n\nTürelmetlen voltam."));
        long recorded = Phone.prefs().getLong("lastConfession", 0);
        // The recorded time must fall between before and now, showing it is set when the final
        // screen opens.
        assertTrue(recorded >= before && recorded <= System.currentTimeMillis());
        // The hub shows the time only after a pause and resume, formatted to the minute.
        Phone.controller(hub).pause().resume();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(recorded)),
                hub.lastConfessionView.getText().toString());

        // The short text, kept for the next time.
        ((CheckBox) fin.findViewById(R.id.gyonasTeljes)).performClick();
        fin = Phone.click(hub, R.id.gyonasFin, ActivityGyonasFin.class);
        // Unticking gyonasTeljes is remembered: the next final screen starts unchecked and shows
        // the short text, still listing the ticked question.
        assertFalse(((CheckBox) fin.findViewById(R.id.gyonasTeljes)).isChecked());
        text = fin.textView.getText().toString();
        assertTrue(text.startsWith("Rövid gyónás"));
        assertTrue(text.contains("Szégyelltem-e hitemet mások előtt?"));

        shadowOf(fin).clickMenuItem(R.id.shareFav);
        Phone.dialog().findViewById(R.id.share1).performClick();
        Intent send = shadowOf(fin).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // share1 sends html with a fixed subject; share2 below copies a text that starts with A
        // gyónás szövege and a space.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals("RalraNex: A gyónás szövege", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("7 parancs: Loptam-e, vagy megtartottam-e a talált dolgot?"));
        shadowOf(fin).clickMenuItem(R.id.shareFav);
        Phone.dialog().findViewById(R.id.share2).performClick();
        String copied = fin.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("A gyónás szövege "));
        assertTrue(copied.contains("Türelmetlen voltam."));
    }

    @Test
    public void nothingTickedOrNotedWarnsAndTheTextRecordsNoDate() {
        ActivityGyonas hub = hub();
        hub.findViewById(R.id.gyonasFin).performClick();
        AlertDialog warning = Phone.dialog();
        // With nothing ticked and no note, the button warns before going on.
        assertEquals("Nem választott a lelki tükörből, nem írt jegyzetet sem. A gyónás szövege hiányos lesz!", Phone.message(warning));
        Phone.press(warning, DialogInterface.BUTTON_POSITIVE);
        // Only ActivityMain's permission request, no screen.
        assertNull(shadowOf(hub).getNextStartedActivity().getComponent());
        hub.findViewById(R.id.gyonasFin).performClick();
        // Neutral goes on anyway: the text ends at the heading with no placeholder left, and no
        // time is stored, so the default 0 is read back.
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_NEUTRAL);
        ActivityGyonasFin fin = Phone.next(ActivityGyonasFin.class);
        String text = fin.textView.getText().toString();
        assertTrue(text.trim().endsWith("Ezeket a bűnöket követtem el:"));
        assertFalse(text.contains("{{bunok}}"));
        assertEquals(0, Phone.prefs().getLong("lastConfession", 0));
    }

    @Test
    public void clearAllAfterConfirming() {
        examined();
        ActivityGyonas hub = hub();
        hub.findViewById(R.id.gyonasTorles).performClick();
        AlertDialog confirm = Phone.dialog();
        assertEquals("Parancsok, jegyzet törlése!", Phone.message(confirm));
        // Clearing asks for confirmation; positive keeps both ticks.
        Phone.press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, sins().size());
        hub.findViewById(R.id.gyonasTorles).performClick();
        // Neutral deletes every tick and every note.
        Phone.press(Phone.dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, sins().size());
        assertEquals(0, notes().size());
    }
}
