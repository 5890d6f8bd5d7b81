// Stand-in for Realm's android-adapters (io.realm), which cannot run here: see README.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A RecyclerView adapter over a Realm collection. With autoUpdate it is told of every write.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final Set<RealmRecyclerViewAdapter<?, ?>> updated = Collections.newSetFromMap(new WeakHashMap<>());
    private final OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        adapterData = data;
        if (autoUpdate) {
            synchronized (updated) {
                updated.add(this);
            }
        }
    }

    static void notifyAdapters() {
        // Every auto-updating adapter is reset after any executeTransaction; the real adapter
        // listens only to its own collection and reports item ranges.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (updated) {
                for (RealmRecyclerViewAdapter<?, ?> adapter : new ArrayList<>(updated)) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? adapterData.size() : 0;
    }

    public T getItem(int index) {
        return isDataValid() ? adapterData.get(index) : null;
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    private boolean isDataValid() {
        return adapterData != null && adapterData.isValid();
    }
}
