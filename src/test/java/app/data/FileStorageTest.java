/*
 * Checks FileStorage end to end under Robolectric: the app folder is created, an absent file reads
 * as empty, and a written file then exists, reads back and has the expected path.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {

    @Test
    public void writesAndReadsFilesInTheAppFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A phone has its Downloads folder; the app makes only its own folder in it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        FileStorage storage = new FileStorage();
        assertTrue(storage.ensureFolderExists(activity));
        String folder = storage.getFolderPath(activity);
        assertTrue(folder.endsWith("/RalraNex"));
        // Before any write, fileExists is false and readFile returns an empty string rather than
        // failing.
        assertFalse(storage.fileExists("ima.json", activity));
        assertEquals("", storage.readFile("ima.json", folder, activity));
        assertTrue(storage.writeFile("[{\"nid\":\"1\"}]", "ima.json", folder));
        assertTrue(storage.fileExists("ima.json", activity));
        // readFile ends each line with a newline, so the one-line content comes back with a
        // trailing \n.
        assertEquals("[{\"nid\":\"1\"}]\n", storage.readFile("ima.json", folder, activity));
        assertEquals(folder + "/ima.json", storage.getFilePath("ima.json", activity));
    }
}
