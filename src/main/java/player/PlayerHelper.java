/*
 * Bundles the radio player's changing state with a data source factory that is built once per
 * helper.
 */
package player;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import hu.ralranex.activities.ActivityRadio;

/**
 * The radio screen's player: null until a station is picked, the position it had when it was
 * last released, and the factory its stream sources read through.
 */
public class PlayerHelper {
    public SimpleExoPlayer player;
    public long playbackPosition;
    public final DataSource.Factory dataSourceFactory;

    public PlayerHelper(ActivityRadio activity) {
        // Util.getUserAgent builds the HTTP user agent from the given app name and the package's
        // version. The factory serves both local and network streams.
        dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "RalraNex"));
    }
}
