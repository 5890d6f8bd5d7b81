/*
 * Shows a plain list of Idezet items in the viewdata row layout through IdezetViewHolder. The list
 * is stored by reference, so the adapter reads whatever the caller's list holds at bind time. Each
 * bind shows the title and source, hides the date and image, sets fixed paddings, and attaches a
 * GyonasClickListener that captures that item's title and content. Tapping the row then opens the
 * detail screen through the stored activity.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityGyonasOlvas;
import hu.ralranex.model.Idezet;
import holders.IdezetViewHolder;

import java.util.ArrayList;

public class GyonasAdapter extends RecyclerView.Adapter {
    static {
        // Runs once when the class loads and turns on compat loading of vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final ArrayList<Idezet> items;
    public final ActivityGyonasOlvas activity;

    public GyonasAdapter(ActivityGyonasOlvas activity, ArrayList<Idezet> data) {
        this.items = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewdata, parent, false);
        return new IdezetViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdezetViewHolder viewHolder = (IdezetViewHolder) holder;
        Idezet idezet = null;
    	// Any exception while binding is logged and swallowed, so a failing item leaves the row
    	// partly bound instead of crashing the list.
    	try {
            if (items != null) {
                idezet = items.get(position);
            }

            // A null list or a null element leaves the recycled row showing its previous content.
            if(idezet == null)
                return;

    		final String idezetCimString = idezet.get_title();
    		// The read flag is always false here, so these rows always get the unread styling.
    		viewHolder.setTitle(idezetCimString, false);

    		if (viewHolder.dateView != null) viewHolder.dateView.setVisibility(View.GONE);

    		viewHolder.setSource(idezet.get_forras(), false);

			if (viewHolder.imageView != null) viewHolder.imageView.setVisibility(View.GONE);

			// setPadding takes pixels, so the visual spacing changes with screen density.
			if (viewHolder.titleView != null) viewHolder.titleView.setPadding(20, 20, 35, 10);
			if (viewHolder.dateView != null) viewHolder.dateView.setPadding(20, 0, 35, 20);
			if (viewHolder.sourceView != null) viewHolder.sourceView.setPadding(20, 0, 35, 20);

            final String title = idezet.get_title();
            final String content = idezet.get_content();

            // A new listener is built on every bind, so a recycled row always carries the current
            // item's title and content.
            GyonasClickListener clickListener = new GyonasClickListener(this, title,  content);

            if(viewHolder.rowView != null) {
                viewHolder.rowView.setOnClickListener(clickListener);
                viewHolder.rowView.setOnLongClickListener(EmptyLongClickListener.INSTANCE);
            }

    	} catch (Exception e) {
			Log.e("RalraNex_EXP", "IdezetAdapter:onBindViewHolder", e);
		}
    }
}
