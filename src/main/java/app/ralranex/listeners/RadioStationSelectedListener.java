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

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityRadio;
import hu.ralranex.util.MyApp;

import app.calendar.ConstantNames;
import collect.ArrayBackedList;
import collect.FixedList;
import dashmanifest.DashManifestReader;
import app.data.PreferenceStore;
import exo.ExoPlayerController;
import exo.InvalidSeekException;
import exo.MediaDetails;
import exo.MediaEntry;
import exo.MediaListTimeline;
import exo.PlaybackWorker;
import exo.PlayerBuilder;
import exo.PlayerCore;
import exo.PlayerSnapshot;
import exo.ProgressiveExtractorSupplier;
import exo.SourceList;
import exodrm.DrmManager;
import exodrm.DrmProvider;
import exoextractor.StandardExtractors;
import exoplaylist.FilteredPlaylistParsers;
import exoplaylist.PlaylistParsers;
import exoplaylist.StandardPlaylistTracker;
import exosource.PlayableSource;
import exosource.ProgressiveSource;
import exosource.ShufflePlan;
import exosource.SourceBase;
import exoupstream.ByteSource;
import exoupstream.DefaultErrorPolicy;
import exoupstream.ParsedLoad;
import exoutil.Assertions;
import exoutil.MediaUtil;
import exoutil.SystemHandler;
import offline.FilteringParser;
import playback.PlayerHelper;
import ssmanifest.ManifestReader;
import state.AppState;
import support.EnumSupport;
import textutil.AsciiCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONObject;

/**
 * Handles station selection on the radio screen. It runs only while radio.loading is set;
 * otherwise the callback is swallowed and the flag is set for later selections.
 */
