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
			int movement = helper.m.d(helper.r, viewHolder);
			// 16711680 is 0xFF0000, which keeps bits 16 to 23 of the movement flags.
			boolean canDrag = (16711680 & movement) != 0;
			if (!canDrag) {
				Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
			} else if (viewHolder.j.getParent() == helper.r) {
				VelocityTracker tracker = helper.t;
				// Any previous tracker is recycled before a new one is obtained, so trackers do
				// not pile up.
				if (tracker != null) {
					tracker.recycle();
				}

				helper.t = VelocityTracker.obtain();
				helper.i = 0.0F;
				helper.h = 0.0F;
				helper.r(viewHolder, 2);
				// Returning false lets the touch continue to other handlers.
				return false;
			} else {
				Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
			}
		}

		return false;
	}
}
