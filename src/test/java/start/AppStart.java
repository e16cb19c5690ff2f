/*
 * Starts a SchoolServer on port 8765 from the data file under stubs/school-server. It opens the
 * launcher activity, advances the main looper 3 s, and opens the activity it started, if any. open
 * sets up each activity, settle polls it until its visible texts stop changing, collect walks the
 * view tree for those texts, and screenshot writes a PNG only in native graphics mode. The server
 * is stopped in finally even when a screen throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import schoolserver.SchoolServer;

/**
 * The start (tools/start.sh, not part of the test suite): runs the app as its users run it, from the
 * manifest's launcher activity through the splash to the main screen, against the school-server
 * stand-in on this machine, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        SchoolServer server = SchoolServer.start(8765, new File("stubs/school-server/data.json"));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity screen = open(launch);
            // the splash opens the next screen after 3 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // If nothing was started within that time, only the first screen is printed.
            if (next != null) {
                open(next);
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component. A class that is not an
        // Activity fails asSubclass with a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        // The texts are gathered before printing, so the output shows the screen after server
        // answers have arrived.
        List<String> texts = settle(activity);
        System.out.println("== " + type.getSimpleName() + " | title: " + activity.getTitle());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        screenshot(activity, type.getSimpleName());
        return activity;
    }

    /** Runs the main looper until the screen's texts stop changing (server answers arrive), 10 s at most. */
    private List<String> settle(Activity activity) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // The ten-second cap runs on wall-clock time. stableSince marks the last time the texts
        // changed.
        long end = System.currentTimeMillis() + 10_000;
        long stableSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), now);
            // Each change restarts a 1.5 s quiet period. For example, texts that appear by 200 ms
            // and stay the same end the loop at about 1800 ms, while a screen that keeps changing
            // stops at the 10 s cap.
            if (!now.equals(texts)) {
                texts = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 1500) {
                break;
            }
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(100);
        }
        return texts;
    }

    private void collect(View view, List<String> out) {
        // Hidden views, and views with no visible area, are skipped together with all their
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped and newlines are flattened, so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void screenshot(Activity activity, String name) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap uses the decor view's laid-out size. A zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each screen is written to a file named after its activity class, which replaces a
        // same-named PNG from an earlier run.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (screenshot: " + file.getPath() + ")");
    }
}
