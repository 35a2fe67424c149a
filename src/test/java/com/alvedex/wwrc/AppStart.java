/*
 * Launches the app the way a launcher would, follows whatever activities it starts in turn, and
 * renders the last screen to a PNG. It starts from the manifest's MAIN/LAUNCHER activity, or from
 * a class named by a system property, optionally signing a user in first. Each next screen is
 * found by running the main looper and polling Robolectric's queue of started activities. The last
 * activity is laid out at the configured device size, drawn to a bitmap and written to the output
 * directory.
 */
package com.alvedex.wwrc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a launcher would: the MAIN/LAUNCHER activity of the manifest (or the activity
 * named by -Dstart.activity), follows the screens it opens, and saves the last one's screen as
 * target/screen.png; with -Dstart.user, signed in as that user of the stand-in's data first. Run by
 * tools/start.sh, not by `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends StandInTest {
    @Test
    public void start() throws Exception {
        // An empty default means no sign-in step; any non-empty value is handed to signedIn as the
        // user to sign in as.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            signedIn(user);
            // Signing in can start activities of its own; clearing the queue keeps the loop below
            // from following those instead of the screens the launch opens.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // The package restriction keeps the query to this app's own launcher entries.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            // Takes the first launcher match; the component is set explicitly because show needs a
            // class name to load.
            intent.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        } else {
            // A named activity is started directly, with no launcher resolution.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Activity activity = show(intent);
        // Follow the screens the app opens (the launcher routes to sign-in or the dashboard).
        for (int i = 0; i < 5; i++) {
            // Each hop gets up to five seconds to start its next screen; at most five hops are
            // followed, so a screen that keeps redirecting cannot loop forever.
            long end = System.currentTimeMillis() + 5000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                // Idling the main looper runs posted work such as network callbacks, which is
                // where the app decides which screen to start next.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // A short pause lets background threads finish between polls instead of spinning.
                Thread.sleep(20);
            }
            // Stops when nothing was started within the window, or when the started intent has no
            // explicit component, since show cannot load a class for it.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = show(next);
        }
        View root = activity.getWindow().getDecorView();
        // With the qualifiers w360dp-h640dp-xhdpi the display is 360×2 = 720 by 640×2 = 1280
        // pixels, because xhdpi means a density of 2.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out by hand so that drawing happens at the full
        // screen size even if nothing has laid it out yet.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output directory comes from app.outDir and falls back to target.
        File png = new File(System.getProperty("app.outDir", "target"), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + " saved to " + png);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a component that is not an Activity fails only when Robolectric
        // tries to build it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and becoming
        // visible, so its first screen is fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
