/*
 * Video item with fixed metadata and a thumbnail Bitmap loaded later. loadImage remembers the
 * adapter and, when an image URL is present and no bitmap is held, starts ImageLoadTask. That task
 * fetches the image through RalraNexApi.fetchImage off the main thread. On success, onPostExecute
 * stores the bitmap and calls notifyDataSetChanged on the remembered adapter so the list redraws.
 * On failure the task returns null and leaves the image unset, so a later loadImage tries again.
 */
package hu.ralranex.model;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import adapters.VideoAdapter;

import ralranex.ui.RalraNexApi;

public class Video {
    private final String cim;
    private final String img;
    private final String link;
    private final String channelId;
    private final String date;
    private final String forras;
    /**
     * Null until a fetch succeeds; the constructor sets it to null explicitly.
     */
    private Bitmap image;
    /**
     * Replaced on every loadImage call, even when no fetch starts.
     */
    private VideoAdapter adapter = null;

    public Video(String cim, String img, String link, String date, String forras, String channelId) {
        this.cim = cim;
        this.img = img;
        this.link = link;
        this.date = date;
        this.image = null;
        this.forras = forras;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCim() {
        return cim;
    }

    public String getDate() {
        return date;
    }

    public String getForras() {
        return forras;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public void loadImage(VideoAdapter adapter) {
        this.adapter = adapter;
        // The image stays null until a task finishes, so a second call before then starts another
        // fetch.
        if (img != null && !img.equals("") && image == null)
            new ImageLoadTask().execute(img);
    }

    /**
     * Static accessors used by the inner task to reach the outer instance's state.
     */
    public static VideoAdapter getAdapter(Video video ) {
        return video.adapter;
    }

    public static void setImage(Video video , Bitmap image) {
        video.image = image;
    }

    public class ImageLoadTask extends AsyncTask<String, String, Bitmap> {
        private ImageLoadTask() {
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(String... args) {
            try {
                RalraNexApi api = new RalraNexApi();
                JSONResult<Bitmap> result = api.fetchImage(args[0]);
                // The result code -1 and a null payload both count as failure, and null tells
                // onPostExecute to do nothing.
                if (result.get_resultCode() == -1)
                    return null;
                if (result.get_jSONArray() == null)
                    return null;
                return result.get_jSONArray();
            } catch (Exception e) {
                // Any exception, including unboxing a null result code, is logged and turned into
                // a null result.
                Log.e("RalraNex_EXP", "Video.doInBackground", e);
                return null;
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
        }

        @Override
        public void onPostExecute(Bitmap result) {
            if (result != null) {
                try {
                    setImage(Video.this, result);
                    // The adapter is read at completion, so the most recent adapter passed to
                    // loadImage gets notified.
                    if (Video.getAdapter(Video.this) != null)
                        Video.getAdapter(Video.this).notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "Video.onPostExecute", e);
                }
            }
        }
    }
}
