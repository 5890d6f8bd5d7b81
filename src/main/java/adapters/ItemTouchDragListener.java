package adapters;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import hu.ralranex.activities.ActivitySorrend;
import holders.ItemViewHolder;

public final class ItemTouchDragListener implements View.OnTouchListener {
	public final ItemAdapter itemTouchHelper;
	public final ItemViewHolder viewHolder;

	public ItemTouchDragListener(ItemAdapter itemTouchHelper, ItemViewHolder viewHolder) {
		this.itemTouchHelper = itemTouchHelper;
		this.viewHolder = viewHolder;
	}

	// Starts dragging the row as soon as it is pressed
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		ItemAdapter adapter = itemTouchHelper;
		RecyclerView.ViewHolder viewHolder = this.viewHolder;
		// getActionMasked removes the pointer index bits, so 0 means the first finger went down.
		// Dragging starts on touch-down, with no long press.
		if (event.getActionMasked() == 0) {
			ItemTouchHelper helper = ((ActivitySorrend) adapter.listener).itemTouchHelper;
			helper.startDrag(viewHolder);
		}

		return false;
	}
}
