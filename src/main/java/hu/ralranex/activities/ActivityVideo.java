/*
 * Lists videos page by page from RemoteMediaApi. initContent starts loader 123, whose background
 * task runs loadVideos. loadVideos asks fetchVideos for the entries after offset, appends them to
 * the shared videos list and starts their image loads. onLoadFinished then redraws the adapter and
 * resets its loadingMore flag. offset counts the videos added so far and is the only paging state.
 */
package hu.ralranex.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import adapters.VideoAdapter;

import app.ralranex.listeners.NavDrawerActivity;
import app.data.MediaApi;
import app.data.RemoteMediaApi;

import hu.RalraNex.R;
import hu.ralranex.model.Video;
import hu.ralranex.model.VideoResponse;
import hu.ralranex.util.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import app.tasks.VideoBaseDelegate;
import handlers.VideoClickListener;

public class ActivityVideo extends NavDrawerActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Number of videos added so far, sent as the server offset; after a first page of 20 entries,
     * the next request asks from "20".
     */
    public int offset = 0;
    public VideoAdapter adapter;
    public List<Video> videos;
    public MediaApi repository;
    public Handler handler;

    @Override
    public void initContent(Bundle savedInstanceState) {
        ensureNetwork(this, VideoBaseDelegate.INSTANCE);
        repository = new RemoteMediaApi();
        // The loader adds to this list while the list view reads it.
        videos = new CopyOnWriteArrayList<>();
        handler = new Handler();
        startLoader();
        try {
            RecyclerView videoList = findViewById(R.id.simpleList);
            videoList.setHasFixedSize(true);
            videoList.setLayoutManager(new CustomLinearLayoutManager(this));
            videoList.setItemAnimator(new DefaultItemAnimator());
            adapter = new VideoAdapter(this, videos, videoList);
            videoList.setAdapter(adapter);
            adapter.loader = new VideoClickListener(this, 2);
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityVideo:SetData", ex);
        }
    }

    // Appends the next page of videos; returns "-1" when the server can't be reached
    public static String loadVideos(ActivityVideo activity) {
        try {
            List<VideoResponse> videoList = ((RemoteMediaApi) activity.repository).fetchVideos(String.valueOf(activity.offset));
            for (int i = 0; i < videoList.size(); i++) {
                try {
                    // Missing fields become empty strings; an entry that still throws is logged,
                    // skipped and not counted in offset.
                    String source = !TextUtils.isEmpty(videoList.get(i).getForras()) ? videoList.get(i).getForras() : "";
                    String channelId = !TextUtils.isEmpty(videoList.get(i).getChannelId()) ? videoList.get(i).getChannelId() : "";
                    String title = !TextUtils.isEmpty(videoList.get(i).getCim()) ? videoList.get(i).getCim() : "";
                    String imageUrl = !TextUtils.isEmpty(videoList.get(i).getImg()) ? videoList.get(i).getImg() : "";
                    String videoLink = !TextUtils.isEmpty(videoList.get(i).getVideolink()) ? videoList.get(i).getVideolink() : "";
                    String date = !TextUtils.isEmpty(videoList.get(i).getDate()) ? videoList.get(i).getDate() : "";
                    activity.videos.add(new Video(title, imageUrl, videoLink, date, source, channelId));
                    activity.offset++;
                } catch (Exception ex) {
                    Log.e("RalraNex_EXP", "ActivityVideo:GetData1", ex);
                }
            }
            // Image loads start for every video in the list, earlier pages included, each given
            // the adapter.
            for (Video video : activity.videos) video.loadImage(activity.adapter);
            return "";
        } catch (Exception ex) {
            Log.e("RalraNex_EXP", "ActivityVideo:GetData2", ex);
            // Any exception from the fetch or the cast lands here, and onLoadFinished turns "-1"
            // into an error toast.
            return "-1";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with null arguments, so onStartLoading does not load; the first page comes
        // from startLoader in initContent.
        LoaderManager.getInstance(this).initLoader(123, null, this);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        return new AsyncTaskLoader(this) {
            @Override
            public Object loadInBackground() { try { return loadVideos(ActivityVideo.this); } catch (Exception ex) { Log.e("RalraNex_EXP", "ActivityVideo.loadInBackground", ex); return ""; } }

            @Override
            public void onStartLoading() { if (args == null) return; forceLoad(); }
        };
    }

    /**
     * Each call passes a fresh Bundle; once the loader exists, restartLoader replaces it, so every
     * call fetches the page that starts at the current offset.
     */
    public final void startLoader() { LoaderManager lm = LoaderManager.getInstance(this); if (lm.getLoader(123) == null) lm.initLoader(123, new Bundle(), this); else lm.restartLoader(123, new Bundle(), this); }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        String result = (String) obj;
        try {
            // Redraws the whole list, because loadVideos may have appended any number of rows.
            adapter.notifyDataSetChanged();
            // This page is in, so scrolling to the end may ask for the next one.
            adapter.loadingMore = false;
            if (result.equals("-1")) showToast("Hiba, nem érhető el az Ralranex szervere! Vagy próbálja meg később, vagy írjon az info@mail.example email címre!", this);
        } catch (Exception ex) { Log.e("RalraNex_EXP", "ActivityVideo.onLoadFinished", ex); }
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    @Override
    public String getTitleText() { return getString(R.string.video); }

    @Override
    public int getLayoutId() { return R.layout.activitystandard; }
}
