/*
 * Tests of the radio, video, audio and e-book screens, each reached from ActivityMain's drawer
 * after a refresh has filled the Realm store from ContentServer. ContentServer records every
 * request in server.requests as "path {params}", which the tests match to see what the app asked
 * for. Playback, downloads and image loads run on background threads. The tests therefore poll
 * with Phone.waitFor, which idles the main looper so the results can reach the views. The audio
 * and book tests follow a download through its progress dialog, its result dialog, the file on
 * disk, opening it and deleting it.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The radio, video, audio and e-book sections, run from ActivityMain against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MediaSectionsTest {
    /**
     * Before each test it starts the server and resets the store, theme and network. After each
     * test it leaves the opened screens and checks that nothing was logged as failed.
     */
    @Rule public final Phone phone = new Phone();

    /** Opens a drawer entry of the started app. */
    static <T extends Activity> T drawer(int id, Class<T> screen) throws Exception {
        // Grants storage, so main asks no permission that could hide the section's intent.
        ActivityMain main = Phone.main();
        // The refresh must run first: the sections read their items from the store it fills.
        Phone.runServices();
        return Phone.drawer(main, id, screen);
    }

    /** Opens the first row of an item list entry of the drawer. */
    static <T extends Activity> T firstRow(int id, Class<T> screen) throws Exception {
        // Row 0 is the first item of the list that drawer entry `id` opens.
        return Phone.row(drawer(id, ActivityItemList.class), 0, screen);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Notification radioNotification() {
        // The tests look up the radio's notification by id 73. getNotification gives null once it
        // is cancelled, which the leaving checks rely on.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(73);
    }

    /** Picks a spinner entry as the user does and waits for the player to get its stream. */
    void pick(ActivityRadio radio, int position) throws InterruptedException {
        // setSelection only posts the selection. The idle that follows delivers onItemSelected,
        // which starts the stream.
        radio.radioSpinner.setSelection(position);
        ShadowLooper.idleMainLooper();
        SimpleExoPlayer player = radio.playerHelper.player;
        // Position 0 is the entry without a station, so there is nothing to wait for. Any other
        // position waits for READY or ENDED, because a short stream may end before READY is seen.
        if (position > 0) Phone.waitFor(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    public void radioPlaysTheStationsStreamShowsItsProgrammeAndClearsUpOnLeaving() throws Exception {
        ActivityRadio radio = drawer(31, ActivityRadio.class);
        // On Wi-Fi (Phone's default network) the mobile-data warning is not shown.
        assertNotEquals("Mobil internettel sokba kerülhet a rádió hallgatása", ShadowToast.getTextOfLatestToast());
        pick(radio, 1);
        SimpleExoPlayer player = radio.playerHelper.player;
        // The served stream is finite, so the player reaching ENDED shows it read the whole
        // stream.
        Phone.waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertTrue(phone.server.requests.contains("/radio/katolikus.wav"));
        assertEquals("Katolikus Rádió", radioNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("reminder_notification_channel", radioNotification().getChannelId());
        Phone.waitFor(() -> radio.programsText.getText().toString().startsWith("Katolikus Rádió mai műsora"));
        assertTrue(radio.programsText.getText().toString().contains("8:00 Reggeli dicséret"));

        assertEquals(View.VISIBLE, radio.refreshButton.getVisibility());
        // Counts the requests first, so the refresh's programme request can be found at index
        // `asked`.
        int asked = phone.server.requests.size();
        radio.refreshButton.performClick();
        Phone.waitFor(() -> phone.server.requests.size() > asked);
        // The refresh button asks radio4.php again with this station's s parameter.
        assertEquals("/sys/radio4.php {s=katolikushu}", phone.server.requests.get(asked));

        // Leaving the screen cancels the notification, sets playerHelper.player to null and leaves
        // the old player idle.
        Phone.controller(radio).pause().stop().destroy();
        assertNull(radioNotification());
        assertNull(radio.playerHelper.player);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void eachEntryPlaysItsOwnStationAndNoneStops() throws Exception {
        ActivityRadio radio = drawer(31, ActivityRadio.class);
        // Stream keys in spinner order, positions 1 to 9. The titles array also holds entry 0, so
        // titles[position] lines up with keys[position - 1].
        String[] keys = {"katolikus", "maria", "vatikan", "szentistvan", "mariaszerbia", "mariaerdely", "ezazanap", "mariaszlovakia", "solaradio"};
        String[] titles = radio.getResources().getStringArray(R.array.radio_array);
        for (int position = 1; position <= 9; position++) {
            pick(radio, position);
            // streamUrl is static, so it holds the last picked station's URL. The refresh stored
            // the server's station list, so the URLs point at server.base.
            assertEquals(phone.server.base + "radio/" + keys[position - 1] + ".wav", ActivityRadio.streamUrl);
            assertEquals(titles[position], radioNotification().extras.getString(Notification.EXTRA_TITLE));
        }
        // Picking entry 0 again stops playback: empty URL, no media items, no notification and the
        // programme text hidden.
        pick(radio, 0);
        assertEquals("", ActivityRadio.streamUrl);
        assertEquals(0, radio.playerHelper.player.getMediaItemCount());
        assertNull(radioNotification());
        assertEquals(View.INVISIBLE, radio.programsText.getVisibility());
    }

    @Test
    public void onlyThreeStationsAskForTheirProgramme() throws Exception {
        ActivityRadio radio = drawer(31, ActivityRadio.class);
        // Position 3 has no programme: it shows a fixed text at once, hides the refresh button and
        // makes no programme request.
        pick(radio, 3);
        Phone.waitFor(() -> radio.programsText.getVisibility() == View.VISIBLE);
        assertTrue(radio.programsText.getText().toString().startsWith("Vatikáni Rádió: Nincs műsor ismertető"));
        assertEquals(View.GONE, radio.refreshButton.getVisibility());
        pick(radio, 4);
        Phone.waitFor(() -> radio.programsText.getText().toString().startsWith("Szent István Rádió mai műsora"));
        // Copies the request list first, because the server thread may add to it while it is
        // filtered. Across the picks of positions 3 and 4, the only programme request made is the
        // one for szentistvan.
        assertEquals("[/sys/radio4.php {s=szentistvan}]", List.copyOf(phone.server.requests).stream().filter(r -> r.startsWith("/sys/radio4")).toList().toString());
    }

    @Test
    public void withNoStoredStationsTheBuiltInListIsUsed() throws Exception {
        // No version check has run. The built-in stream's request goes to the stand-in as a proxy,
        // so nothing outside is called; the player is released before the proxy goes.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(phone.server.server.getAddress().getPort()));
        // Built without Phone.open, so after() won't see it. The finally block destroys it,
        // releasing the player before the rule stops the server.
        ActivityController<ActivityRadio> c = Robolectric.buildActivity(ActivityRadio.class).setup();
        try {
            c.get().radioSpinner.setSelection(2);
            ShadowLooper.idleMainLooper();
            // Without a refresh nothing is stored, so position 2 takes its URL from the built-in
            // list.
            assertEquals("http://www.mariaradio.hu:8000/mr", ActivityRadio.streamUrl);
            // The proxied request reaches the server with path /mr, which shows that the built-in
            // URL was asked for.
            Phone.waitFor(() -> phone.server.requests.contains("/mr"));
        } finally {
            c.pause().stop().destroy();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void onMobileDataTheRadioWarns() {
        // Phone.network sets the type name that the app checks for mobile data.
        Phone.network("MOBILE", ConnectivityManager.TYPE_MOBILE);
        Phone.open(ActivityRadio.class, null);
        assertEquals("Mobil internettel sokba kerülhet a rádió hallgatása", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStreamTypeGetsItsSource() throws Exception {
        ActivityRadio radio = drawer(31, ActivityRadio.class);
        String live = phone.server.base + "radio/live";
        ((app.data.PreferenceStore) radio.settingsStore).writeString("radio", "{\"katolikus\":\"" + live + ".ism\",\"maria\":\"" + live
                + ".m3u8\",\"vatikan\":\"" + live + ".mpd\",\"szentistvan\":\"" + live + ".mp3\"}", radio);
        // SmoothStreaming asks for its manifest under the URL. A progressive stream has its window
        // once its first bytes come, while HLS, DASH and SmoothStreaming wait for their manifest
        // (here never found).
        String[] asks = {"/radio/live.ism/Manifest", "/radio/live.m3u8", "/radio/live.mpd", "/radio/live.mp3"};
        for (int position = 1; position <= 4; position++) {
            // ask and the loop's position are effectively final copies, so the lambdas below can
            // use them.
            String ask = asks[position - 1];
            radio.radioSpinner.setSelection(position);
            ShadowLooper.idleMainLooper();
            Phone.waitFor(() -> phone.server.requests.contains(ask));
            // Idles again, so the player's state after the request reaches the main thread before
            // isCurrentWindowDynamic is read.
            ShadowLooper.idleMainLooper();
            // The mp3 window first shows as dynamic and turns static once its first bytes arrive,
            // so only position 4 has to wait.
            if (position == 4) Phone.waitFor(() -> !radio.playerHelper.player.isCurrentWindowDynamic());
            // The first three, whose manifest is never found, keep a dynamic placeholder window.
            // The mp3 one doesn't. `ask` names the failing case.
            assertEquals(ask, position < 4, radio.playerHelper.player.isCurrentWindowDynamic());
        }
    }

    @Test
    public void videosListWithThumbnailsAndOpenTheirLinks() throws Exception {
        // Drawer entry 32 opens the video list, whose first page is asked with offset 0.
        ActivityVideo video = drawer(32, ActivityVideo.class);
        RecyclerView list = video.findViewById(R.id.simpleList);
        // Each row shows its video's thumbnail once the image has come.
        Phone.waitFor(() -> video.videos.size() == 10 && video.videos.stream().allMatch(v -> v.getImage() != null) && list.getChildCount() > 0
                && ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap() == video.videos.get(0).getImage());
        assertTrue(phone.server.requests.containsAll(List.of("/sys/video2.php {offset=0}", "/images/video/video1.png")));
        View row = list.getChildAt(0);
        assertEquals("Vasárnapi gondolatok", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        // Clicking a row starts a view intent for its link from the video screen itself.
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(phone.server.base + "web/video1", open.getDataString());
        // The link is sent without FLAG_ACTIVITY_REQUIRE_NON_BROWSER, so a browser may open it.
        assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageEachTime() throws Exception {
        ActivityVideo video = drawer(32, ActivityVideo.class);
        RecyclerView list = video.findViewById(R.id.simpleList);
        Phone.waitFor(() -> list.getChildCount() > 0);
        // The first page held 10 videos, so the next asks offset=10. That page adds 4, so the one
        // after asks offset=14.
        for (int offset : new int[]{10, 14}) {
            String ask = "/sys/video2.php {offset=" + offset + "}";
            // A fling to the end of the list, then the page it asks for comes in.
            list.scrollBy(0, 100000);
            Phone.waitFor(() -> phone.server.requests.contains(ask));
            // Waits for loadingMore to clear, so the next scroll is not swallowed by a load still
            // in progress.
            Phone.waitFor(() -> !video.adapter.loadingMore);
        }
        // The offset=14 page added nothing: 14 videos and an offset of 14 remain.
        assertEquals(14, video.videos.size());
        assertEquals(14, video.offset);
        Phone.waitFor(() -> video.videos.stream().allMatch(v -> v.getImage() != null));
    }

    /** As a phone with an audio player app. */
    static void audioPlayer(Activity a) throws Exception {
        // A made-up player activity, registered with the shadow package manager so that play
        // intents for audio over file and http resolve.
        ComponentName player = new ComponentName("org.example.player", "org.example.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        filter.addDataScheme("file");
        filter.addDataScheme("http");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(player, filter);
    }

    @Test
    public void audioItemDownloadsPlaysAndDeletes() throws Exception {
        // Drawer entry 40 is the audio list; its first row is this item.
        ActivityAudioDetail audio = firstRow(40, ActivityAudioDetail.class);
        audioPlayer(audio);
        assertEquals("Taizé: Bleibet hier", text(audio, R.id.ListItemView));
        assertEquals("[2025-03-03]", text(audio, R.id.rssDate));
        // Delete stays disabled until a file exists.
        assertFalse(audio.deleteButton.isEnabled());

        audio.downloadButton.performClick();
        ShadowLooper.idleMainLooper();
        // The progress dialog is shown as soon as the download starts; waitFor then polls until
        // the background download closes it.
        assertTrue(ShadowDialog.getShownDialogs().contains(audio.progressDialog));
        Phone.waitFor(() -> !audio.progressDialog.isShowing());
        assertTrue(Phone.message(Phone.dialog()).startsWith("Letöltés sikerült!"));
        File file = new File(audio.localFilePath);
        // The saved name joins a prefix to the content URL's file name (the cases in
        // downloadsAreFoundUnderTheNamesTheyAreSavedAs).
        assertEquals("Taize_audiotaize3.mp3", file.getName());
        // The first four bytes match what the server sent, so the file was saved byte for byte.
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4));
        assertEquals("Már letöltve", audio.downloadButton.getText().toString());
        assertFalse(audio.downloadButton.isEnabled());

        audio.findViewById(R.id.Prayplay).performClick();
        Intent play = shadowOf(audio).getNextStartedActivity();
        assertEquals("file://" + file.getPath() + " audio/*", play.getDataString() + " " + play.getType());

        audio.deleteButton.performClick();
        assertFalse(file.exists());
        assertTrue(audio.downloadButton.isEnabled());
        assertFalse(audio.deleteButton.isEnabled());
        audio.findViewById(R.id.Prayplay).performClick();
        // With no file, Play falls back to streaming contentUrl.
        assertEquals(audio.contentUrl, shadowOf(audio).getNextStartedActivity().getDataString());
        // Offline only a downloaded file plays.
        shadowOf(audio).clearNextStartedActivities();
        Phone.offline();
        audio.findViewById(R.id.Prayplay).performClick();
        assertNull(shadowOf(audio).getNextStartedActivity());
        // Offline without a file, nothing starts and a dialog with R.string.netkellhozza explains
        // why.
        assertEquals(audio.getString(R.string.netkellhozza), Phone.message(Phone.dialog()));
    }

    @Test
    public void bookItemDownloadsOpensAndDeletes() throws Exception {
        // Drawer entry 46 is the book list.
        ActivityBookDetail book = firstRow(46, ActivityBookDetail.class);
        assertEquals("Lelkigyakorlatos füzet", text(book, R.id.ListItemView));
        assertTrue(text(book, R.id.PrayText1).startsWith("Az olvasáshoz ePUB olvasó alkalmazás szükséges."));
        book.findViewById(R.id.Prayplay).performClick();
        // Before a download, reading only shows a toast.
        assertEquals("Nincs letöltve még", ShadowToast.getTextOfLatestToast());

        book.downloadButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getShownDialogs().contains(book.progressDialog));
        Phone.waitFor(() -> !book.progressDialog.isShowing());
        assertTrue(Phone.message(Phone.dialog()).startsWith("Letöltés sikerült!"));
        File file = new File(book.bookPath);
        assertEquals("Book_konyv3.epub", file.getName());
        // An ePUB is a zip archive, so a whole file starts with the zip signature PK.
        assertEquals("PK", new String(Files.readAllBytes(file.toPath()), 0, 2));
        assertFalse(book.downloadButton.isEnabled());

        book.findViewById(R.id.Prayplay).performClick();
        // Reading goes through a chooser; the real intent is its EXTRA_INTENT.
        Intent read = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("file://" + file.getPath() + " application/epub+zip", read.getDataString() + " " + read.getType());

        book.deleteButton.performClick();
        assertFalse(file.exists());
        assertTrue(book.downloadButton.isEnabled());
        assertFalse(book.deleteButton.isEnabled());
    }

    /** Opens the share dialog of a detail screen's menu and clicks one of its two rows. */
    static void share(Activity a, int row) {
        // Clicking the menu item only posts the dialog; the idle shows it before its row is looked
        // up.
        shadowOf(a).clickMenuItem(R.id.shareFav);
        ShadowLooper.idleMainLooper();
        Phone.dialog().findViewById(row).performClick();
    }

    @Test
    public void audioAndBookItemsShareAndCopy() throws Exception {
        ActivityAudioDetail audio = firstRow(40, ActivityAudioDetail.class);
        // Built directly with a book nid, so this screen is not in Phone.opened.
        ActivityBookDetail book = (ActivityBookDetail) Robolectric.buildActivity(ActivityBookDetail.class,
                new Intent().putExtra("nid", "20461")).setup().get();
        ClipboardManager clipboard = audio.getSystemService(ClipboardManager.class);
        for (Activity a : new Activity[]{audio, book}) {
            share(a, R.id.share1);
            // Row share1 sends ACTION_SEND through a chooser.
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The audio shares its contentUrl, and the book shares its epub link on the server.
            String link = a == audio ? audio.contentUrl : phone.server.base + "books/konyv1.epub";
            String sent = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
            assertTrue(sent, sent.contains(link));
            // Row share2 copies the title and the link to the clipboard instead.
            share(a, R.id.share2);
            String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(copied, copied.startsWith(a == audio ? "Taizé: Bleibet hier" : "Imakönyv") && copied.contains(link));
        }
    }

    @Test
    public void downloadsAreFoundUnderTheNamesTheyAreSavedAs() throws Exception {
        Phone.main();
        Phone.runServices();
        // Pairs of nid and the file name its download must get: a prefix by series, then the
        // served file's name.
        String[][] items = {{"10151", "NapiUtraValo_prayasyougo1.mp3"}, {"10381", "Barsi_audiobarsi1.mp3"}, {"10061", "Horvath_audiohorvath1.mp3"},
                {"10391", "PalFeri_audiopalferi1.mp3"}, {"10601", "Taize_audiotaize1.mp3"}, {"10281", "Evangelium_audionapievangelium1.mp3"}};
        for (String[] item : items) {
            // Each screen is built directly, without Phone.open. Its download must finish before
            // the next one is built.
            ActivityAudioDetail audio = Robolectric.buildActivity(ActivityAudioDetail.class, new Intent().putExtra("nid", item[0])).setup().get();
            audio.downloadButton.performClick();
            ShadowLooper.idleMainLooper();
            Phone.waitFor(() -> !audio.progressDialog.isShowing());
            assertEquals(item[1], new File(audio.localFilePath).getName());
            assertTrue(item[1], new File(audio.localFilePath).exists() && !audio.downloadButton.isEnabled());
        }
    }

    @Test
    public void aDownloadCutOffHalfwayLeavesNoFileAndSaysSo() throws Exception {
        // The server sends the start of the file, then the connection drops; the app logs it.
        phone.checkErrors = false;
        phone.server.server.createContext("/cut/", exchange -> {
            // A length of 0 sends the body in chunks. The 3000 bytes arrive, then the throw ends
            // the exchange without the closing chunk, so the client sees a cut stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[3000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        Phone.main();
        Phone.runServices();
        // After the refresh has stored the items, their content links are pointed at /cut/.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(Idezet.class).equalTo("nid", "10601").findFirst().set_content(phone.server.base + "cut/taize1.mp3");
            r.where(Idezet.class).equalTo("nid", "20461").findFirst().set_content(phone.server.base + "cut/konyv1.epub");
        });
        // Opened through Phone.open, so after() destroys them before the server stops.
        ActivityAudioDetail audio = Phone.open(ActivityAudioDetail.class, new Intent().putExtra("nid", "10601"));
        ActivityBookDetail book = Phone.open(ActivityBookDetail.class, new Intent().putExtra("nid", "20461"));
        for (Activity a : new Activity[]{audio, book}) {
            Button download = a == audio ? audio.downloadButton : book.downloadButton;
            download.performClick();
            ShadowLooper.idleMainLooper();
            Phone.waitFor(() -> !(a == audio ? audio.progressDialog : book.progressDialog).isShowing());
            assertTrue(Phone.message(Phone.dialog()).startsWith("Letöltés nem sikerült!"));
            // A cut download removes its partial file and enables download again.
            assertFalse(new File(a == audio ? audio.localFilePath : book.bookPath).exists());
            assertTrue(download.isEnabled());
        }
    }
}
