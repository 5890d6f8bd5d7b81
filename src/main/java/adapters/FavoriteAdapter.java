/*
 * Shows the user's saved favorites from a Realm collection in a RecyclerView, one viewdata row per
 * favorite. Each bind looks up the favorite's source through the SourceRepository and fills the
 * title, date and source text through the HtmlFormatter. It loads the source's image through the
 * ImageLoader. It then attaches a FavoriteClickListener that carries the favorite's nid, type and
 * source title back to this adapter's activity.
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
import hu.ralranex.activities.ActivityKedvencek;
import hu.ralranex.model.Kedvenc;
import hu.ralranex.model.SourceData;
import hu.ralranex.util.SourceIds;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import formatting.HtmlFormatter;
import app.data.SourceRepository;
import holders.IdezetViewHolder;
import images.ImageLoader;

public class FavoriteAdapter extends RealmRecyclerViewAdapter<Kedvenc, RecyclerView.ViewHolder> {
    public final ImageLoader imageLoader;
    public final HtmlFormatter htmlFormatter;
    public final SourceRepository sourceProvider;
    public final ActivityKedvencek activity;

    static {
        // Lets AppCompat inflate vector drawables referenced from resources; it runs once when the
        // class loads, before any row image is set.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public FavoriteAdapter(
            ActivityKedvencek activity,
            OrderedRealmCollection<Kedvenc> favorites,
            HtmlFormatter htmlFormatter,
            SourceRepository sourceProvider,
            ImageLoader imageLoader
    ) {
        // The true argument turns on auto-update, so changes to the stored favorites refresh the
        // list while the adapter is attached, with no manual notify calls.
        super(favorites, true);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.htmlFormatter = htmlFormatter;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdezetViewHolder favoriteHolder = (IdezetViewHolder) holder;

        try {
            // If there is no data, nothing is bound and the row keeps its earlier content.
            List<Kedvenc> favoritesList = getData();
            Kedvenc favorite = favoritesList != null ? favoritesList.get(position) : null;
            // From here any exception, such as a type name that MenuId.valueOf rejects, ends the
            // bind in the outer catch, so views after the failing step keep the recycled row's old
            // values.
            if (favorite != null) {
                // Parse source and date from favorite data
                SourceIds.MenuId sourceId = SourceIds.MenuId.valueOf(favorite.get_typeName());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // The record date is stored in seconds and multiplied by 1000 below because Date
                // expects milliseconds, so a stored 90 becomes 90000 ms.
                long dateTimestamp = favorite.get_recorddate();

                // Bind data to views
                favoriteHolder.setTitle(favorite.get_title(), false);

                // Entries of the ima type show no date, so their date view is hidden instead of
                // filled.
                if (sourceId.equals(SourceIds.MenuId.ima)) {
                    if (favoriteHolder.dateView != null) {
                        favoriteHolder.dateView.setVisibility(View.GONE);
                    }
                } else {
                    // The bold date label and the formatted day are converted by the HtmlFormatter
                    // and passed on as a plain string.
                    CharSequence formattedDate = htmlFormatter.convert("<b>Dátum: </b>" + dateFormat.format(new Date(dateTimestamp * 1000L)));
                    favoriteHolder.setText(formattedDate.toString(), false);
                }

                // Source metadata is looked up by the MenuId's code because it supplies the
                // fallback source text, the row image and the title handed to the click listener.
                SourceData source = sourceProvider.getSource(sourceId.code);

                String forras = favorite.get_forras();

                CharSequence formattedSource = htmlFormatter.convert("<b>Forrás: </b>" +
                        (TextUtils.isEmpty(forras) ?
                                source.get_forrasszoveg() :
                                forras.replace("https://", "").replace("http://", "")));
                favoriteHolder.setSource(formattedSource.toString(), false);

                // The image step has its own catch, so a failed load or tint is only logged and
                // the click listeners below are still attached.
                try {
                    favoriteHolder.setImage(imageLoader.loadDrawable(activity, source.get_img()));

                    // These three types get a fixed tint on their image; every other type has the
                    // tint cleared.
                    if (sourceId == SourceIds.MenuId.humor ||
                            sourceId == SourceIds.MenuId.ajanlatweb ||
                            sourceId == SourceIds.MenuId.ima) {
                        if (favoriteHolder.imageView != null) {
                            favoriteHolder.imageView.setColorFilter(Color.parseColor("#ffb5b7b5"));
                        }
                    }
                    // A recycled row may still hold the tint of the source it showed before.
                    else if (favoriteHolder.imageView != null) favoriteHolder.imageView.clearColorFilter();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "KedvencAdapter:onBindViewHolder1", e);
                }

                // A new listener is built on each bind, so a recycled row opens the favorite it
                // now shows.
                View.OnClickListener clickListener = new FavoriteClickListener(
                        this,
                        favorite.get_nid(),
                        sourceId,
                        source.get_title()
                );
                if (favoriteHolder.rowView != null) {
                    favoriteHolder.rowView.setOnClickListener(clickListener);
                }

                // Set the long click listener
                if (favoriteHolder.rowView != null) {
                    // One shared stateless instance serves every row.
                    favoriteHolder.rowView.setOnLongClickListener(FavoriteLongClickListener.INSTANCE);
                }

            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "KedvencAdapter:onBindViewHolder", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewdata, parent, false);
        return new IdezetViewHolder(view);
    }

}
