/*
 * Robolectric tests that drive the detail screen the way a user would: a list is opened from the
 * drawer, a row is tapped, and the resulting ActivityDetail's views, Realm records, clipboard and
 * outgoing intents are checked. The static helpers find a row by nid, collect the URLs of link
 * spans, wait for the detail's image and count stored Kedvenc rows, so each test reads as a plain
 * sequence of actions. Expected publisher links are built from the Phone rule's server base, so
 * they follow whatever address that server has.
 */
package hu.ralranex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import adapters.IdezetAdapter;

import hu.RalraNex.R;
import hu.ralranex.model.Idezet;
import hu.ralranex.model.Kedvenc;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    @Rule public final Phone phone = new Phone();

    /**
     * Collects the URL of every URLSpan in the view's text, in span order, so a test can compare
     * the links a screen made clickable; the cast requires the view to hold Spanned text, and
     * plain text would throw ClassCastException.
     */
    static List<String> links(TextView view) {
        List<String> urls = new ArrayList<>();
        Spanned text = (Spanned) view.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) urls.add(span.getURL());
        return urls;
    }

    /** Taps the row of the item nid in a list and opens its detail. */
    static ActivityDetail open(ActivityItemList list, String nid) {
        IdezetAdapter adapter = (IdezetAdapter) Phone.list(list).getAdapter();
        // The scan starts at the top row and stops only on a match, so the nid must be present in
        // the adapter and the tapped position is the first row that carries it.
        int position = 0;
        while (!adapter.getItem(position).get_nid().equals(nid)) position++;
        return Phone.row(list, position, ActivityDetail.class);
    }

    /** Waits for loader 127 to bring the image from the content server. */
    static Object image(ActivityDetail detail) throws InterruptedException {
        // The image arrives after the screen opens, so the drawable is read only once the
        // condition holds; reading it straight away could give null.
        Phone.waitFor(() -> detail.adView.getDrawable() != null);
        return detail.adView.getDrawable();
    }

    /**
     * Counts every stored favourite on the default Realm, of any kind, which lets a test prove
     * that a repeated add does not duplicate and that a removal leaves none.
     */
    static int favourites() {
        return Realm.getDefaultInstance().where(Kedvenc.class).findAll().size();
    }

    @Test
    public void aSaintsQuoteShowsItselfIsReadAndIsKeptSharedCopiedAndReadAloud() throws Exception {
        ActivityItemList saints = Phone.drawer(Phone.startApp(), 53, ActivityItemList.class);
        ActivityDetail detail = open(saints, "10023");
        assertEquals("Pió atya", detail.sourceTitleView.getText().toString());
        assertEquals("Őrangyal", detail.titleView.getText().toString());
        // The expected date is formatted from the same epoch seconds with the default locale, so
        // the check does not depend on the zone the test runs in; the L suffix keeps the
        // multiplication by 1000 in long arithmetic, where int would overflow.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(1740960120L * 1000));
        // The version line shows the source address without its scheme, while the span checked
        // next still points at the full https URL.
        assertEquals("Forrás: www.example.org/pio\nDátum: " + date, detail.versionView.getText().toString());
        assertEquals(List.of("https://www.example.org/pio"), links(detail.versionView));
        assertTrue(detail.contentView.getText().toString().startsWith("Kérd őrangyalod segítségét minden nap."));
        // The publisher link the server gave.
        assertEquals(List.of(phone.server.base + "web/kiado"), links(detail.contentView));
        assertNotNull(((BitmapDrawable) image(detail)).getBitmap());
        assertNotNull(detail.logoView.getDrawable());
        // Only opening the detail has happened so far, so this proves that viewing alone sets
        // isread to 1 in the store.
        assertEquals(1, (int) Realm.getDefaultInstance().where(Idezet.class).equalTo("nid", "10023").findFirst().get_isread());

        // addFav is pressed twice on purpose: the first press stores a Kedvenc carrying the item's
        // title, the second must not add a copy, so exactly one row remains.
        Phone.toolbar(detail, R.id.addFav);
        assertEquals("Őrangyal", Realm.getDefaultInstance().where(Kedvenc.class).equalTo("nid", "10023").findFirst().get_title());
        Phone.toolbar(detail, R.id.addFav);
        assertEquals(1, favourites());

        Phone.toolbar(detail, R.id.shareFav);
        // share1 leads to a chooser that wraps the actual send intent, whose text must carry the
        // title, the source and the content.
        Phone.dialog().findViewById(R.id.share1).performClick();
        Intent chooser = Phone.nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(shared, shared.contains("Őrangyal") && shared.contains("Forrás: Pió atya") && shared.contains("Kérd őrangyalod"));

        Phone.toolbar(detail, R.id.shareFav);
        // share2 copies instead of sending: the clipboard text starts with the version line, then
        // title and content, each joined by a single space.
        Phone.dialog().findViewById(R.id.share2).performClick();
        String copied = ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Forrás: www.example.org/pio\nDátum: " + date + " Őrangyal Kérd őrangyalod"));

        // The engine reports that it is ready, as the phone's does.
        ShadowTextToSpeech tts = shadowOf(detail.textToSpeech);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The language is checked only after a successful onInit, because the screen sets the
        // default locale in response to that callback.
        assertEquals(Locale.getDefault(), tts.getCurrentLanguage());
        Phone.toolbar(detail, R.id.speak);
        // Spoken text joins source title, title and content with a full stop and a space, in that
        // order.
        assertTrue(tts.getLastSpokenText().startsWith("Pió atya. Őrangyal. Kérd őrangyalod"));
        // Back from another app, the engine still speaks.
        Phone.controller(detail).pause().resume();
        assertFalse(tts.isShutdown());
    }

    @Test
    public void aNewsItemLinksItsArticleAndAFavouriteCanBeRemoved() throws Exception {
        // News items end with a Tovább... link whose only URL is the article address ending in the
        // item's nid.
        ActivityItemList news = Phone.drawer(Phone.startApp(), 36, ActivityItemList.class);
        ActivityDetail detail = open(news, "20183");
        assertTrue(detail.contentView.getText().toString().endsWith("Tovább..."));
        assertEquals(List.of("https://www.example.org/kurir/20183"), links(detail.contentView));
        Phone.toolbar(detail, R.id.addFav);

        // The same item opened again from the favourites list arrives with isFavourite set, so
        // addFav now works as removal.
        ActivityKedvencek favourites = Phone.drawer(news, 22, ActivityKedvencek.class);
        ActivityDetail favourite = Phone.row(favourites, 0, ActivityDetail.class);
        assertTrue(favourite.isFavourite);
        assertTrue(favourite.contentView.getText().toString().endsWith("Tovább..."));
        Phone.toolbar(favourite, R.id.addFav);
        // Idling the main looper lets the toast posted by the removal appear before its text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Törölve a kedvencek közül", ShadowToast.getTextOfLatestToast());
        // Removal also closes the detail and leaves no Kedvenc rows behind.
        assertTrue(favourite.isFinishing());
        assertEquals(0, favourites());
    }

    @Test
    public void offerImagesComeFromTheirOwnFolder() throws Exception {
        ActivityItemList offers = Phone.drawer(Phone.startApp(), 58, ActivityItemList.class);
        ActivityDetail detail = open(offers, "10583");
        // Offer items keep only a bare file name in imageUrl; the screen must still resolve it to
        // a bitmap, which image() waits for.
        assertEquals("ajanlatweb3.png", detail.imageUrl);
        assertNotNull(((BitmapDrawable) image(detail)).getBitmap());
    }
}
