/*
 * Checks that the app's uncaught-exception handler writes a crash file and then passes the
 * exception to the handler that was default before init. The test installs a recording handler and
 * runs init again so MyCrashHandler wraps it. It then crashes a thread and restores the app's
 * handler in finally, so later tests keep it.
 */
package com.altetro.todaystock.util;

import android.app.Application;

import com.altetro.todaystock.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MyCrashHandlerTest extends AppTestCase {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFolderThenHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // The app must already have installed the handler at startup.
        assertSame("MyApp installs it", MyCrashHandler.getInstance(), installed);
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            // as MyApp.onCreate does, now over a previous handler that the test can watch
            MyCrashHandler.getInstance().init(app);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("t13 boom");
            });
            crashing.start();
            // The join waits for the handler to finish with the crash before the file is read.
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals("t13 boom", handedOn.get(0).getMessage());
        File[] logs = Utils.getFolderFile(app, "crash").listFiles();
        // One crash yields exactly one file, named from a date and a time.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName(), logs[0].getName().matches("crash_\\d{8}_\\d{6}\\.txt"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), UTF_8);
        // The file opens with the time and includes the version name and the exception's class and
        // message.
        assertTrue(log, log.startsWith("time: ") && log.contains("version: " + Utils.getVersionName(app))
                && log.contains("java.lang.IllegalStateException: t13 boom"));
    }
}
