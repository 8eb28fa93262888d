package com.altetro.todaystock;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetro.todaystock.http.OkHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as the manifest declares it (MyApp, its theme), against the stub
 * server that build/test.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    @Before
    public void pauseFrames() {
        // Frames come only as the clock moves, so endless animations (the marquee) can't stall idling.
        ShadowChoreographer.setPaused(true);
    }

    /** The app's own OkHttpUtil client while a test routes it through an interceptor. */
    private static OkHttpClient original;

    @After
    public void finishTest() throws Exception {
        if (original != null) {
            client().set(OkHttpUtil.getInstance(), original);
            original = null;
        }
        // ButterKnife's click debounce is a static flag that a posted task sets again.
        settle(100);
    }

    /** Routes OkHttpUtil's requests through this interceptor (replacing an earlier one) until the test ends. */
    protected static void intercept(Interceptor interceptor) throws Exception {
        if (original == null) {
            original = (OkHttpClient) client().get(OkHttpUtil.getInstance());
        }
        client().set(OkHttpUtil.getInstance(), original.newBuilder().addInterceptor(interceptor).build());
    }

    /**
     * The stub server answers unpaid. Given to intercept(), this makes uid paid: in the answers to
     * its requests whose path ends with path, what matches regex is replaced.
     */
    protected static Interceptor paid(String uid, String path, String regex, String replacement) {
        return chain -> {
            Response answer = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(path)
                    || !uid.equals(chain.request().url().queryParameter("uid"))) {
                return answer;
            }
            MediaType type = answer.body().contentType();
            String body = answer.body().string().replaceAll(regex, replacement);
            return answer.newBuilder().body(ResponseBody.create(type, body)).build();
        };
    }

    /** paid() for the tip answers: uid has bought tip tipId. */
    protected static Interceptor bought(String uid, int tipId) {
        return paid(uid, "/GetAppHotTip", "(\"TipID\":" + tipId + ",[^}]*\"PurID\":)0", "$11");
    }

    private static Field client() throws Exception {
        Field f = OkHttpUtil.class.getDeclaredField("mOkHttpClient");
        f.setAccessible(true);
        return f;
    }

    /** Starts an activity as the system would and lets it load. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(300);
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Lets real time pass for network threads and the same time on the main looper's clock. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Settles until the condition holds; fails after ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    private static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Pulls the spinner down as a user does. */
    protected static void refresh(SwipeRefreshLayout srl) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
    }

    /** The text of the TextView with that id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The next activity that the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
