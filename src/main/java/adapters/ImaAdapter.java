/*
 * Binds Realm-backed Imadsag records into viewdata rows through ImaViewHolder and updates
 * automatically when the collection changes. Each row shows only the formatted title in its text
 * view, styled by the read flag, and hides the image, date and source views. Tapping a row passes
 * the adapter, the record's nid and a fixed code to a DialogActionClickListener.
 */
package adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.ralranex.listeners.DialogActionClickListener;
import hu.RalraNex.R;
import hu.ralranex.activities.ActivityIma;
import hu.ralranex.model.Imadsag;
import formatting.TextFormatter;
import holders.ImaViewHolder;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class ImaAdapter extends RealmRecyclerViewAdapter<Imadsag, RecyclerView.ViewHolder> {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final ActivityIma activity;
    public final TextFormatter textFormatter;

    public ImaAdapter(ActivityIma activity, OrderedRealmCollection<Imadsag> data) {
        super(data, true);
        this.activity = activity;
        // One formatter is created per adapter and reused on every bind.
        this.textFormatter = new TextFormatter();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewdata, parent, false);
        return new ImaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImaViewHolder viewHolder = (ImaViewHolder) holder;
    	try {
            Imadsag imadsag = null;
            if (getData() != null) {
                imadsag = getData().get(position);
            }
            // If there is no data or the element is null, the row keeps its recycled content.
            if(imadsag == null)
               return;

    		// The title goes into the text view, not the title view, and a read flag of exactly 1
    		// selects the read styling.
    		viewHolder.setText(textFormatter.format(imadsag.get_title()), imadsag.get_isread() == 1);

			// These views are hidden on every bind and nothing in this adapter makes them visible
			// again.
			if (viewHolder.imageView != null) viewHolder.imageView.setVisibility(View.GONE);
			if (viewHolder.dateView != null) viewHolder.dateView.setVisibility(View.GONE);
			if (viewHolder.sourceView != null) viewHolder.sourceView.setVisibility(View.GONE);

			final String nid = imadsag.get_nid();

            DialogActionClickListener clickListener = new DialogActionClickListener(this, nid, 5);

            if(viewHolder.rowView != null) {
                viewHolder.rowView.setOnClickListener(clickListener);
                // Long clicks return false, so they are never consumed.
                viewHolder.rowView.setOnLongClickListener(ModeLongClickListener.MODE_SECOND);
            }

    	} catch (Exception e) {
			// Exceptions are logged and swallowed, so a bad record does not stop the list from
			// drawing.
			Log.e("RalraNex_EXP", "ImaAdapter.onBindViewHolder", e);
		}
    }
}
