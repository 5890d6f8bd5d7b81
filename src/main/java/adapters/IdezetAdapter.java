/*
 * Binds Realm-backed Idezet records into viewdata rows. The record's type name is parsed into a
 * MenuId, whose code looks up a SourceData through the SourceRepository. The row shows the title,
 * a formatted date, the source text and an image, all chosen by type; book records take a separate
 * branch. Each row gets an ItemClickListener with the record's nid, its type and the source's
 * title, and that listener picks which detail screen opens.
 */
package adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityItemList;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.SourceIds.MenuId;

import app.data.SourceRepository;
import formatting.HtmlFormatter;
import images.ImageLoader;
import holders.IdezetViewHolder;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdezetAdapter extends RealmRecyclerViewAdapter<Idezet, RecyclerView.ViewHolder> {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public final ActivityItemList activity;
    public final ImageLoader imageLoader;
    public final HtmlFormatter htmlFormatter;
    public final SourceRepository sourceDataProvider;

    public IdezetAdapter(ActivityItemList activity, OrderedRealmCollection<Idezet> data, HtmlFormatter htmlFormatter, SourceRepository sourceDataProvider, ImageLoader imageLoader) {
        // The true flag is Realm's autoUpdate, so the list refreshes itself when the underlying
        // collection changes.
        super(data, true);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.htmlFormatter = htmlFormatter;
        this.sourceDataProvider = sourceDataProvider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewdata, parent, false);
        return new IdezetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdezetViewHolder viewHolder = (IdezetViewHolder) holder;
    	try {
            Idezet idezet = null;
            if (getData() != null) {
                idezet = getItem(position);
            }
    		if (idezet == null) {
                return;
            }
    		// valueOf throws if the stored name matches no MenuId constant; the outer catch then
    		// logs it and the row keeps its recycled content.
    		MenuId itemType = MenuId.valueOf(idezet.get_typeName());

    		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    		final long recordDate = idezet.get_recorddate();
			final String idezetCimString = idezet.get_title();
    		final int readFlag = idezet.get_isread();

            // Only a flag of exactly 1 counts as read; 0 or any other value shows as unread.
            boolean isRead = (readFlag == 1);
            viewHolder.setTitle(idezetCimString, isRead);
    		// The stored date is in seconds and Date expects milliseconds, so 90 becomes 90000;
    		// recordDate is a long, so the product is computed in long arithmetic.
    		viewHolder.setText(htmlFormatter.convert("<b>Dátum: </b>" + df.format(new Date(recordDate * 1000))).toString(), idezet.get_isread() == 1);
            SourceData sourceData = sourceDataProvider.getSource(itemType.code);

    		if (itemType != MenuId.book) {
    			String forras = idezet.get_forras();

    			viewHolder.setSource(htmlFormatter.convert("<b>Forrás: </b>" + (TextUtils.isEmpty(forras) ? sourceData.get_forrasszoveg() : forras.replace("https://", "").replace("http://", ""))).toString(), idezet.get_isread() == 1);

    			// A separate try keeps an image failure from skipping the click-listener setup
    			// below.
    			try {
    				viewHolder.setImage(imageLoader.loadDrawable(activity, sourceData.get_img()));

        			// Only these three types get the grey tint; every other non-book type has its
        			// tint cleared below.
        			if (itemType == MenuId.humor || itemType == MenuId.ajanlatweb || itemType == MenuId.ima) {
	        			if (viewHolder.imageView != null) {
	        				viewHolder.imageView.setColorFilter(Color.parseColor("#ffb5b7b5"));
	        			}
        			}
        			// A recycled row may still hold the tint of the item it showed before.
        			else if (viewHolder.imageView != null) viewHolder.imageView.clearColorFilter();
				} catch (Exception e) {
					Log.e("RalraNex_EXP", "IdezetAdapter:onBindViewHolder2", e);
				}
    		} else {
    			try {
    				// Book rows drop the source line and always use the bundled book drawable with
    				// the grey tint.
    				viewHolder.setSource(null, false);
    				viewHolder.setImage(imageLoader.loadDrawable(activity, R.drawable.book));
        			if (viewHolder.imageView != null) {
        				viewHolder.imageView.setColorFilter(Color.parseColor("#ffb5b7b5"));
        			}
				} catch (Exception e) {
					Log.e("RalraNex_EXP", "IdezetAdapter:onBindViewHolder1", e);
				}
    		}

            final String nid = idezet.get_nid();
            // The detail heading comes from the source data, not from the record's own title.
            final String title = sourceData.get_title();

            ItemClickListener clickListener = new ItemClickListener(this, nid, itemType, title);

            if(viewHolder.rowView != null) {
                viewHolder.rowView.setOnClickListener(clickListener);
                // The long click is not consumed; MODE_FIRST and MODE_SECOND behave the same.
                viewHolder.rowView.setOnLongClickListener(ModeLongClickListener.MODE_FIRST);
            }

    	} catch (Exception e) {
			Log.e("RalraNex_EXP", "IdezetAdapter:onBindViewHolder3", e);
		}
    }
}
