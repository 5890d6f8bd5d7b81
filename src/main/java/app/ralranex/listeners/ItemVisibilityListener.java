/*
 * Serves two checkbox roles through untyped fields whose cast depends on kind: kind 0 reads them
 * as item list, settings key and checkbox and persists the setting, while any other kind reads
 * them as ItemAdapter, ItemModel and ItemViewHolder and updates the item's visibility flag.
 * Arguments that do not match the kind throw ClassCastException on the first check change.
 */
package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import adapters.ItemAdapter;
import hu.ralranex.activities.ActivityItemList;
import hu.ralranex.model.ItemModel;
import holders.ItemViewHolder;

// Checkbox handlers: a stored list setting (0) or an item's visibility in the item adapter (others).
public final class ItemVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Typed as Object because its meaning depends on kind; the casts happen only inside
     * onCheckedChanged.
     */
    public final Object activity;
    public final Object key;
    public final Object checkBox;

    public ItemVisibilityListener(Object activity, Object key, Object checkBox, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
        this.checkBox = checkBox;
    }


    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch(kind) {
            case 0: {
                ActivityItemList itemList = (ActivityItemList) activity;
                String sharedKey = (String) key;
                CheckBox box = (CheckBox) checkBox;
                boolean boxChecked = box.isChecked();
                itemList.settingsStore.writeBoolean(sharedKey, boxChecked, itemList);
                itemList.initContent(null);
                return;
            }
            default: {
                // ItemAdapter visible checkbox check listener
                ItemAdapter adapter = (ItemAdapter) activity;
                ItemModel item = (ItemModel) key;
                ItemViewHolder holder = (ItemViewHolder) checkBox;
                CheckBox visibleBox = holder.checkBox;
                // A holder without a checkbox marks the item as not visible instead of throwing.
                item.setVisible(visibleBox != null ? visibleBox.isChecked() : false);
                // Only the in-memory item and the activity's changed flag are updated; nothing is
                // written to storage here.
                adapter.activity.changed = true;
                return;
            }
        }
    }
}
