/*
 * Reacts to a station being picked in the radio screen's list and switches playback to it. The
 * first callback, seen while the activity's loading flag is false, only sets that flag. Later, a
 * pick that differs from the stored station clears the old radio notification. It then records the
 * pick and looks up the stream URL in a JSON map from settings. Next it sets the title, rebuilds
 * the ExoPlayer instance and starts the stream, then posts a notification. All state lives on the
 * hosting ActivityRadio, its PlayerHelper and AppState, so this listener holds nothing of its own.
 */
package app.ralranex.listeners;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityRadio;
import hu.ralranex.util.MyApp;

import app.calendar.ConstantNames;
import player.PlayerHelper;
import state.AppState;
import support.EnumSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

public class RadioStationSelectedListener implements AdapterView.OnItemSelectedListener {

    /**
     * Hosting activity; every read and write of loading state, player, view, settings and title
     * goes through it.
     */
    public final ActivityRadio radio;

    public RadioStationSelectedListener(ActivityRadio activity) {
        radio = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stays -1 when the stored ordinal matches no case below, so any position then counts as a
        // new pick.
        int selectedIndex = -1;
        // While loading is false the whole block is skipped and only the flag is set, so the first
        // selection callback starts no playback.
        if (radio.loading) {
            // A tárolt rádió helye a listában.
            int storedOrdinal = EnumSupport.ordinal(AppState.selectedRadio);

            // Maps the stored ordinal to its list position; ordinals 3 and 4 are swapped, so
            // stored ordinal 3 sits at position 4 and picking position 4 then changes nothing.
            switch (storedOrdinal) {
                case 1:
                    selectedIndex = 1;
                    break;

                case 2:
                    selectedIndex = 2;
                    break;

                case 3:
                    selectedIndex = 4;
                    break;

                case 4:
                    selectedIndex = 3;
                    break;

                case 5:
                    selectedIndex = 5;
                    break;

                case 6:
                    selectedIndex = 6;
                    break;

                case 7:
                    selectedIndex = 7;
                    break;

                case 8:
                    selectedIndex = 8;
                    break;

                case 9:
                    selectedIndex = 9;
                    break;
            }

            // Re-picking the stored station skips all work and falls through to keep loading set.
            if (position != selectedIndex) {
                if (radio.isNetworkAvailable(radio)) {
                    // A korábbi rádiós értesítés törlése
                    try {
                        // Cancelling by the shared notification ID clears whatever this listener
                        // posted for the previous station; failures are logged and do not stop the
                        // switch.
                        NotificationManager notificationManager = MyApp.notificationManager;
                        if (notificationManager != null) {
                            notificationManager.cancel(ActivityRadio.RADIO_NOTIFICATION_ID);
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "ActivityMain: cancelRadioNotification", ex);
                    }

                    ActivityRadio.showRadioInfo(radio);
                    // Must run before the URL lookup and title switch, which both read
                    // AppState.selectedRadio.
                    AppState.updateSelectedRadio(position);
                    // The JSON object maps station names to stream URLs; the literal is the
                    // default passed to readString for the "radio" key.
                    String jsonString = radio.settingsStore.readString("radio",
                            "{  \"szentistvan\": \"http://online.szentistvanradio.hu:7000\",  \"vatikan\": \"http://media01.vatiradio.va/podcast/feed/ungherese_280518.mp3\",  \"ezazanap\": \"http://37.221.209.146:6270/live.mp3\",  \"mariaszerbia\": \"http://dreamsiteradiocp.com:8014/stream\",  \"katolikus\": \"http://katolikusradio.hu:9000/live_hi.mp3\",  \"maria\": \"http://www.mariaradio.hu:8000/mr\",  \"mariaerdely\": \"http://stream.mariaradio.ro:8000/MRE_LQ\",  \"mariaszlovakia\": \"http://193.87.81.131:8081/MariaRadioSlovakia\",  \"solaradio\": \"http://188.165.11.30:7000/live.mp3\"}",
                            radio);

                    try {
                        // Invalid JSON, or a non-string value for the key (the cast then throws),
                        // is caught and only logged.
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // When the key is missing or parsing fails, streamUrl stays empty (showRadioInfo
                        // cleared it), so nothing is played.
                        if (jsonObject.has(ConstantNames.getStationName(AppState.selectedRadio)))
                            ActivityRadio.streamUrl = (String) jsonObject.get(ConstantNames.getStationName(AppState.selectedRadio));
                    }
                    catch (Exception ex) {
                        Log.e("RalraNex_EXP", "OnItemSelectedListener, JSONParser: " + ex.toString());
                    }

                    // Set the title of the station.
                    switch (AppState.selectedRadio)
                    {
                        // Cases match on AppState.selectedRadio, not on the list position; a value
                        // with no case leaves the previous title in place.
                        case 2:
                            radio.selectedStationTitle = radio.getString(R.string.radioKat);
                            break;
                        case 3:
                            radio.selectedStationTitle = radio.getString(R.string.radioMar);
                            break;
                        case 5:
                            radio.selectedStationTitle = radio.getString(R.string.radioVat);
                            break;
                        case 4:
                            radio.selectedStationTitle = radio.getString(R.string.radioSzentI);
                            break;
                        case 8:
                            radio.selectedStationTitle = radio.getString(R.string.radioEzazanap);
                            break;
                        case 6:
                            radio.selectedStationTitle = radio.getString(R.string.radioMarSzerb);
                            break;
                        case 7:
                            radio.selectedStationTitle = radio.getString(R.string.radioMarErd);
                            break;
                        case 9:
                            radio.selectedStationTitle = radio.getString(R.string.radioMarSzlovak);
                            break;
                        case 10:
                            radio.selectedStationTitle = radio.getString(R.string.radioSolaRadio);
                            break;
                    }

                    // Runs after the title is set, whatever the stream URL turned out to be.
                    radio.updateRadioProgram();


                    PlayerHelper playerHelper = radio.playerHelper;
                    // The old player is released before a new one is built, keeping its position
                    // in playbackPosition so the new player can seek to it.
                    if (playerHelper.player != null) {
                        playerHelper.playbackPosition = playerHelper.player.getCurrentPosition();
                        playerHelper.player.release();
                        playerHelper.player = null;
                    }

                    // Create the new player.
                    PlayerView playerView = radio.playerView;
                    String streamPath = ActivityRadio.streamUrl;
                    // A fresh player is built and attached even when no URL was found; it then
                    // just stays without media.
                    playerHelper.player = new SimpleExoPlayer.Builder(radio).build();

                    // A negative timeout and no hide-on-touch keep the controls permanently
                    // visible.
                    playerView.setControllerShowTimeoutMs(-1);
                    playerView.setControllerHideOnTouch(false);
                    playerView.setPlayer(playerHelper.player);

                    if (!TextUtils.isEmpty(streamPath)) {
                        Uri uriPath = Uri.parse(streamPath);

                        // A stream típusa az URL alapján: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 egyéb.
                        int mediaType = Util.inferContentType(uriPath);

                        // The shared data source factory from PlayerHelper feeds every media
                        // source type below.
                        DataSource.Factory dataSourceFactory = playerHelper.dataSourceFactory;
                        MediaSource mediaSource;

                        // Each adaptive format gets its own factory; plain streams such as MP3 go
                        // through ProgressiveMediaSource.
                        switch (mediaType) {
                            case C.TYPE_DASH: {
                                DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                                mediaSource = factory.createMediaSource(MediaItem.fromUri(uriPath));
                                break;
                            }

                            case C.TYPE_SS: {
                                SsMediaSource.Factory factory = new SsMediaSource.Factory(dataSourceFactory);
                                mediaSource = factory.createMediaSource(MediaItem.fromUri(uriPath));
                                break;
                            }

                            case C.TYPE_HLS: {
                                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                                mediaSource = factory.createMediaSource(MediaItem.fromUri(uriPath));
                                break;
                            }

                            case C.TYPE_OTHER: {
                                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uriPath));
                                break;
                            }

                            // Any type without a case, RTSP included, throws here and ends the
                            // callback before playback starts.
                            default:
                                throw new IllegalStateException("Unsupported type: " + mediaType);
                        }

                        // Carries over the position read from the previous player.
                        playerHelper.player.seekTo(playerHelper.playbackPosition);

                        // Set the media source and start playback.
                        SimpleExoPlayer exoPlayer = playerHelper.player;
                        exoPlayer.setMediaSource(mediaSource);

                        // prepare starts loading the source; setPlayWhenReady(true) makes playback
                        // begin as soon as data is buffered.
                        exoPlayer.prepare();
                        playerHelper.player.setPlayWhenReady(true);
                    }

                    if (position != 0) {
                        // Az első elemhez nem jelenik meg értesítés.
                        if (MyApp.notificationManager != null) {
                            // Tapping the notification reopens ActivityRadio; FLAG_UPDATE_CURRENT
                            // with request code 0 reuses one pending intent across station
                            // changes.
                            PendingIntent pendingIntent = PendingIntent.getActivity(radio, 0,
                                    new Intent(radio, ActivityRadio.class), PendingIntent.FLAG_UPDATE_CURRENT);
                            // From API 26 the builder needs a channel ID and no body text is set;
                            // older versions use the channel-less builder, the Resources colour
                            // lookup and a body text.
                            Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    ? new Notification.Builder(radio, "reminder_notification_channel")
                                    .setSmallIcon(R.drawable.ic_launcher).setColor(radio.getColor(R.color.colorPrimary))
                                    .setContentTitle(radio.selectedStationTitle).setContentIntent(pendingIntent)
                                    : new Notification.Builder(radio).setSmallIcon(R.drawable.ic_launcher)
                                    .setColor(radio.getResources().getColor(R.color.colorPrimary)).setContentTitle(radio.selectedStationTitle)
                                    .setContentIntent(pendingIntent).setContentText(radio.getString(R.string.ugrasaradiora)))
                                    .build();
                            // Reusing RADIO_NOTIFICATION_ID means a later station replaces this
                            // notification instead of adding one.
                            MyApp.notificationManager.notify(ActivityRadio.RADIO_NOTIFICATION_ID, notification);
                        }
                    }

                } else {
                    // Without network the pick is not stored and the player is left as it was;
                    // only a toast and the info view are shown.
                    radio.showToast("Internet szükséges a rádió hallgatásához", radio);
                    ActivityRadio.showRadioInfo(radio);
                }
                // Returning here ends handling for a changed pick.
                return;
            }
        }

        // A további kiválasztások feldolgozása engedélyezett.
        radio.loading = true;
    }

    /**
     * Clearing the selection changes no playback or stored state.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
