/*
 * Starts the app's launcher activity under Robolectric on a 360x640dp xhdpi screen with HTTP
 * routed to the local content server. It then draws the window into a bitmap, saves it as a PNG
 * and fails if the picture has too few colours.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testutil.TestSupport;

/**
 * The start command (README): launches the manifest's launcher activity with the content-server
 * stand-in running and writes target/screenshot.png. Outside surefire's default includes, so it
 * runs only as mvn test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launchAndScreenshot() throws Exception {
        // Must run before the activity starts so that its HTTP requests already use the proxy
        // properties.
        TestSupport.startContentServer();
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when no activity declares MAIN/LAUNCHER, hence the assert.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out with a real size.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // The condition never holds, so this only idles the main looper for about 200 ms, letting
        // network callbacks posted there run.
        TestSupport.idleUntil(() -> false, 200);

        View decor = activity.getWindow().getDecorView();
        // A zero decor width or height would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        Set<Integer> colors = new HashSet<>();
        // Sampling every second pixel each way is enough to count colours; a blank or
        // single-colour screen yields only a handful.
        for (int y = 0; y < bmp.getHeight(); y += 2) {
            for (int x = 0; x < bmp.getWidth(); x += 2) {
                colors.add(bmp.getPixel(x, y));
            }
        }
        System.out.println("Launched " + cls.getName() + "; wrote " + out.getAbsolutePath());
        assertTrue("screenshot is blank", colors.size() > 10);
    }
}
