/*
 * Calls the app's HTTP helpers against its own URLs and checks answers, callback threads and
 * failure texts. It covers OkHttpUtil's async get, posts and file download, HttpGetString's
 * blocking get and post, and HttpDownload. A GuideActivity launched before each test is the
 * context the helpers take. Async answers land in Answer, which records the text and whether it
 * came on the main looper, and HttpDownload runs on its own thread through httpDownload.
 */
package com.altetro.todaystock.http;

import android.app.Activity;
import android.os.Looper;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.activity.GuideActivity;
import com.altetro.todaystock.impl.OnHttpLoadListener;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The helpers against the app's own URLs on the stub server (it answers a POST as it answers a GET). */
public class HttpHelpersTest extends AppTestCase {

    /**
     * A single answer serves all five request kinds, since the server answers a POST as it answers
     * a GET.
     */
    private static final String RELOGIN = "https://api.service.example/cctv/AppService/ReLogin?type=0&uid=wx_t13_http";
    private static final String RELOGIN_ANSWER = "{\"UserID\":\"wx_t13_http\",\"Auth\":\"0\"}"; // users.txt row *
    private static final String QUOTE = "https://quotes.example/StockApi/AppService/GetZiXuanGuList?Symbols=600101.sh";
    private static final String VERSION = "https://api.service.example/cctv/AppService/GetVersion";
    private static final String APK = "https://api.service.example/download/app-release.apk"; // update.url
    /**
     * A path the server doesn't know, used to produce every failure below.
     */
    private static final String MISSING = "https://api.service.example/cctv/NoSuchPath";

    private Activity activity;

    @Before
    public void open() {
        activity = launch(GuideActivity.class);
    }

    @Test
    public void okHttpGetFormPostAndMultipartAnswerOnTheUiThread() throws Exception {
        // 5000 zero bytes, so the upload's last progress report must read "5000/5000".
        File file = new File(activity.getCacheDir(), "portrait.png");
        Files.write(file.toPath(), new byte[5000]);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "wx_t13_http");
        List<String> progress = new CopyOnWriteArrayList<>();
        OkHttpUtil http = OkHttpUtil.getInstance();
        // One Answer per call lets each be awaited and checked on its own.
        Answer[] answers = {new Answer(), new Answer(), new Answer(), new Answer(), new Answer()};
        http.requestGetByAsync(activity, RELOGIN, answers[0]);
        http.postParams(activity, RELOGIN, params, answers[1]);
        http.postParamAndFile(activity, RELOGIN, params, file.getPath(), answers[2]);
        http.postParamAndFiles(activity, RELOGIN, params, new String[]{file.getPath(), file.getPath()}, answers[3]);
        http.postParamAndFileWithProgress(activity, RELOGIN, params, file.getPath(),
                (current, total) -> progress.add(current + "/" + total), answers[4]);
        for (Answer a : answers) {
            await("an answer", a::done);
            assertEquals(RELOGIN_ANSWER, a.ok);
            assertTrue(a.onMain);
        }
        // At least three progress reports are expected, and the last must be the full size.
        assertTrue(progress.toString(), progress.size() >= 3 && progress.get(progress.size() - 1).equals("5000/5000"));
    }

    @Test
    public void downloadsWithProgressAndInRangedParts() throws Exception {
        byte[] apk = new byte[600000]; // update.size in settings.properties; the server's bytes are i*31+7
        for (int i = 0; i < apk.length; i++) {
            // The byte cast wraps the value, matching what the server sends for each index.
            apk[i] = (byte) (i * 31 + 7);
        }
        File dir = activity.getCacheDir();
        List<Double> progress = new CopyOnWriteArrayList<>();
        AtomicReference<String> done = new AtomicReference<>();
        OkHttpUtil.getInstance().downloadFile(activity, APK, new File(dir, "ok.apk").getPath(), new OkHttpUtil.ReqProgCallBack() {
            public void onSuccess(String result) { done.set("ok"); }
            public void onProgress(double p) { progress.add(p); }
            public void onFailed(String errorMsg) { done.set(errorMsg); }
        });
        await("the OkHttp download", () -> done.get() != null);
        assertEquals("ok", done.get());
        // Progress is a fraction, so the last report must be exactly 1.0.
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "ok.apk").toPath()));
        // over 500 KB: two ranged parts written into one file; a small answer: one request
        assertEquals("ok", httpDownload(APK, dir, "parts.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "parts.apk").toPath()));
        // A small answer is fetched in a single request.
        assertEquals("ok", httpDownload(VERSION, dir, "version.json"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "version.json").toPath()), UTF_8).contains("\"versionCode\""));
    }

    @Test
    public void httpGetStringGetsAndPostsStrings() {
        // The blocking get and the post of code and field names must return the same quote.
        for (String answer : new String[]{HttpGetString.requestByGet(QUOTE),
                HttpGetString.getDataByPost(QUOTE, "600101.sh", "secname,price")}) {
            assertTrue(answer, answer.contains("\"secname\":\"东湖电子\",\"price\":\"13.02\""));
        }
    }

    @Test
    public void failuresReachTheCallers() {
        OkHttpUtil http = OkHttpUtil.getInstance();
        Answer notFound = new Answer(), partNotFound = new Answer(), noParams = new Answer(), badUrl = new Answer();
        // The not-found text carries the missing path.
        http.requestGetByAsync(activity, MISSING, notFound);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "wx_t13_http");
        // A null file path to a missing URL yields the generic failure text.
        http.postParamAndFile(activity, MISSING, params, null, partNotFound);
        // With null params the call returns null at once, and the NullPointerException text still
        // reaches onFailed.
        assertNull(http.postParams(activity, RELOGIN, null, noParams));
        // A malformed URL returns null and never calls back, which the test checks with
        // assertFalse below.
        assertNull(http.requestGetByAsync(activity, "no url", badUrl));
        await("the failures", () -> notFound.done() && partNotFound.done() && noParams.done());
        assertEquals("not found: /cctv/NoSuchPath", notFound.failed);
        assertEquals("请求失败", partNotFound.failed);
        assertTrue(noParams.failed, noParams.failed.contains("NullPointerException"));
        assertFalse(badUrl.done());
        // The blocking helpers return null on failure, while HttpDownload reports its failure
        // text.
        assertNull(HttpGetString.requestByGet(MISSING));
        assertNull(HttpGetString.getDataByPost(MISSING, "600101.sh", "price"));
        assertEquals("访问失败", httpDownload(MISSING, activity.getCacheDir(), "missing"));
    }

    /** Runs HttpDownload on its own thread as UpdateChecker does; "ok" or the first failure. */
    private static String httpDownload(String url, File dir, String name) {
        // compareAndSet keeps the first callback, so a later one can't overwrite "ok" with a
        // failure or the reverse.
        AtomicReference<String> result = new AtomicReference<>();
        new Thread(new HttpDownload(url, dir.getPath(), name, new OnHttpLoadListener() {
            public void onSucceed() { result.compareAndSet(null, "ok"); }
            public void onFailed(String msg) { result.compareAndSet(null, msg); }
        })::downloadFromNet).start();
        await("the download of " + name, () -> result.get() != null);
        return result.get();
    }

    /**
     * The fields are volatile because callbacks may run on a thread other than the one that polls
     * done.
     */
    private static class Answer implements OkHttpUtil.ReqCallBack {
        volatile String ok, failed;
        volatile boolean onMain;

        public void onSuccess(String result) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            ok = result;
        }

        public void onFailed(String errorMsg) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            failed = errorMsg;
        }

        boolean done() {
            return ok != null || failed != null;
        }
    }
}
