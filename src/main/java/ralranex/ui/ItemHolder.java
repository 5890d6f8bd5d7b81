package ralranex.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import adapters.ItemAdapter;

/**
 * Holds the given adapter in a final field that is set once.
 */
public class ItemHolder extends ItemTouchHelper.Callback {
    public final ItemAdapter adapter;

    public ItemHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    // Rows are dragged up and down; there is no swipe.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    // Swaps the dragged row with the one it is moved over, and marks the menu order as changed.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        Collections.swap(adapter.items, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
        adapter.activity.changed = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
