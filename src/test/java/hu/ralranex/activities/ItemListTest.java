/*
 * Robolectric tests of the item lists reached from the drawer: each list must hold only its
 * group's sources, newest first, with unread titles in bold, and a row must open the matching
 * detail screen. The sources dialog must remove and restore a source's items, and a list left
 * empty, by switched-off sources or by an offline first start, must show a fixed toast. The tests
 * walk from one list to the next through the drawer, keeping the last screen in from, so each step
 * starts where the previous one ended.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import adapters.IdezetAdapter;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.util.SourceIds;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ItemListTest {
    /**
     * The toast expected whenever a list ends up empty, whatever the cause.
     */
    static final String EMPTY = "Nincs megjeleníthető tartalom. Frissítsen, vagy válasszon más forrásokat!";
    @Rule public final Phone phone = new Phone();

    static IdezetAdapter adapter(ActivityItemList list) {
        return (IdezetAdapter) Phone.list(list).getAdapter();
    }

    static boolean bold(ActivityItemList list, int position) {
        Typeface face = ((TextView) Phone.row(list, position).findViewById(R.id.title)).getTypeface();
        // Bold only when the title's style is exactly BOLD; a null typeface counts as not bold.
        return face != null && face.getStyle() == Typeface.BOLD;
    }

    @Test
    public void eachListShowsItsGroupNewestFirstAndARowOpensItsScreen() throws Exception {
        ActivityItemList from = Phone.startApp();
        // Each entry holds a drawer position, the typeNames allowed in that list, and the activity
        // one of its rows opens.
        Object[][] lists = {
                {35, Arrays.asList(SourceIds.readingSourceKeys), ActivityDetail.class},
                {58, List.of("ajanlatweb"), ActivityDetail.class},
                {53, Arrays.asList(SourceIds.saintSourceKeys), ActivityDetail.class},
                {21, List.of("maiszent"), ActivityDetail.class},
                {36, Arrays.asList(SourceIds.tvSourceKeys), ActivityDetail.class},
                {44, Arrays.asList(SourceIds.blogSourceKeys), ActivityDetail.class},
                {25, List.of("humor"), ActivityDetail.class},
                {40, Arrays.asList(SourceIds.audioSourceKeys), ActivityAudioDetail.class},
                {46, List.of("book"), ActivityBookDetail.class}};
        for (Object[] entry : lists) {
            ActivityItemList list = Phone.drawer(from, (int) entry[0], ActivityItemList.class);
            List<?> types = (List<?>) entry[1];
            IdezetAdapter adapter = adapter(list);
            // Every item of the group's sources, three each on the stand-in, and nothing else.
            assertEquals(list.getTitle().toString(), 3 * types.size(), adapter.getItemCount());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                assertTrue(types.contains(adapter.getItem(i).get_typeName()));
                // Record dates must not rise down the list; equal dates pass.
                if (i > 0) assertTrue(adapter.getItem(i - 1).get_recorddate() >= adapter.getItem(i).get_recorddate());
            }
            // The top row has not been opened yet, so it is shown bold.
            assertTrue(list.getTitle().toString(), bold(list, 0));
            // The unchecked cast relies on each third element being an Activity class.
            Phone.row(list, 0, (Class<? extends android.app.Activity>) entry[2]);
            from = list;
        }
        // The first list again: its opened row now reads as read, the next one does not.
        ActivityItemList readings = Phone.drawer(from, 35, ActivityItemList.class);
        // Opening row 0 marks it read, while row 1 stays bold.
        Phone.row(readings, 0, ActivityDetail.class);
        assertFalse(bold(readings, 0));
        assertTrue(bold(readings, 1));
    }

    @Test
    public void theSourcesDialogTurnsASourceOffAndOnAndTheListFollows() throws Exception {
        ActivityItemList from = Phone.startApp();
        // Each pair holds a drawer position and the checkbox of one source that starts ticked in
        // that list's dialog.
        int[][] dialogs = {{35, R.id.chnapiolvbarsi}, {53, R.id.chnapiolvpioatya}, {36, R.id.chnapiolvmagyarkurir},
                {44, R.id.chb777}, {40, R.id.chnapiolvprayasyougo}};
        for (int[] entry : dialogs) {
            ActivityItemList list = Phone.drawer(from, entry[0], ActivityItemList.class);
            int all = adapter(list).getItemCount();
            assertTrue(Phone.toolbar(list, R.id.listsettings));
            Dialog dialog = Phone.dialog();
            CheckBox first = dialog.findViewById(entry[1]);
            assertTrue(first.isChecked());
            first.performClick();
            // Unticking removes exactly that source's three items at once, and ticking again
            // restores the full count.
            assertEquals(list.getTitle().toString(), all - 3, adapter(list).getItemCount());
            first.performClick();
            assertEquals(all, adapter(list).getItemCount());
            from = list;
        }
        // The other lists have no sources to choose.
        ActivityItemList saint = Phone.drawer(from, 21, ActivityItemList.class);
        // That list's toolbar has no listsettings item at all.
        assertNull(((Toolbar) saint.findViewById(R.id.toolbar)).getMenu().findItem(R.id.listsettings));
    }

    @Test
    public void everySourceOffLeavesAnEmptyListWithItsToast() throws Exception {
        ActivityItemList from = Phone.startApp();
        ActivityItemList news = Phone.drawer(from, 36, ActivityItemList.class);
        Phone.toolbar(news, R.id.listsettings);
        Dialog dialog = Phone.dialog();
        for (int id : new int[]{R.id.chnapiolvmagyarkurir, R.id.chnapiolvbonumtv, R.id.chnapiolvkeresztenyelet}) {
            ((CheckBox) dialog.findViewById(id)).performClick();
        }
        // With all three news sources off the list is empty, the toast appears, and false is
        // stored under kurir so the choice outlasts the screen.
        assertEquals(0, adapter(news).getItemCount());
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        assertFalse(Phone.prefs().getBoolean("kurir", true));
    }

    @Test
    public void aFirstStartOfflineLeadsToAnEmptyListWithItsToast() throws Exception {
        // Offline on first start: a toast on the main screen, an empty list behind its message
        // button, and no Idezet stored.
        Phone.offline();
        ActivityMain main = Phone.main();
        assertEquals("Nincs internet kapcsolat", ShadowToast.getTextOfLatestToast());
        ActivityItemList first = Phone.click(main, R.id.mainMessageBt, ActivityItemList.class);
        assertEquals(0, adapter(first).getItemCount());
        assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(Idezet.class).findAll().size());
    }
}
