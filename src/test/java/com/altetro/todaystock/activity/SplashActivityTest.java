/*
 * Tests SplashActivity under Robolectric: the advert with its skip countdown followed by
 * MainActivity, a tap on the advert that opens a mini program, reports the tap and pauses the
 * countdown until the user returns, and back presses that skip only once the countdown is shown.
 * After one advert, a second splash goes straight to MainActivity without showing it. Each case
 * ends with assertMainStarted reading the next started intent.
 */
package com.altetro.todaystock.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void showsTheAdvertWithCountdownThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        TextView time = splash.findViewById(R.id.tv_sp_time);
        // The countdown becomes visible only after the advert is shown.
        await("the countdown", () -> time.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_sp_img).getVisibility());
        // The countdown text ends with the skip label.
        assertTrue(time.getText().toString().endsWith("跳过"));
        // When the countdown runs out, the splash finishes and starts MainActivity.
        await("the main screen", () -> splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private static void assertMainStarted() {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void advertTapOpensTheMiniProgramReportsItAndGoesOnOnReturn() {
        String uid = "wx_t10_splash_" + System.nanoTime();
        // The advert tap is reported for this uid, so each run uses a new one.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        // The controller is kept so the test can drive the return from the mini program through
        // the lifecycle.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        await("the advert", () -> splash.findViewById(R.id.tv_sp_time).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.iv_sp_img).performClick();
        // the countdown stops while the mini program is shown
        settle(4000);
        assertFalse(splash.isFinishing());
        assertNull(nextStarted());
        // For this uid, the stub server reports a count of 2 for the advert-tap record.
        assertTrue(HttpGetString.requestByGet("https://app.example/cctv/BehaviorRecord/ConductStatisticals?uid="
                + uid + "&modname=全屏广告").contains("\"count\":2"));
        // Coming back from the mini program runs restart and resume, and on resume the splash
        // finishes and opens MainActivity.
        controller.pause().stop().restart().start().resume();
        assertTrue(splash.isFinishing());
        assertMainStarted();
    }

    @Test
    public void backSkipsOnlyTheShownCountdownAndTheAdvertWaitsFourHours() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A back press before the countdown shows is ignored.
        pressBack(splash);
        assertFalse(splash.isFinishing());
        await("the countdown", () -> splash.findViewById(R.id.tv_sp_time).getVisibility() == View.VISIBLE);
        // Once the countdown is shown, back skips straight to MainActivity.
        pressBack(splash);
        assertTrue(splash.isFinishing());
        assertMainStarted();

        // A second splash right after the first finishes at once, with the advert hidden, and
        // still opens MainActivity.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.iv_sp_img).getVisibility());
        assertMainStarted();
    }

    private static void pressBack(SplashActivity splash) {
        // A full back press needs both key down and key up to reach the activity's handling.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
