/*
 * Tests the download service the way ActivityMain starts it, with a Messenger in the intent,
 * against a local content server, and checks both the codes it replies with and what ends up in
 * the Realm store. Each test clears the item and Imadsag tables first; the first refresh call
 * starts the server and points the service at it through the system property "ralranex.api", and
 * the server is stopped and the property cleared after each test.
 */
package hu.ralranex.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;

import contentserver.ContentServer;

import hu.ralranex.model.Idezet;
import hu.ralranex.model.Imadsag;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Created by the first refresh call and stopped after each test.
     */
    ContentServer server;
    /**
     * The arg1 of each reply, in the order the replies arrive.
     */
    final List<Integer> replies = new ArrayList<>();

    @Before
    public void emptyStore() {
        // The default Realm keeps its data between tests, so both tables are emptied first.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.where(Idezet.class).findAll().deleteAllFromRealm();
            r.where(Imadsag.class).findAll().deleteAllFromRealm();
        });
    }

    @After
    public void stop() {
        server.stop();
        // Cleared so that later tests do not reach this stopped server.
        System.clearProperty("ralranex.api");
    }

    /** Starts the refresh as ActivityMain does, with a Messenger, and collects its replies. */
    void refresh(boolean down) throws Exception {
        if (server == null) {
            // Port 0 lets the server pick a free port, and base then holds its actual address.
            server = new ContentServer(0);
            System.setProperty("ralranex.api", server.base);
        }
        // Stopping the server before the call makes every request fail.
        if (down) server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("MESSENGER", new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(m.arg1))));
        // onHandleIntent runs here on the test thread, so the replies sit in the main looper's
        // queue until the idle below.
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    long count(String typeName) {
        return Realm.getDefaultInstance().where(Idezet.class).equalTo("typeName", typeName).findAll().size();
    }

    @Test
    public void refreshFillsTheStoreOnce() throws Exception {
        refresh(false);
        refresh(false);
        // Both refreshes reply -1, and every type still counts 3 rather than 6, so a second run
        // adds no duplicates.
        assertEquals(List.of(-1, -1), replies);
        for (String type : new String[]{"barsi", "pio", "prayasyougo", "kurir", "b777", "humor", "maiszent", "ajanlatweb", "book"})
            assertEquals(type, 3, count(type));
        Idezet book = Realm.getDefaultInstance().where(Idezet.class).equalTo("typeName", "book").findFirst();
        assertEquals("book", book.get_groupName());
        // A book's content is its file address, built from the server base.
        assertEquals(server.base + "books/konyv1.epub", book.get_content());
        Idezet saint = Realm.getDefaultInstance().where(Idezet.class).equalTo("nid", "10023").findFirst();
        assertEquals("group_szentek", saint.get_groupName());
        assertEquals(1740960120L, (long) saint.get_recorddate());
        assertEquals("pio3.png", saint.get_img());
        assertEquals(20, Realm.getDefaultInstance().where(Imadsag.class).findAll().size());
    }

    @Test
    public void settingsAndMenuChooseTheSources() throws Exception {
        // With pio turned off and a stored menu that lists only Hanganyagok (id 40) as hidden, pio
        // and prayasyougo bring nothing, while maiszent still loads despite its preference and
        // janospal items appear.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pio", false).putBoolean("maiszent", false)
                .putString("oldalSorrend9", "[{\"id\":40,\"name\":\"Hanganyagok\",\"img\":\"ic_volume_up_24dp\",\"visible\":false}]").commit();
        refresh(false);
        assertEquals(List.of(-1), replies);
        assertEquals(0, count("pio"));
        assertEquals(3, count("janospal"));
        assertEquals(3, count("maiszent"));
        assertEquals(0, count("prayasyougo"));
    }

    @Test
    public void serverDownAnswersMinus1000() throws Exception {
        refresh(true);
        // An unreachable server yields exactly one -1000 reply and stores nothing.
        assertEquals(List.of(-1000), replies);
        assertEquals(0, count("barsi"));
    }
}
