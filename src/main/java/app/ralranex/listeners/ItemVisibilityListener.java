package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import adapters.ItemAdapter;
import app.data.KeyValueStore;
import app.data.PreferenceStore;
import hu.ralranex.activities.ActivityItemList;
import hu.ralranex.model.ItemModel;
import holders.ItemViewHolder;

// Checkbox handlers: a stored list setting (0) or an item's visibility in the item adapter (others).
public final class ItemVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object activity;
    public final Object key;
    public final Object checkBox;

    /**
     * Argument types depend on kind: 0 takes ActivityItemList, a String key and a CheckBox; other
     * kinds take ItemAdapter, ItemModel and ItemViewHolder.
     */
    public ItemVisibilityListener(Object activity, Object key, Object checkBox, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.key = key;
        this.checkBox = checkBox;
    }


    @Override
    public final void onCheckedChanged(CompoundButton mCurrent, boolean coverUrl) {
        switch(kind) {
            case 0: {
                ActivityItemList boughtList = (ActivityItemList) activity;
                String MessageUri = (String) key;
                CheckBox checkbox_isVisible = (CheckBox) checkBox;
                KeyValueStore TAG = boughtList.settingsStore;
                // The state is read from the given checkbox, not from the callback argument.
                boolean useLen = checkbox_isVisible.isChecked();
                ((PreferenceStore) TAG).writeBoolean(MessageUri, useLen, boughtList);
                boughtList.initContent(null);
                return;
            }
            default: {
                // ItemAdapter visible checkbox check listener
                ItemAdapter adapter = (ItemAdapter) activity;
                ItemModel OriginalItem = (ItemModel) key;
                ItemViewHolder newerViewHolder = (ItemViewHolder) checkBox;
                CheckBox isVisible = newerViewHolder.checkBox;
                // A missing checkbox counts as unchecked, which hides the item.
                OriginalItem.setVisible(isVisible != null ? isVisible.isChecked() : false);
                // The change is only flagged here; nothing is saved.
                adapter.activity.changed = true;
                return;
            }
        }
    }
}
