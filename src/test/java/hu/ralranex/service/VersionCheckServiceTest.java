/*
 * Runs the version check service against a local content server and checks what it saves: the new
 * version number as an int, and the radio, website and publisher data as JSON strings whose
 * addresses start with the server base.
 */
package hu.ralranex.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.data.PreferenceStore;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckServiceTest {

    @Test
    public void storesTheServerSettings() throws Exception {
        ContentServer server = new ContentServer(0);
        // The service takes its API base from this system property, which the finally block clears
        // even when an assertion fails.
        System.setProperty("ralranex.api", server.base);
        try {
            VersionCheckService service = Robolectric.buildIntentService(VersionCheckService.class).create().get();
            // Called directly, so the work finishes before the preferences are read.
            service.onHandleIntent(new Intent());
            PreferenceStore prefs = new PreferenceStore();
            assertEquals(2, prefs.readInt("newversion", 0, service));
            assertEquals(server.base + "radio/maria.wav", new JSONObject(prefs.readString("radio", "", service)).getString("maria"));
            assertEquals(server.base + "web/zsolozsma", new JSONObject(prefs.readString("website", "", service)).getString("zsolozsma"));
            assertEquals("Szent Gellért Kiadó", new JSONObject(prefs.readString("szentgellertkiado", "", service)).getString("title"));
        } finally {
            server.stop();
            System.clearProperty("ralranex.api");
        }
    }
}
