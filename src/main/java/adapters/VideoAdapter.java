/*
 * Shows Video entries as viewvideo rows and drives paged loading of more videos. The constructor
 * hooks a VideoScrollListener onto the RecyclerView. On each scroll, that listener writes the item
 * count and last visible position into this adapter's public fields. When the list is near its
 * end, it sets loadingMore and asks the loader's owning activity to load more. Null entries in the
 * list are treated as a separate view type and are bound with no content.
 */
package adapters;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityVideo;
import hu.ralranex.model.Video;
import hu.ralranex.util.CustomLinearLayoutManager;

import java.util.List;

import handlers.VideoClickListener;

import formatting.TextFormatter;
import ralranex.ui.HtmlTextConverter;
import app.ralranex.listeners.CopyShareClickListener;
import holders.VideoViewHolder;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ActivityVideo activity;
    public final List<Video> videos;
    public final TextFormatter textFormatter;
    /**
     * The scroll listener reads this to reach the activity that loads more; while it is null,
     * reaching the end only sets loadingMore.
     */
    public VideoClickListener loader;
    /**
     * Once true, the scroll listener schedules no further loads until other code sets it back to
     * false.
     */
    public boolean loadingMore;
    public int lastVisiblePosition;
    public int totalItemCount;

    public VideoAdapter(ActivityVideo activity, List<Video> videos, RecyclerView recyclerView) {
        // The RecyclerView must already have a CustomLinearLayoutManager, or this cast throws.
        // Each adapter built adds one more scroll listener to the view.
        CustomLinearLayoutManager layoutManager = (CustomLinearLayoutManager) recyclerView.getLayoutManager();
        this.activity = activity;
        this.textFormatter = new TextFormatter();
        this.videos = videos;
        recyclerView.addOnScrollListener(new VideoScrollListener(this, layoutManager));
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Real videos are type 1 and null placeholders are type 0; an index error is logged
            // and reported as type 1.
            return videos.get(position) != null ? 1 : 0;
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "VideoAdapter.getItemViewType", e);
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Null entries get -1, RecyclerView's value for no id, while videos use their position as
        // id.
        return getItemViewType(position) == 1 ? position : -1;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so both view types inflate the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewvideo, parent, false);
        return new VideoViewHolder(view, new HtmlTextConverter());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        
        Video video = videos.get(position);
        if (video != null) {
            try {
                String formattedTitle = textFormatter.format(video.getCim());
                if (videoHolder.titleView != null) {
                    videoHolder.titleView.setText(formattedTitle);
                }
                
                String formattedSource = textFormatter.format(video.getForras());
                if (videoHolder.sourceView != null) {
                    videoHolder.sourceView.setText(videoHolder.htmlFormatter.convert("<b>Forrás</b>: " + formattedSource));
                }
                
                String formattedDate = textFormatter.format(video.getDate());
                if (videoHolder.dateView != null) {
                    videoHolder.dateView.setText(videoHolder.htmlFormatter.convert("<b>Dátum: </b>" + formattedDate));
                }
                
                // The default thumbnail is set first, so a recycled row never keeps another
                // video's bitmap when this video has none.
                if (videoHolder.thumbnailView != null) {
                    videoHolder.thumbnailView.setImageResource(R.drawable.video_youtube);
                }
                
                if (video.getImage() != null) {
                    Bitmap bitmap = video.getImage();
                    if (videoHolder.thumbnailView != null) {
                        videoHolder.thumbnailView.setImageBitmap(bitmap);
                    }
                }
                
                String link = video.getLink();
                // A new listener on each bind carries this row's own link.
                CopyShareClickListener clickListener = new CopyShareClickListener(this, link, 4);
                if (videoHolder.rootView != null) {
                    videoHolder.rootView.setOnClickListener(clickListener);
                }
            } catch (Exception e) {
                Log.e("RalraNex_EXP", "VideoAdapter.getView", e);
            }

        }
    }
}
