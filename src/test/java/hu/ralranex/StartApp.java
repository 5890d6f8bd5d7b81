/*
 * Runs one start of the app and reports on standard output the server address, each service run,
 * the latest toast, the screen shown with its title and texts, and where its picture went.
 */
package hu.ralranex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import hu.ralranex.activities.ActivityMain;
import hu.ralranex.activities.Phone;

import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would, against the content-server stand-in: launches ActivityMain,
 * grants the permission it asks for, runs the services it starts and the main looper, then prints
 * the screen's texts and saves a picture of it to target/start.png. Not part of the test run; the
 * README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule public final Phone phone = new Phone();

    @Test
    public void start() throws Exception {
        System.out.println("server: " + phone.server.base);
        ActivityMain main = Phone.main();
        for (String service : Phone.runServices()) System.out.println("service: " + service);

        // If ActivityMain finished while starting it is not the screen shown, and the activity it
        // started is opened instead with that same intent.
        Activity shown = main.isFinishing() ? null : main;
        Intent next = shadowOf(main).getNextStartedActivity();
        if (shown == null && next != null) {
            shown = Phone.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            // Idling lets the newly opened screen finish the work it posted while starting.
            ShadowLooper.idleMainLooper();
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen: " + shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\"");
        View root = shown.getWindow().getDecorView();
        for (String text : Phone.texts(root)) System.out.println("  " + text);
        // The view is laid out before it is drawn, because an unmeasured view has no size to draw
        // into.
        Phone.layout(root, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must already exist or FileOutputStream throws. try-with-resources
        // closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
