/*
 * Runs RemoteMediaApi and RalraNexApi against a local ContentServer, once while it serves and once
 * after it stopped, to pin down what each call returns in both cases.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import contentserver.ContentServer;

import hu.ralranex.model.ImaResponse;
import hu.ralranex.model.RadioResponse;
import hu.ralranex.model.VideoResponse;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralranex.ui.RalraNexApi;

@RunWith(RobolectricTestRunner.class)
public class RemoteMediaApiTest {
    ContentServer server;

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps the next test from reaching this stopped server's address.
        System.clearProperty("ralranex.api");
    }

    void start(boolean down) throws Exception {
        // Port 0 lets the system pick a free port. server.base is published as ralranex.api before
        // any client is built.
        server = new ContentServer(0);
        System.setProperty("ralranex.api", server.base);
        // Stopping right after the start leaves a known address with nothing listening there, so
        // every request fails.
        if (down) server.stop();
    }

    @Test
    public void fetchesWhatTheServerHolds() throws Exception {
        start(false);
        RemoteMediaApi api = new RemoteMediaApi();
        ImaResponse ima = api.fetchIma("0");
        assertTrue(ima.gethasMore());
        assertEquals(10, ima.getimak().size());
        assertEquals("Miatyánk", ima.getimak().get(0).getCim());
        List<RadioResponse> radio = api.fetchRadios("mariaradio");
        assertTrue(radio.get(radio.size() - 1).getMusor().contains("Rózsafüzér"));
        List<VideoResponse> videos = api.fetchVideos("10");
        assertEquals(4, videos.size());
        assertEquals("Bibliaóra: Márk evangéliuma", videos.get(0).getCim());
        // fetchImage returns its Bitmap in the JSONResult's array field.
        Bitmap thumb = new RalraNexApi().fetchImage(videos.get(0).getImg()).get_jSONArray();
        assertEquals(48, thumb.getWidth());
    }

    @Test
    public void serverDownGivesNothing() throws Exception {
        start(true);
        RemoteMediaApi api = new RemoteMediaApi();
        // On failure fetchIma gives null, the list fetches give empty lists, and fetchImage gives
        // result code -1.
        assertNull(api.fetchIma("0"));
        assertTrue(api.fetchRadios("mariaradio").isEmpty());
        assertTrue(api.fetchVideos("0").isEmpty());
        assertEquals(-1, (int) new RalraNexApi().fetchImage(server.base + "images/video/video1.png").get_resultCode());
    }
}