public class RadioStationSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ActivityRadio radio;

    public RadioStationSelectedListener(ActivityRadio radioP) {
        radio = radioP;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int iSelectedIndex = -1;
        // When loading is false, the whole block is skipped and only the flag at the end is set.
        // This drops the first callback delivered before loading was set.
        if (radio.loading) {
            // A tárolt rádió helye a listában.
            int choosedRadio = EnumSupport.ordinal(AppState.selectedRadio);

            // Maps the stored station ordinal to its position in the list. Ordinals 3 and 4 are
            // swapped; the others map to themselves. An unmatched ordinal leaves -1, which never
            // equals a position, so the station is always reloaded.
            switch (choosedRadio) {
                case 1:
                    iSelectedIndex = 1;
                    break;

                case 2:
                    iSelectedIndex = 2;
                    break;

                case 3:
                    iSelectedIndex = 4;
                    break;

                case 4:
                    iSelectedIndex = 3;
                    break;

                case 5:
                    iSelectedIndex = 5;
                    break;

                case 6:
                    iSelectedIndex = 6;
                    break;

                case 7:
                    iSelectedIndex = 7;
                    break;

                case 8:
                    iSelectedIndex = 8;
                    break;

                case 9:
                    iSelectedIndex = 9;
                    break;
            }

            // Re-selecting the station already playing does nothing except set the loading flag.
            if (position != iSelectedIndex) {
                if (radio.isNetworkAvailable(radio)) {
                    // A korábbi rádiós értesítés törlése
                    try {
                        NotificationManager notificationManager = MyApp.notificationManager;
                        if (notificationManager != null) {
                            // Uses the same id as notify below, so the previous station's
                            // notification is removed before a new one may be posted.
                            notificationManager.cancel(73);
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "ActivityMain: cancelRadioNotification", ex);
                    }

                    ActivityRadio.showRadioInfo(radio);
                    // The selected station must be updated before the JSON lookup and the title
                    // switch, because both read AppState.selectedRadio.
                    AppState.updateSelectedRadio(position);
                    // The inline JSON is used only when no "radio" preference is stored. It maps
                    // station names to stream URLs.
                    String jsonString = ((PreferenceStore) radio.settingsStore).readString("radio",
                            "{  \"szentistvan\": \"http://online.szentistvanradio.hu:7000\",  \"vatikan\": \"http://media01.vatiradio.va/podcast/feed/ungherese_280518.mp3\",  \"ezazanap\": \"http://37.221.209.146:6270/live.mp3\",  \"mariaszerbia\": \"http://dreamsiteradiocp.com:8014/stream\",  \"katolikus\": \"http://katolikusradio.hu:9000/live_hi.mp3\",  \"maria\": \"http://www.mariaradio.hu:8000/mr\",  \"mariaerdely\": \"http://stream.mariaradio.ro:8000/MRE_LQ\",  \"mariaszlovakia\": \"http://193.87.81.131:8081/MariaRadioSlovakia\",  \"solaradio\": \"http://188.165.11.30:7000/live.mp3\"}",
                            radio);

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // When the key is missing or parsing fails, streamUrl keeps its previous
                        // value, so the old stream is played again.
                        if (jsonObject.has(ConstantNames.getStationName(AppState.selectedRadio)))
                            ActivityRadio.streamUrl = (String) jsonObject.get(ConstantNames.getStationName(AppState.selectedRadio));
                    }
                    catch (Exception ex) {
                        Log.e("RalraNex_EXP", "OnItemSelectedListener, JSONParser: " + ex.toString());
                    }

                    // Set the title of the station.
                    switch (AppState.selectedRadio)
                    {
                        // Only values 2 to 10 set a title. Any other value keeps the previous
                        // station's title.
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

                    radio.updateRadioViews();


                    PlayerHelper exoHelper = radio.playerHelper;
                    // The position is saved before release so that seekTo below can restore it on
                    // the new player.
                    if (exoHelper.player != null) {
                        exoHelper.playbackPosition = exoHelper.player.currentPosition();
                        exoHelper.player.release();
                        exoHelper.player = null;
                    }

                    // Create the new player.
                    ActivityRadio activityRadio = radio;
                    PlayerHelper playerHelper3 = activityRadio.playerHelper;
                    PlayerView playerView = activityRadio.playerView;
                    String streamPath = ActivityRadio.streamUrl;
                    PlayerBuilder rendererFactory = new PlayerBuilder(activityRadio);

                    // A PlayerBuilder may build only once, which is why a new one is created for
                    // every selection.
                    Assertions.checkState(!rendererFactory.buildCalled);
                    rendererFactory.buildCalled = true;
                    playerHelper3.player = new ExoPlayerController(rendererFactory);

                    // With a non-positive timeout and hide-on-touch disabled, the controls stay
                    // visible all the time.
                    playerView.setControllerShowTimeoutMs(-1);
                    playerView.setControllerHideOnTouch(false);
                    playerView.setPlayer(playerHelper3.player);

                    // With an empty stream URL, the new player is attached to the view but never
                    // gets a source or prepare.
                    if (!TextUtils.isEmpty(streamPath)) {
                        Uri uriPath = Uri.parse(streamPath);

                        // A stream típusa az URL alapján: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 egyéb.
                        int mediaType = 3;
                        String scheme = uriPath.getScheme();
                        if (scheme == null || !AsciiCase.equalsIgnoreCase("rtsp", scheme)) {
                            String path = uriPath.getPath();
                            if (path != null) {
                                // The path is lowercased, so ".MPD" and ".mpd" are treated the
                                // same, for example. The query is not part of the path, so it does
                                // not affect the suffix test.
                                String fileName = AsciiCase.toLowerCase(path);
                                if (fileName.endsWith(".mpd")) {
                                    mediaType = 0;
                                } else if (fileName.endsWith(".m3u8")) {
                                    mediaType = 2;
                                } else {
                                    Matcher matcher = MediaUtil.ismUrlPattern.matcher(fileName);
                                    if (matcher.matches()) {
                                        String group2 = matcher.group(2);
                                        // An ism-style URL is SmoothStreaming unless its second
                                        // group asks for the DASH or HLS format.
                                        if (group2 != null) {
                                            if (group2.contains("format=mpd-time-csf")) {
                                                mediaType = 0;
                                            } else if (group2.contains("format=m3u8-aapl")) {
                                                mediaType = 2;
                                            } else {
                                                mediaType = 1;
                                            }
                                        } else {
                                            mediaType = 1;
                                        }
                                    } else {
                                        // Anything not recognised is played as a progressive
                                        // stream.
                                        mediaType = 4;
                                    }
                                }
                            } else {
                                mediaType = 4;
                            }
                        }

                        ByteSource.Factory dataSourceFactory = playerHelper3.dataSourceFactory;
                        SourceBase mediaSource;

                        switch (mediaType) {
                            case 0: {
                                DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                                MediaEntry.Clipping.Builder clippingBuilder = new MediaEntry.Clipping.Builder();
                                MediaEntry.Drm.Builder drmBuilder = new MediaEntry.Drm.Builder(null);
                                // The item's own stream keys are always empty here, so any
                                // filtering comes only from the factory's default keys.
                                List streamKeys = Collections.emptyList();
                                FixedList<Object> subtitles = ArrayBackedList.EMPTY;
                                MediaEntry.Live.Builder liveBuilder = new MediaEntry.Live.Builder();
                                // A license URI is rejected unless a DRM scheme is also set. A Drm
                                // object is built only when a scheme exists.
                                Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                                MediaEntry.Drm drm = drmBuilder.scheme != null ? new MediaEntry.Drm(drmBuilder, null) : null;
                                MediaEntry.Playback playback = new MediaEntry.Playback(uriPath, "application/dash+xml", drm, null, streamKeys, null, subtitles, null, null);
                                MediaEntry.ClippingValues clipping = clippingBuilder.build();
                                MediaEntry.Live live = liveBuilder.build();
                                MediaEntry mediaItem = new MediaEntry("", clipping, playback, live, MediaDetails.EMPTY, null);

                                DashManifestReader dashParser = new DashManifestReader();
                                // The factory keys are used only when the item has none. In that
                                // case they are also written back into the item so that the item
                                // and the parser agree.
                                List streamKeys1 = streamKeys.isEmpty() ? factory.h : streamKeys;
                                ParsedLoad.Parser manifestParser = !streamKeys1.isEmpty() ? new FilteringParser<>(dashParser, streamKeys1) : dashParser;
                                boolean addStreamKeys = streamKeys.isEmpty() && !streamKeys1.isEmpty();
                                // -9223372036854775807L marks an offset as absent. The factory's
                                // offset is copied only when the item has none and the factory has
                                // one.
                                boolean addTargetOffset = live.targetOffsetMs == -9223372036854775807L && factory.f != -9223372036854775807L;
                                if (addStreamKeys || addTargetOffset) {
                                    MediaEntry.Builder itemBuilder = mediaItem.buildUpon();
                                    if (addStreamKeys) {
                                        itemBuilder.setStreamKeys(streamKeys1);
                                    }
                                    if (addTargetOffset) {
                                        MediaEntry.Live.Builder offsetBuilder = live.buildUpon();
                                        offsetBuilder.targetOffsetMs = factory.f;
                                        itemBuilder.liveBuilder = offsetBuilder.build().buildUpon();
                                    }
                                    mediaItem = itemBuilder.build();
                                }

                                // The DRM manager is taken from the final item, after stream keys
                                // and the live offset have been applied.
                                DrmManager drmManager = ((DrmProvider) factory.c).get(mediaItem);
                                mediaSource = new DashMediaSource(mediaItem, null, factory.b, manifestParser, factory.a, factory.d, drmManager, factory.e, factory.g, null);
                                break;
                            }

                            case 1: {
                                SsMediaSource.Factory factory = new SsMediaSource.Factory(dataSourceFactory);
                                MediaEntry.Clipping.Builder clippingBuilder = new MediaEntry.Clipping.Builder();
                                MediaEntry.Drm.Builder drmBuilder = new MediaEntry.Drm.Builder(null);
                                List streamKeys = Collections.emptyList();
                                FixedList<Object> subtitles = ArrayBackedList.EMPTY;
                                MediaEntry.Live.Builder liveBuilder = new MediaEntry.Live.Builder();
                                Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                                MediaEntry.Drm drm = drmBuilder.scheme != null ? new MediaEntry.Drm(drmBuilder, null) : null;
                                MediaEntry.Playback playback = new MediaEntry.Playback(uriPath, null, drm, null, streamKeys, null, subtitles, null, null);
                                MediaEntry.ClippingValues clipping = clippingBuilder.build();
                                MediaEntry.Live live = liveBuilder.build();
                                MediaEntry mediaItem = new MediaEntry("", clipping, playback, live, MediaDetails.EMPTY, null);

                                ManifestReader ssParser = new ManifestReader();
                                // Same stream-key rule as the DASH case: the factory keys are used
                                // only when the item has none.
                                List streamKeys1 = !streamKeys.isEmpty() ? streamKeys : factory.g;
                                ParsedLoad.Parser manifestParser = !streamKeys1.isEmpty() ? new FilteringParser<>(ssParser, streamKeys1) : ssParser;
                                if (streamKeys.isEmpty() && !streamKeys1.isEmpty()) {
                                    MediaEntry.Builder itemBuilder = mediaItem.buildUpon();
                                    itemBuilder.setStreamKeys(streamKeys1);
                                    mediaItem = itemBuilder.build();
                                }

                                DrmManager drmManager = ((DrmProvider) factory.d).get(mediaItem);
                                mediaSource = new SsMediaSource(mediaItem, null, factory.b, manifestParser, factory.a, factory.c, drmManager, factory.e, factory.f, null);
                                break;
                            }

                            case 2: {
                                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                                MediaEntry.Clipping.Builder clippingBuilder = new MediaEntry.Clipping.Builder();
                                MediaEntry.Drm.Builder drmBuilder = new MediaEntry.Drm.Builder(null);
                                List streamKeys = Collections.emptyList();
                                FixedList<Object> subtitles = ArrayBackedList.EMPTY;
                                MediaEntry.Live.Builder liveBuilder = new MediaEntry.Live.Builder();
                                Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                                MediaEntry.Drm drm = drmBuilder.scheme != null ? new MediaEntry.Drm(drmBuilder, null) : null;
                                MediaEntry.Playback playback = new MediaEntry.Playback(uriPath, "application/x-mpegURL", drm, null, streamKeys, null, subtitles, null, null);
                                MediaEntry.ClippingValues clipping = clippingBuilder.build();
                                MediaEntry.Live live = liveBuilder.build();
                                MediaEntry mediaItem = new MediaEntry("", clipping, playback, live, MediaDetails.EMPTY, null);

                                PlaylistParsers playlistParsers = factory.c;
                                // HLS filters at the playlist-parser level instead of wrapping a
                                // manifest parser.
                                List streamKeys1 = streamKeys.isEmpty() ? factory.i : streamKeys;
                                if (!streamKeys1.isEmpty()) {
                                    playlistParsers = new FilteredPlaylistParsers(playlistParsers, streamKeys1);
                                }
                                if (streamKeys.isEmpty() && !streamKeys1.isEmpty()) {
                                    MediaEntry.Builder itemBuilder = mediaItem.buildUpon();
                                    itemBuilder.setStreamKeys(streamKeys1);
                                    mediaItem = itemBuilder.build();
                                }

                                DrmManager drmManager = ((DrmProvider) factory.f).get(mediaItem);
                                // The tracker receives the possibly filtered parsers, so the
                                // filtering takes effect on every playlist it loads.
                                StandardPlaylistTracker playlistTracker = new StandardPlaylistTracker(factory.a, factory.g, playlistParsers);
                                mediaSource = new HlsMediaSource(mediaItem, factory.a, factory.b, factory.e, drmManager, factory.g, playlistTracker, factory.j, false, factory.h, false, null);
                                break;
                            }

                            case 4: {
                                StandardExtractors extractors = new StandardExtractors();
                                ProgressiveExtractorSupplier extractorSupplier = new ProgressiveExtractorSupplier(extractors, 4);
                                DrmProvider drmProvider = new DrmProvider();
                                DefaultErrorPolicy errorPolicy = new DefaultErrorPolicy();
                                MediaEntry.Clipping.Builder clippingBuilder = new MediaEntry.Clipping.Builder();
                                MediaEntry.Drm.Builder drmBuilder = new MediaEntry.Drm.Builder(null);
                                List streamKeys = Collections.emptyList();
                                FixedList<Object> subtitles = ArrayBackedList.EMPTY;
                                MediaEntry.Live.Builder liveBuilder = new MediaEntry.Live.Builder();
                                Assertions.checkState(drmBuilder.licenseUri == null || drmBuilder.scheme != null);
                                MediaEntry.Drm drm = drmBuilder.scheme != null ? new MediaEntry.Drm(drmBuilder, null) : null;
                                MediaEntry.Playback playback = new MediaEntry.Playback(uriPath, null, drm, null, streamKeys, null, subtitles, null, null);
                                MediaEntry.ClippingValues clipping = clippingBuilder.build();
                                MediaEntry.Live live = liveBuilder.build();
                                MediaEntry mediaItem = new MediaEntry("", clipping, playback, live, MediaDetails.EMPTY, null);

                                DrmManager drmManager = drmProvider.get(mediaItem);
                                // Progressive sources are built with new extractor, DRM and
                                // error-policy objects here, not from a factory.
                                mediaSource = new ProgressiveSource(mediaItem, dataSourceFactory, extractorSupplier, drmManager, errorPolicy, 1048576, null);
                                break;
                            }

                            default:
                                throw new IllegalStateException("Unsupported type: " + mediaType);
                        }

                        // Restores the position saved from the released player before the new
                        // source is set.
                        playerHelper3.player.seekTo(playerHelper3.playbackPosition);

                        // Set the media source and start playback.
                        ExoPlayerController exoPlayer = playerHelper3.player;
                        exoPlayer.verifyApplicationThread();

                        List<PlayableSource> list = Collections.singletonList(mediaSource);
                        exoPlayer.verifyApplicationThread();
                        PlayerCore exoPlayerImplInternal = exoPlayer.core;

                        {
                            // Everything in this block replaces the whole source list with the
                            // single new source.
                            exoPlayerImplInternal.windowIndexInternal();

                            int toIndex = 0;
                            exoPlayerImplInternal.positionMsInternal();
                            // Counted before the worker message is sent, once per source-list
                            // update.
                            int toIndex2 = exoPlayerImplInternal.pendingOperationAcks + 1;
                            exoPlayerImplInternal.pendingOperationAcks = toIndex2;

                            if (!exoPlayerImplInternal.sourceSnapshots.isEmpty()) {
                                // Every existing entry is removed first, so exactly one source
                                // remains.
                                exoPlayerImplInternal.removeSources(0, exoPlayerImplInternal.sourceSnapshots.size());
                            }

                            List<SourceList.Holder> list2 = new ArrayList<>();

                            for (int i = 0; i < list.size(); i++) {
                                PlayableSource source = list.get(i);

                                boolean useLazyPreparation = exoPlayerImplInternal.useLazyPreparation;
                                SourceList.Holder holder = new SourceList.Holder(source, useLazyPreparation);

                                list2.add(holder);

                                // toIndex is 0, so the snapshots are inserted from the start in
                                // the same order as the holders.
                                exoPlayerImplInternal.sourceSnapshots.add(i + toIndex, new PlayerCore.SourceSnapshot(holder.uid, holder.source.timeline));
                            }

                            // The shuffle order must grow by the same count and at the same index
                            // as the snapshots, or the timeline below would disagree with them.
                            exoPlayerImplInternal.shuffleOrder = exoPlayerImplInternal.shuffleOrder.cloneAndInsert(toIndex, list2.size());
                            MediaListTimeline timeline = new MediaListTimeline(exoPlayerImplInternal.sourceSnapshots, exoPlayerImplInternal.shuffleOrder);

                            if (!timeline.isEmpty() && -1 >= timeline.windowCount)
                                throw new InvalidSeekException(timeline, -1, -9223372036854775807L);

                            // The first window follows the shuffle mode, so it is not always index
                            // 0.
                            int windowIndex = timeline.firstWindowIndex(exoPlayerImplInternal.shuffleModeEnabled);

                            PlayerSnapshot maskedInfo = exoPlayerImplInternal.maskTimelineAndPosition(exoPlayerImplInternal.playbackInfo, timeline, exoPlayerImplInternal.periodPosition(timeline, windowIndex, -9223372036854775807L));
                            int state = maskedInfo.playbackState;

                            // A state of 1 is kept as it is. Otherwise the state becomes 4 when
                            // the timeline is empty or the index is past its last window, and 2
                            // when it is not.
                            if (windowIndex != -1 && state != 1) {
                                if (timeline.isEmpty() || windowIndex >= timeline.windowCount) {
                                    state = 4;
                                } else {
                                    state = 2;
                                }
                            }
                            PlayerSnapshot newInfo = maskedInfo.withPlaybackState(state);
                            PlaybackWorker worker = exoPlayerImplInternal.worker;

                            long startPositionUs = MediaUtil.msToUs(-9223372036854775807L);
                            ShufflePlan shuffleOrder = exoPlayerImplInternal.shuffleOrder;

                            ((SystemHandler.Message) worker.handler.obtainMessage(17, new PlaybackWorker.SourceListUpdate(list2, shuffleOrder, windowIndex, startPositionUs, null))).send();

                            // The period is reported as changed only when its uid differs and the
                            // old timeline was not empty.
                            exoPlayerImplInternal.updatePlaybackInfo(newInfo, 0, 1, false, !exoPlayerImplInternal.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid) && !exoPlayerImplInternal.playbackInfo.timeline.isEmpty(), 4, exoPlayerImplInternal.positionUsInternal(newInfo), -1);
                        }

                        // prepare and setPlayWhenReady run after the source is installed, so
                        // playback starts on the new station.
                        exoPlayer.prepare();
                        playerHelper3.player.setPlayWhenReady(true);
                    }

                    // Position 0 gets no notification. The one for the previous station was
                    // already cancelled above, so none is shown.
                    if (position != 0) {
                        // Az első elemhez nem jelenik meg értesítés.
                        if (MyApp.notificationManager != null) {
                            PendingIntent pendingIntent = PendingIntent.getActivity(radio, 0,
                                    new Intent(radio, ActivityRadio.class), PendingIntent.FLAG_UPDATE_CURRENT);
                            // From API O on, the builder needs a channel id. The older branch also
                            // sets a content text, which the newer one does not.
                            Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                    ? new Notification.Builder(radio, "reminder_notification_channel")
                                    .setSmallIcon(R.drawable.ic_launcher).setColor(radio.getColor(R.color.colorPrimary))
                                    .setContentTitle(radio.selectedStationTitle).setContentIntent(pendingIntent)
                                    : new Notification.Builder(radio).setSmallIcon(R.drawable.ic_launcher)
                                    .setColor(radio.getResources().getColor(R.color.colorPrimary)).setContentTitle(radio.selectedStationTitle)
                                    .setContentIntent(pendingIntent).setContentText(radio.getString(R.string.ugrasaradiora)))
                                    .build();
                            MyApp.notificationManager.notify(73, notification);
                        }
                    }

                } else {
                    // Without a network, the selection is not applied: the stored station, the
                    // stream and the notification stay as they were.
                    radio.showToast("Internet szükséges a rádió hallgatásához", radio);
                    ActivityRadio.showRadioInfo(radio);
                }
                return;
            }
        }

        // A további kiválasztások feldolgozása engedélyezett.
        radio.loading = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
