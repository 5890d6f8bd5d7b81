/*
 * Exercises RealmDataAccess on a real Realm under Robolectric: list queries, trimming, favorites,
 * read marks, prayers and the confession tasks. Items are written the way Downloader writes them.
 * Some checks rely on Realm results being live, so they see later writes without a new query.
 * Others rely on asynchronous work finishing only when the main looper is idled.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.SourceIds;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RealmDataAccessTest {
    private final RealmDataAccess store = new RealmDataAccess();

    @Before
    public void emptyStore() {
        store.getRealm().executeTransaction(r -> {
            for (Class c : Arrays.asList(Idezet.class, Imadsag.class, Kedvenc.class, Buneim.class, GyonasiJegyzet.class)) {
                r.where(c).findAll().deleteAllFromRealm();
            }
        });
    }

    /** Stores an item as the Downloader does. */
    private void download(String nid, String type, String group, long recorddate) {
        Idezet idezet = new Idezet();
        idezet.set_nid(nid);
        idezet.set_typeName(type);
        idezet.setGroupName(group);
        idezet.set_recorddate(recorddate);
        store.getRealm().executeTransaction(r -> r.copyToRealm(idezet));
    }

    private static List<String> nids(List<Idezet> items) {
        List<String> nids = new ArrayList<>();
        for (Idezet idezet : items) {
            nids.add(idezet.get_nid());
        }
        return nids;
    }

    @Test
    public void groupListKeepsChosenSourcesNewestFirstAndSeesLaterDownloads() {
        download("1", "b777", "group_blog", 100);
        download("2", "jezsuitablog", "group_blog", 300);
        download("3", "bkatolikusma", "group_blog", 200);
        download("4", "kurir", "group_news", 400);
        // Only b777 and bkatolikusma of the blog group match, newest first: 3 at 200, then 1 at
        // 100. Item 2 has another type and 4 another group.
        RealmResults<Idezet> list = store.queryIdezet("groupName", "group_blog", "typeName",
                new ArrayList<>(Arrays.asList("b777", "bkatolikusma")));
        assertEquals(Arrays.asList("3", "1"), nids(list));
        download("5", "b777", "group_blog", 500);
        // The same result object now has 5, at 500, at its head, because the results are live.
        assertEquals(Arrays.asList("5", "3", "1"), nids(list));
        // An empty type list matches nothing, while a null field name on the next line means no
        // type filter.
        assertTrue(store.queryIdezet("groupName", "group_blog", "typeName", new ArrayList<>()).isEmpty());
        assertEquals(Arrays.asList("4"), nids(store.queryIdezet("groupName", "group_news", null, null)));
        // findIdezetByType gives the newest item of the type, and null when the type has none.
        assertEquals("5", store.findIdezetByType(SourceIds.MenuId.b777).get_nid());
        assertNull(store.findIdezetByType(SourceIds.MenuId.barsi));
    }

    @Test
    public void trimDeletesOldestButKeepsBooksThisMonthsFokolareAndUnknownTypes() {
        // Record dates are epoch seconds, so 40 days back is now - 40 * 86400, which always lies
        // outside the current month.
        long now = System.currentTimeMillis() / 1000;
        download("book", "book", "book", 0);
        download("unknown", "nosuchsource", "group_blog", 1);
        download("oldFokolare", "fokolare", "group_napiolvaso", now - 40 * 86400);
        download("fokolare", "fokolare", "group_napiolvaso", now);
        download("barsi1", "barsi", "group_napiolvaso", now + 10);
        download("barsi2", "barsi", "group_napiolvaso", now + 20);
        store.trimIdezet(2);
        Realm realm = store.getRealm();
        // The 40-day-old fokolare and both barsi items are gone, though the barsi ones are the
        // newest. book, the unknown type and this month's fokolare survive.
        assertEquals(Arrays.asList("book", "unknown", "fokolare"), nids(realm.where(Idezet.class).findAll()));
    }

    @Test
    public void favoriteIsAddedOnceAndRemoved() {
        Kedvenc kedvenc = new Kedvenc();
        kedvenc.set_nid("7");
        assertTrue(store.addFavorite(kedvenc));
        Kedvenc again = new Kedvenc();
        again.set_nid("7");
        // A second favorite with the same nid is refused, leaving the count at 1.
        assertFalse(store.addFavorite(again));
        assertEquals(1, store.countFavorites());
        assertTrue(store.removeFavorite("7"));
        // removeFavorite returns true at once, but the row is gone only after the main looper
        // runs.
        ShadowLooper.idleMainLooper();
        assertNull(store.findKedvenc("7"));
        assertFalse(store.removeFavorite("7"));
    }

    @Test
    public void markReadClosesItsRealmOnSuccessAndOnError() {
        download("1", "barsi", "group_napiolvaso", 100);
        store.markIdezetRead("1");
        assertEquals(1, store.findIdezet("1").get_isread());
        // A missing item fails the transaction; the error callback still closes the Realm.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(new NoteTask("missing", 0), new RealmCloseTask(realm, 0), new RealmCloseErrorTask(realm, 0));
        // The asynchronous transaction has not finished yet, so the Realm stays open until the
        // looper runs its callbacks.
        assertFalse(realm.isClosed());
        ShadowLooper.idleMainLooper();
        assertTrue(realm.isClosed());
    }

    @Test
    public void prayersAreSavedListedByTitleAndDeleted() {
        for (String title : new String[] {"B", "A"}) {
            Imadsag imadsag = new Imadsag();
            imadsag.set_nid(title);
            imadsag.set_title(title);
            store.saveImadsag(imadsag);
        }
        // Saved as B then A but listed by title, so A comes first.
        assertEquals("A", store.queryImadsags().get(0).get_title());
        store.deleteImadsag("A");
        assertNull(store.findImadsag("A"));
        assertEquals(1, store.queryImadsags().size());
    }

    @Test
    public void confessionTasksKeepOneNoteAndEachSinOnce() {
        Realm realm = store.getRealm();
        // A second note replaces the first instead of adding a row.
        realm.executeTransaction(new NoteTask("first", 2));
        realm.executeTransaction(new NoteTask("second", 2));
        assertEquals("second", realm.where(GyonasiJegyzet.class).findAll().first().get_jegyzet());
        assertEquals(1, realm.where(GyonasiJegyzet.class).findAll().size());
        realm.executeTransaction(new BuneimTask(1, 2, 1));
        realm.executeTransaction(new BuneimTask(1, 2, 1));
        realm.executeTransaction(new BuneimTask(1, 3, 1));
        // Adding command 2 twice still stores one row. The 0 in this call then removes it, leaving
        // only the sin with parancsId 3.
        realm.executeTransaction(new BuneimTask(1, 2, 0));
        RealmResults<Buneim> sins = realm.where(Buneim.class).findAll();
        assertEquals(1, sins.size());
        assertEquals(3, (int) sins.get(0).get_parancsId());
        realm.executeTransaction(new RealmCleanupTask(store, true, true));
        // The earlier sins result is live, so it reads 0 once the cleanup has cleared both tables.
        assertEquals(0, sins.size());
        assertEquals(0, realm.where(GyonasiJegyzet.class).findAll().size());
    }
}
