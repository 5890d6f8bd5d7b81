/*
 * Provides the app's database reads and writes on Idezet, Imadsag and Kedvenc rows through Realm.
 * Most queries run on the cached instance from getRealm, so their results stay usable only until
 * close() shuts that instance. Writes either run synchronously on the cached instance, or open a
 * fresh default instance, run asynchronously and leave closing to the RealmClose callbacks.
 * trimIdezet and saveImadsag open and close their own instance.
 */
package app.data;

import android.util.Log;

import handlers.RealmSaveTask;
import handlers.VideoClickListener;

import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.SourceIds;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * One realm instance is cached in the realm field and replaced by getRealm when it is null or
 * isClosed() is true.
 */
public class RealmDataAccess implements DatabaseStore {
    /**
     * Stays null until the first getRealm call.
     */
    public Realm realm = null;

    @Override
    public void trimIdezet(int limit) {
        Date minDate;
        Realm mRealm = Realm.getDefaultInstance();
        RealmQuery query = mRealm.where(Idezet.class);
        // only entries whose typeName is not "book"
        query.notEqualTo("typeName", "book");
        // Sorted oldest first, so trimming removes the earliest records.
        query.sort("recorddate", Sort.ASCENDING);
        RealmResults items = query.findAll();
        // The loop iterates over this ArrayList copy of the results.
        ArrayList leftItems = new ArrayList(items);
        int size = leftItems.size();
        if (size > limit) {
            // For example, 12 entries and a limit of 10 give toDelete 2. The loop walks from the
            // oldest entry until two have been removed or the list ends, so kept entries can leave
            // more than limit in place.
            int toDelete = size - limit;
            Iterator it = leftItems.iterator();
            while (true) {
                if (!it.hasNext() || toDelete <= 0) {
                    break;
                }
                Idezet idezet = (Idezet) it.next();
                try {
                    String nid = idezet.get_nid();
                    // valueOf throws for a typeName that is not a MenuId constant. The catch logs
                    // it, and that entry is skipped without counting toward toDelete.
                    SourceIds.MenuId menu = SourceIds.MenuId.valueOf(idezet.get_typeName());
                    long date = idezet.get_recorddate();
                    // recorddate is in seconds, so it is multiplied by 1000 for milliseconds. A
                    // recorddate of 0 is never after minDate, so such entries are deleted even for
                    // fokolare.
                    Date recordDate = new Date(date * 1000);
                    minDate = new Date(1000000L);
                    // keep this month's fokolare entries
                    if (!menu.equals(SourceIds.MenuId.fokolare) || !recordDate.after(minDate) || !isSameDatePeriod(recordDate, "yyyy-MM")) {
                        // This is reached for any entry that is not fokolare, is dated no later
                        // than minDate, or lies outside the current year and month. Each such
                        // entry counts as one removal.
                        mRealm.executeTransaction(new VideoClickListener(nid, 3));
                        toDelete--;
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "RealmDataAccess/DeleteIdezet", e);
                }
            }
        }
        // The instance opened at the start is closed here. The cached realm is not touched.
        mRealm.close();
    }

