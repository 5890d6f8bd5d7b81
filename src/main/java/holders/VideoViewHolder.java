/*
 * Holds a video row's views, found once at construction, together with the HTML converter it was
 * given, so binding code can reach both through the holder.
 */
package holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import ralranex.ui.HtmlTextConverter;

/**
 * One row of the video list (layout viewvideo): title, source, date and thumbnail.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public final HtmlTextConverter htmlFormatter;
    public final TextView titleView;
    public final TextView sourceView;
    public final TextView dateView;
    public final ImageView thumbnailView;
    public final View rootView;

    public VideoViewHolder(View view, HtmlTextConverter htmlFormatter) {
        super(view);
        this.htmlFormatter = htmlFormatter;
        titleView = view.findViewById(R.id.title);
        sourceView = view.findViewById(R.id.source);
        dateView = view.findViewById(R.id.date);
        thumbnailView = view.findViewById(R.id.thumbnail);
        // rootView is the inflated row itself, the same object that super stores as itemView.
        rootView = view;
    }
}
