/*
 * Watches scrolling of the video list and asks for more videos once the user nears the end. It
 * shares its progress with VideoAdapter through the adapter's public fields.
 */
package adapters;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import hu.ralranex.activities.ActivityVideo;
import hu.ralranex.util.CustomLinearLayoutManager;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoAdapter adapter;
    public final CustomLinearLayoutManager layoutManager;

    public VideoScrollListener(VideoAdapter adapter, CustomLinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        try {
            adapter.totalItemCount = layoutManager.getItemCount();
            adapter.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // load more once the end of the list comes within five items
            if (!adapter.loadingMore && (adapter.totalItemCount <= (adapter.lastVisiblePosition + 5))) {
                // For example, with 20 items a last visible position of 15 passes the check (20 <=
                // 20), but 14 does not (20 <= 19).
                if (adapter.loader != null) {
                    ActivityVideo activity = (ActivityVideo) adapter.loader.owner;
                    // The load starts 2000 ms later on the activity's handler, not inside the
                    // scroll callback.
                    activity.handler.postDelayed(() -> activity.startLoader(), 2000L);
                }
                // The flag is set even when there is no loader, so later scrolls skip this block.
                adapter.loadingMore = true;
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "VideoAdapter:getOnScrollListener", e);
        }
    }
}