    @Override
    public void deleteImadsag(String id) {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Imadsag.class);
        query.equalTo("nid", id);
        Object item = query.findFirst();
        // Existence is checked first, so a missing id runs no transaction.
        if (item != null) {
            getRealm().executeTransaction(new ImadsagTask(id, 1));
        }
    }

    @Override
    public boolean removeFavorite(String id) {
        boolean result;
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Kedvenc.class);
        query.equalTo("nid", id);
        Object item = query.findFirst();
        if (item != null) {
            Realm asyncRealm = Realm.getDefaultInstance();
            // Returns true as soon as the delete is queued, before it finishes. The separate
            // instance is closed by whichever callback runs.
            asyncRealm.executeTransactionAsync(new NoteTask(id, 1), new RealmCloseErrorTask(asyncRealm, 1), new RealmCloseTask(asyncRealm, 1));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public RealmResults<Idezet> queryIdezet(String fieldName, String fieldValue, String filter, ArrayList<String> param) {
        RealmResults result;
        // With a null filter, only fieldName is matched. Otherwise rows must also have filter set
        // to one of the param values, and param must then be non-null.
        if (filter == null) {
            Realm mRealm = getRealm();
            RealmQuery query = mRealm.where(Idezet.class);
            query.equalTo(fieldName, fieldValue);
            // Newest recorddate first.
            query.sort("recorddate", Sort.DESCENDING);
            result = query.findAll();
        } else {
            Realm mRealm = getRealm();
            RealmQuery query = mRealm.where(Idezet.class);
            query.equalTo(fieldName, fieldValue);
            String[] strParam = param.toArray(new String[0]);
            query.in(filter, strParam);
            query.sort("recorddate", Sort.DESCENDING);
            result = query.findAll();
        }
        return result;
    }

    @Override
    public RealmResults<Imadsag> queryImadsags() {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Imadsag.class);
        query.sort("title", Sort.ASCENDING);
        return query.findAll();
    }

    @Override
    public RealmResults<Kedvenc> queryKedvencs() {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Kedvenc.class);
        query.sort("title", Sort.ASCENDING);
        return query.findAll();
    }

    @Override
    public Idezet findIdezetByType(SourceIds.MenuId idezetType) {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Idezet.class);
        query.equalTo("typeName", idezetType.toString());
        query.sort("recorddate", Sort.DESCENDING);
        RealmResults items = query.findAll();
        // Results are newest first, so index 0 is the latest entry of that type; null is returned
        // when none exist.
        if (items.size() > 0) {
            return (Idezet) items.get(0);
        }
        return null;
    }

    @Override
    public Idezet findIdezet(String id) {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Idezet.class);
        query.equalTo("nid", id);
        // Returns null when no row has that nid.
        return (Idezet) query.findFirst();
    }

    @Override
    public Imadsag findImadsag(String id) {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Imadsag.class);
        query.equalTo("nid", id);
        return (Imadsag) query.findFirst();
    }

    @Override
    public Kedvenc findKedvenc(String id) {
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Kedvenc.class);
        query.equalTo("nid", id);
        return (Kedvenc) query.findFirst();
    }

    @Override
    public boolean addFavorite(Kedvenc newFavorite) {
        boolean result;
        Realm mRealm = getRealm();
        RealmQuery query = mRealm.where(Kedvenc.class);
        query.equalTo("nid", newFavorite.get_nid());
        Object item = query.findFirst();
        // A favorite whose nid is already stored is not added, and false is returned.
        if (item == null) {
            getRealm().executeTransaction(new RealmSaveTask(newFavorite, 3));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int countFavorites() {
        Realm mRealm = getRealm();
        return mRealm.where(Kedvenc.class).findAll().size();
    }

    @Override
    public void close() {
        try {
            // If the cached instance is null or already closed, getRealm first opens a new one,
            // which is then closed at once.
            getRealm().close();
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "RealmDataAccess:CloseDb", ex);
        }
    }

    @Override
    public void saveImadsag(Imadsag item) {
        Realm mRealm = Realm.getDefaultInstance();
        // The instance opened here is closed right after the synchronous transaction.
        mRealm.executeTransaction(new RealmSaveTask(item, 4));
        mRealm.close();
    }

    /**
     * Formats the given date and the current time with the same pattern and compares the results.
     * With "yyyy-MM", two dates in the same month of the same year match, using the default locale
     * and time zone.
     */
    public boolean isSameDatePeriod(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String str1 = sdf.format(date);
        String str2 = sdf.format(Calendar.getInstance().getTime());
        return str1.equalsIgnoreCase(str2);
    }

    @Override
    public void markIdezetRead(String id) {
        Realm asyncRealm = Realm.getDefaultInstance();
        // The instance from Realm.getDefaultInstance() is closed by whichever callback runs.
        asyncRealm.executeTransactionAsync(new NoteTask(id, 0), new RealmCloseErrorTask(asyncRealm, 0), new RealmCloseTask(asyncRealm, 0));
    }

    public Realm getRealm() {
        try {
            // A missing or closed instance is replaced with the default instance for the calling
            // thread.
            if (realm == null || realm.isClosed()) {
                realm = Realm.getDefaultInstance();
            }
            return realm;
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "RealmDataAccess/getRealm", ex);
            // On failure the old value is returned, which may be null or a closed instance.
            return realm;
        }
    }
}
