/*
 * Starts the app the way a launcher does: the package manager's launch intent names the activity
 * class, which is loaded by reflection and built visible, so the manifest's launcher entry is what
 * gets tested. The test checks the first screen's labels, keypad and default variables. It then
 * saves two PNG pictures, one as started and one after the app bar collapses to the page grid.
 */
package com.fennolio.varcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher activity of the manifest, started as Android does. It also writes
 * a picture of the first screen to target/screen.png (README: start the app).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsDisplayKeypadAndDefaultVariables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null intent here would mean the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        idle();
        assertTrue(shown instanceof MainActivity);
        activity = (MainActivity) shown;

        assertEquals("RAD", text(R.id.rad));
        assertTrue(DisplaySizes.isValidResolution());
        assertEquals("Page: 1", text(R.id.textComment));
        assertTrue(activity.findViewById(R.id.btn37).isShown());
        assertEquals(3, activity.ids.length);
        assertEquals("M= y= z=", String.join(" ", activity.ids3).replace("result= ", ""));

        picture("screen.png");
        // The app bar collapsed, as a drag or MainActivity.setExpand(false) leaves it: the page grid.
        activity.setExpand(false);
        // The looper runs for a second so the collapse settles before the grid is checked and
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.container).isShown());
        picture("screen-grid.png");
    }

    /**
     * NATIVE graphics mode is what makes draw put real pixels into the Bitmap, and
     * FileOutputStream fails if the target directory does not exist.
     */
    private void picture(String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
