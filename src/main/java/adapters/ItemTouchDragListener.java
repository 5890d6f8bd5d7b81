package adapters;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import hu.ralranex.activities.ActivitySorrend;
import holders.ItemViewHolder;

public final class ItemTouchDragListener implements View.OnTouchListener {
	public final ItemAdapter adapter;
	public final ItemViewHolder viewHolder;

	public ItemTouchDragListener(ItemAdapter adapter, ItemViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	// Starts dragging the row as soon as it is pressed
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// getActionMasked removes the pointer index bits, so ACTION_DOWN is the first finger down.
		// Dragging starts on touch-down, with no long press.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ItemTouchHelper helper = ((ActivitySorrend) adapter.listener).itemTouchHelper;
			helper.startDrag(viewHolder);
		}

		return false;
	}
}
