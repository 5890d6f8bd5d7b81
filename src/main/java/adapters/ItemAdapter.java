/*
 * Lists ItemModel entries for the ActivitySorrend screen, one sorrenditem row each, in the order
 * of the given list. Each bind shows the item's name and syncs its checkbox with the item's
 * visible flag through an ItemVisibilityListener. It also gives the row's drag handle an
 * ItemTouchDragListener, and both listeners receive this adapter and the holder. The list is held
 * by reference, so changes made to it elsewhere appear once the adapter is notified.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivitySorrend;
import hu.ralranex.model.ItemModel;

import java.util.List;

import app.ralranex.listeners.ItemVisibilityListener;
import handlers.MenuItemHandler;
import holders.ItemViewHolder;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ItemModel> items;
    public final MenuItemHandler listener;
    public final ActivitySorrend activity;

    public ItemAdapter(List<ItemModel> items, MenuItemHandler listener, ActivitySorrend activity) {
        this.items = items;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sorrenditem, parent, false);
        return new ItemViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        try {
            // A null entry skips binding, and the row keeps its earlier content; any exception is
            // logged and affects only this row.
            ItemModel item = items.get(position);
            if (item != null) {
                String title = item.getName();
                if (itemHolder.nameView != null) {
                    itemHolder.nameView.setText(title);
                }

                // these items are always shown, so their checkbox is hidden
                if (item.getId() == 56 || item.getId() == 26 || item.getId() == 33) {
                    itemHolder.setCheckVisibility(View.GONE);
                } else {
                    // Other items show the checkbox, checked when the item is currently visible.
                    itemHolder.setCheckVisibility(View.VISIBLE);
                    boolean isVisible = item.getVisible();
                    if (itemHolder.checkBox != null) {
                        // The recycled holder's listener is dropped first, so setChecked can't
                        // change the item it showed before.
                        itemHolder.checkBox.setOnCheckedChangeListener(null);
                        itemHolder.checkBox.setChecked(isVisible);
                    }

                    // A fresh listener on each bind ties the checkbox to this item, so toggling it
                    // updates the item now shown rather than an earlier one.
                    ItemVisibilityListener checkedChangeListener = new ItemVisibilityListener(
                            this,
                            item,
                            itemHolder,
                            1
                    );
                    if (itemHolder.checkBox != null) {
                        itemHolder.checkBox.setOnCheckedChangeListener(checkedChangeListener);
                    }
                }

                // Touches on the drag handle are routed through a per-bind listener holding this
                // adapter and the current holder.
                ItemTouchDragListener touchListener = new ItemTouchDragListener(this, itemHolder);
                if (itemHolder.dragHandle != null) {
                    itemHolder.dragHandle.setOnTouchListener(touchListener);
                }
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ItemAdapter.onBindViewHolder", e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
