package com.altetro.todaystock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a person would: the manifest's launcher under its
 * Application, then each activity that a screen starts, in turn. A PNG of every screen goes to
 * target/screens. -Dtaps=id,id,... taps those views (by id name) on the first screen that has them.
 * Run with build/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File dir = new File("target/screens");
    private int shots;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // Frames come only as settle() moves the clock, so endless animations (the marquee) can't stall it.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("taps", "");
        if (!given.isEmpty()) taps.addAll(Arrays.asList(given.split(",")));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screens = 0; next != null && screens < 12; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle(5000);
            save(activity);
            while (!taps.isEmpty()) {
                View view = activity.findViewById(app.getResources().getIdentifier(taps.peek(), "id", app.getPackageName()));
                if (view == null) break;
                taps.poll();
                view.performClick();
                settle(5000);
                save(activity);
            }
            next = nextOwnActivity(app);
        }
    }

    /** The next started intent that opens one of the app's own activities. */
    private static Intent nextOwnActivity(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    /** Lets real time pass for network threads and the same time on the main looper's clock. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
