package ralranex.ui;

import androidx.recyclerview.widget.n_2;

import adapters.ItemAdapter;

/**
 * Holds the given adapter in a final field that is set once.
 */
public class ItemHolder extends n_2.d {
    public final ItemAdapter item;

    public ItemHolder(ItemAdapter itemAdapter) {
        this.item = itemAdapter;
    }
}
