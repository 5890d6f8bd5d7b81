package app.data;

import android.util.Log;

import handlers.RealmSaveTask;
import handlers.VideoClickListener;

import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.util.SourceIds;

import io.realm.RealmQuery;
import io.realm.e0_2;
import io.realm.f0_2;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.x0_2;
import io.realm.z_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * One realm instance is cached in the realm field and replaced by getRealm when it is null or
 * r.w() is true.
 */
public class RealmDataAccess implements DatabaseStore {
    public e0_2 realm = null;

    /**
     * This keeps at most limit non-book quotes and deletes them in recorddate order.
     */
    @Override
    public void trimIdezet(int limit) {
        Date notDate;
        e0_2 mRealm = e0_2.P();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Idezet.class);
        mRealm.e();
        f0_2 bookValue = f0_2.a("book");
        mRealm.e();
        // only entries whose typeName is not "book"
        TableQuery tableQuery = query.b;
        OsKeyPathMapping keyPathMapping = mRealm.t.e;
        tableQuery.l.a(tableQuery, keyPathMapping, TableQuery.b("typeName") + " != $0", bookValue);
        tableQuery.m = false;
        query.e("recorddate", 1);
        x0_2 items = query.c();
        // The loop runs over a list copied before any delete.
        ArrayList leftItems = new ArrayList(items);
        int size = leftItems.size();
        if (size > limit) {
            // For example, 120 entries with limit 100 allow 20 deletions. Kept fokolare entries do
            // not count, so fewer may go if the list runs out.
            int mDeleted = size - limit;
            Iterator it = leftItems.iterator();
            while (true) {
                if (!it.hasNext() || mDeleted <= 0) {
                    break;
                }
                Idezet idezet = (Idezet) it.next();
                try {
                    String nid = idezet.get_nid();
                    // An unknown typeName makes valueOf throw. The catch below keeps that entry
                    // and the loop continues.
                    SourceIds.MenuId menu = SourceIds.MenuId.valueOf(idezet.get_typeName());
                    long date = idezet.get_recorddate();
                    // recorddate is in seconds, so it is multiplied by 1000 for milliseconds. A
                    // recorddate of 0 is never after notDate, so such entries are deleted even for
                    // fokolare.
                    Date mData = new Date(date * 1000);
                    notDate = new Date(1000000L);
                    // keep this month's fokolare entries
                    if (!menu.equals(SourceIds.MenuId.fokolare) || !mData.after(notDate) || !isSameDatePeriod(mData, "MM")) {
                        mRealm.E(new VideoClickListener(nid, 3));
                        mDeleted--;
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "RealmDataAccess/DeleteIdezet", e);
                }
            }
        }
        // The instance from e0_2.P() at the start is closed here. The cached realm is not touched.
        mRealm.close();
    }

    @Override
    public void deleteImadsag(String id) {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Imadsag.class);
        query.b("nid", id);
        Object item = query.d();
        // The delete is requested only when a matching prayer exists.
        if (item != null) {
            getRealm().E(new ImadsagTask(id, 1));
        }
    }

    @Override
    public boolean removeFavorite(String id) {
        boolean result;
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Kedvenc.class);
        query.b("nid", id);
        Object item = query.d();
        if (item != null) {
            e0_2 asyncRealm = e0_2.P();
            // Both callbacks close asyncRealm. True means a favorite existed and its delete was
            // handed off.
            asyncRealm.K(new NoteTask(id, 1), new RealmCloseErrorTask(asyncRealm, 1), new RealmCloseTask(asyncRealm, 1));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public x0_2<Idezet> queryIdezet(String fieldName, String fieldValue, String filter, ArrayList<String> param) {
        x0_2 result;
        // A null filter gives a plain equality match. Otherwise param must be non-null.
        if (filter == null) {
            e0_2 mRealm = getRealm();
            mRealm.e();
            RealmQuery query = new RealmQuery(mRealm, Idezet.class);
            query.b(fieldName, fieldValue);
            query.e("recorddate", 2);
            result = query.c();
        } else {
            e0_2 mRealm2 = getRealm();
            mRealm2.e();
            RealmQuery query2 = new RealmQuery(mRealm2, Idezet.class);
            query2.b(fieldName, fieldValue);
            String[] strParam = (String[]) param.toArray(new String[0]);
            mRealm2.e();
            if (strParam != null && strParam.length != 0) {
                int count = strParam.length;
                f0_2[] values = new f0_2[count];
                for (int i = 0; i < strParam.length; i++) {
                    // Null entries are passed on as null values.
                    if (strParam[i] != null) {
                        values[i] = f0_2.a(strParam[i]);
                    } else {
                        values[i] = null;
                    }
                }
                query2.b.d(query2.a.s().e, filter, values);
            } else {
                mRealm2.e();
                TableQuery tableQuery = query2.b;
                // An empty param list makes the query match nothing instead of ignoring the
                // filter.
                tableQuery.f(null, "FALSEPREDICATE");
                tableQuery.m = false;
            }
            query2.e("recorddate", 2);
            result = query2.c();
        }
        return result;
    }

    @Override
    public x0_2<Imadsag> queryImadsags() {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Imadsag.class);
        query.e("title", 1);
        return query.c();
    }

    @Override
    public x0_2<Kedvenc> queryKedvencs() {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Kedvenc.class);
        query.e("title", 1);
        return query.c();
    }

    @Override
    public Idezet findIdezetByType(SourceIds.MenuId idezetType) {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Idezet.class);
        query.b("typeName", idezetType.toString());
        query.e("recorddate", 2);
        z_2 items = query.c();
        // This returns the first result in recorddate order, or null when none exist.
        if (items.size() > 0) {
            return (Idezet) items.get(0);
        }
        return null;
    }

    @Override
    public Idezet findIdezet(String id) {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Idezet.class);
        query.b("nid", id);
        // This is null when no quote has this nid.
        return (Idezet) query.d();
    }

    @Override
    public Imadsag findImadsag(String id) {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Imadsag.class);
        query.b("nid", id);
        return (Imadsag) query.d();
    }

    @Override
    public Kedvenc findKedvenc(String id) {
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Kedvenc.class);
        query.b("nid", id);
        return (Kedvenc) query.d();
    }

    @Override
    public boolean addFavorite(Kedvenc newFavorite) {
        boolean result;
        e0_2 mRealm = getRealm();
        mRealm.e();
        RealmQuery query = new RealmQuery(mRealm, Kedvenc.class);
        query.b("nid", newFavorite.get_nid());
        Object item = query.d();
        // A favorite is saved only when its nid is absent, and a duplicate returns false.
        if (item == null) {
            getRealm().E(new RealmSaveTask(newFavorite, 3));
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int countFavorites() {
        e0_2 mRealm = getRealm();
        mRealm.e();
        return new RealmQuery(mRealm, Kedvenc.class).c().size();
    }

    @Override
    public void close2() {
        try {
            // An error on close is logged, not thrown.
            getRealm().close();
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "RealmDataAccess:CloseDb", ex);
        }
    }

    @Override
    public void saveImadsag(Imadsag item) {
        // A separate instance is used for this save and closed straight after.
        e0_2 mRealm = e0_2.P();
        mRealm.E(new RealmSaveTask(item, 4));
        mRealm.close();
    }

    /**
     * This compares formatted strings. For example, with "MM" any two March dates match regardless
     * of year.
     */
    public boolean isSameDatePeriod(Date mDate, String mPattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(mPattern, Locale.getDefault());
        String str1 = sdf.format(mDate);
        String str2 = sdf.format(Calendar.getInstance().getTime());
        return str1.equalsIgnoreCase(str2);
    }

    @Override
    public void markIdezetRead(String id) {
        e0_2 asyncRealm = e0_2.P();
        // The instance from e0_2.P() is closed by whichever callback runs.
        asyncRealm.K(new NoteTask(id, 0), new RealmCloseErrorTask(asyncRealm, 0), new RealmCloseTask(asyncRealm, 0));
    }

    public e0_2 getRealm() {
        try {
            io.realm.a_2 r = this.realm;
            // A reopened instance is stored back into the field for later calls. If this throws,
            // the previous value, possibly null, is returned.
            if (r == null || r.w()) {
                realm = e0_2.P();
            }
            return realm;
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "RealmDataAccess/getRealm", ex);
            return realm;
        }
    }
}
