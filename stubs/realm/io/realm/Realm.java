// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on one process-wide in-memory store. Each handle has its own closed flag; nothing is
 * kept across restarts.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;
    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    // Counts the writes, so that results know when to look again.
    static volatile int version;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Always a fresh handle, even before init; Realm Java throws before init and caches
     * reference-counted instances per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Makes a new object with the no-arg constructor and stores it; its setters then write to it. */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        // No write transaction or open-handle check is made here, whereas Realm Java's
        // createObject and copyToRealm throw in both cases.
        try {
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    /** Stores the object itself (not a copy). */
    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (store) {
            store.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            version++;
        }
        return object;
    }

    static void remove(Object object) {
        synchronized (store) {
            List<Object> objects = store.get(object.getClass());
            // by identity, as equals may be overridden
            for (int i = 0; objects != null && i < objects.size(); i++) {
                if (objects.get(i) == object) {
                    objects.remove(i);
                    version++;
                    return;
                }
            }
        }
    }

    static List<Object> objects(Class<?> clazz) {
        synchronized (store) {
            List<Object> objects = store.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>(objects);
        }
    }

    /** Runs the transaction here; an exception is passed on (there is no rollback). */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        try {
            transaction.execute(this);
        } finally {
            synchronized (store) {
                version++;
            }
            RealmRecyclerViewAdapter.notifyAdapters();
        }
    }

    /** Runs the transaction at once, then calls back on the main looper. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            executeTransaction(transaction);
            main.post(onSuccess::onSuccess);
        } catch (Throwable e) {
            main.post(() -> onError.onError(e));
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
