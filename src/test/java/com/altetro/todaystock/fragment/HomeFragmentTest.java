/*
 * Robolectric tests that open MainActivity's home tab, wait for its server-fed sections, and then
 * check both the text they show and the screens their taps start. The helper home writes
 * user_name, user_has_login and user_auth before launch, so the chosen user decides the unread
 * badge and which picks are hidden. The helpers tap, assertOpens and page turn clicks into started
 * Intents and compare them. Some tests install an interceptor that empties, fails or holds chosen
 * endpoints. They then check that taps on failed sections start nothing, that a pull to refresh
 * rebuilds the lists, and that late failures after the screen closes throw nothing.
 */
package com.altetro.todaystock.fragment;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.DakaListActivity;
import com.altetro.todaystock.activity.JinGuActivity;
import com.altetro.todaystock.activity.MainActivity;
import com.altetro.todaystock.activity.MsgActivity;
import com.altetro.todaystock.activity.StockDetailActivity;
import com.altetro.todaystock.activity.StockSearchActivity;
import com.altetro.todaystock.activity.WebView2Activity;
import com.altetro.todaystock.activity.WebViewActivity;
import com.altetro.todaystock.activity.YanbaoActivity;
import com.altetro.todaystock.activity.YanbaoXqActivity;
import com.altetro.todaystock.activity.ZaozhidaoActivity;
import com.altetro.todaystock.activity.ZhenGuActivity;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.receive.MyJgNotifyReceiver;
import com.altetro.todaystock.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestCase {

    /**
     * Base of every expected path extra, so the tests compare whole URLs built from it.
     */
    private static final String HOST = "https://api.home.example";

    /** Opens the main screen (home tab) for a user and waits until every section has loaded. */
    private static MainActivity home(String uid, boolean signedIn, String auth) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so MainActivity already holds these permissions when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The preferences go in before launch because the activity reads the user while it is
        // created.
        SPUtil.put(app, "user_name", uid);
        SPUtil.put(app, "user_has_login", signedIn);
        SPUtil.put(app, "user_auth", auth);
        MainActivity main = launch(MainActivity.class);
        RecyclerView rise = main.findViewById(R.id.rv_hm_jd);
        SwipeRefreshLayout swipe = main.findViewById(R.id.sw_hm_layout);
        // Five 大涨股 rows, a stopped spinner and filled score and stock fields together mark the
        // last sections to arrive, so the test only continues once the whole screen has loaded.
        await("the home sections", () -> rise.getChildCount() == 5 && !swipe.isRefreshing()
                && text(main, R.id.tv_hm_jg_code).length() > 0 && text(main, R.id.tv_hm_zijin).length() > 0);
        return main;
    }

    /** Taps a view and returns the activity it started (null if none). */
    private static Intent tap(View view) {
        view.performClick();
        // Lets the work queued by the click run before asking which activity was started.
        settle(50);
        return nextStarted();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // A null intent (nothing started) makes getComponent throw, so the test fails in that case
        // too.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static int dotRes(ViewGroup dots, int i) {
        // The red and white dots differ only by drawable, so the resource the background was
        // created from tells them apart.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsEverySectionFromTheServer() {
        // The uid is new on each run, so no earlier request has marked its messages read and all 8
        // count as unread.
        MainActivity main = home("wx_t10_home_" + System.nanoTime(), true, "");
        TextView badge = main.findViewById(R.id.iv_hm_tip);
        // home does not wait for the badge, which loads on its own request.
        await("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("8", badge.getText().toString());
        ViewGroup dots = main.findViewById(R.id.ll_point_home);
        // There are four carousel pages, and page 0 is current after launch, so dot 0 is red and
        // the others are white.
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.icon_dot_red, dotRes(dots, 0));
        assertEquals(R.drawable.icon_dot_white, dotRes(dots, 1));
        ViewGroup notices = main.findViewById(R.id.mqv_hm);
        assertEquals(5, notices.getChildCount());
        assertEquals("大咖论市：本周复盘", ((TextView) notices.getChildAt(0)).getText().toString());
        assertEquals("今日诊股 1286 356912", text(main, R.id.tv_hm_zg_name1) + " " + text(main, R.id.tv_hm_zg_num1)
                + " " + text(main, R.id.tv_hm_zg_count1));
        assertEquals("本周诊股 6340", text(main, R.id.tv_hm_zg_name2) + " " + text(main, R.id.tv_hm_zg_num2));
        assertEquals("评分8分 评分7分 评分9分", text(main, R.id.tv_hm_zijin) + " " + text(main, R.id.tv_hm_jishu)
                + " " + text(main, R.id.tv_hm_jichu));
        assertEquals("主力资金持续流入", text(main, R.id.tv_hm_jg_name));
        assertEquals("青山制药 600202.sh -4.49%", text(main, R.id.tv_hm_jg_gupiao) + " " + text(main, R.id.tv_hm_jg_code)
                + " " + text(main, R.id.tv_hm_jg_zhang));
        // The click is handled synchronously: the stock panel switches to the 基础 entry and its
        // underline replaces the 资金 one, with no wait needed.
        main.findViewById(R.id.tv_hm_jichu).performClick();
        assertEquals("业绩稳定增长", text(main, R.id.tv_hm_jg_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.vi_hm_jichu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.vi_hm_zijin).getVisibility());
        RecyclerView today = main.findViewById(R.id.rv_hm_today_stock);
        // The pick list holds three rows; row 2 is shown in full, while rows 0 and 1 are blurred.
        assertEquals(3, today.getChildCount());
        assertEquals("业绩预增 金禾食品", text(today.getChildAt(2), R.id.tv_td_title) + " "
                + text(today.getChildAt(2), R.id.tv_td_content));
        // 今日选股 rows 1 and 2 are hidden (IsSkip) from a user without entitlement 3
        assertEquals(View.VISIBLE, today.getChildAt(0).findViewById(R.id.iv_td_vague).getVisibility());
        RecyclerView yb = main.findViewById(R.id.rv_hm_yb);
        assertEquals("汽车零部件月度数据", text(yb.getChildAt(0), R.id.tv_ia_title));
        assertEquals("解锁全文(132人已解锁)", text(yb.getChildAt(0), R.id.tv_ia_count));
        RecyclerView know = main.findViewById(R.id.rv_hm_know);
        assertEquals(1, know.getChildCount());
        assertEquals("五月十日午间速递", text(know.getChildAt(0), R.id.tv_ia_title));
        assertEquals("周末复盘：电子元件 林一舟", text(main, R.id.tv_hm_ls_title) + " " + text(main, R.id.tv_hm_ls_laiyuan));
        assertEquals("今日大涨股解读：异动个股与原因一览", text(main, R.id.tv_hm_jd_title));
        RecyclerView rise = main.findViewById(R.id.rv_hm_jd);
        assertEquals("星辰芯片 10%", text(rise.getChildAt(0), R.id.tv_dzg_name) + " "
                + text(rise.getChildAt(0), R.id.tv_dzg_percent));
    }

    @Test
    public void everyEntryOpensItsScreen() {
        // A signed-out user gets no unread badge, so iv_hm_tip stays GONE.
        MainActivity main = home("wx_t10_entry", false, "");
        assertEquals(View.GONE, main.findViewById(R.id.iv_hm_tip).getVisibility());
        // carousel first: under Robolectric a screen started with a scene transition leaves this window's
        // layout suppressed (the exit transition never ends here), and new carousel pages need a layout
        // page 0 (IsVideo 0) opens its page, page 2 (IsVideo 3) the diagnosis; the dot follows the page
        ViewPager pager = main.findViewById(R.id.vp_hm);
        ViewGroup dots = main.findViewById(R.id.ll_point_home);
        Intent act = tap(page(pager, 0));
        assertOpens(WebViewActivity.class, act);
        assertEquals(HOST + "/act/page?id=2", act.getStringExtra("path"));
        // Turning to page 2 moves the red dot from index 0 to index 2.
        View diagnosis = page(pager, 2);
        assertEquals(R.drawable.icon_dot_red, dotRes(dots, 2));
        assertEquals(R.drawable.icon_dot_white, dotRes(dots, 0));
        assertOpens(ZhenGuActivity.class, tap(diagnosis));
        assertOpens(StockSearchActivity.class, tap(main.findViewById(R.id.ll_hm_search)));
        assertOpens(MsgActivity.class, tap(main.findViewById(R.id.iv_hm_msg)));
        assertOpens(ZhenGuActivity.class, tap(main.findViewById(R.id.iv_hm_zhengu)));
        assertOpens(YanbaoActivity.class, tap(main.findViewById(R.id.tv_hm_more_yb)));
        assertOpens(ZaozhidaoActivity.class, tap(main.findViewById(R.id.tv_hm_more_zd)));
        assertOpens(DakaListActivity.class, tap(main.findViewById(R.id.tv_hm_more_ls)));
        // Only the path extra is checked here; it points at the 大涨股解读 index page.
        assertEquals(HOST + "/dzgjd/index.html", tap(main.findViewById(R.id.tv_hm_more_jd)).getStringExtra("path"));
        Intent post = tap(main.findViewById(R.id.ll_hm_lunshi));
        assertOpens(WebView2Activity.class, post);
        assertEquals(HOST + "/cctv/AppPost/LSPostDetail?PostID=P1004", post.getStringExtra("path"));
        // With the 资金 score tab selected by default the tag is "zj"; after switching to 技术 below,
        // the 看金股 button sends "js", so the tag follows the selected tab.
        assertEquals("zj", tap(main.findViewById(R.id.tv_hm_jingu)).getStringExtra("tag"));
        main.findViewById(R.id.tv_hm_jishu).performClick();
        settle(50);
        Intent gold = tap(main.findViewById(R.id.stv_hm_kanjingu));
        assertOpens(JinGuActivity.class, gold);
        assertEquals("js", gold.getStringExtra("tag"));

        // notices: a tip without entitlement opens the preview, the others by SignType
        ViewGroup notices = main.findViewById(R.id.mqv_hm);
        assertOpens(DakaListActivity.class, tap(notices.getChildAt(0)));
        Intent tip = tap(notices.getChildAt(1));
        assertOpens(YanbaoXqActivity.class, tip);
        // Without entitlement the tip opens the preview screen with lab 2 and the tip id 107.
        assertEquals("2 107", tip.getStringExtra("lab") + " " + tip.getIntExtra("id", 0));
        assertEquals(HOST + "/dzgjd/index.html", tap(notices.getChildAt(2)).getStringExtra("path"));
        assertEquals("4", tap(notices.getChildAt(3)).getStringExtra("lab"));
        assertOpens(JinGuActivity.class, tap(notices.getChildAt(4)));

        // 今日选股: a hidden pick opens the mini program instead of the stock
        RecyclerView today = main.findViewById(R.id.rv_hm_today_stock);
        // A hidden pick starts no activity, so tap returns null.
        assertNull(tap(today.getChildAt(0)));
        Intent stock = tap(today.getChildAt(2));
        assertOpens(StockDetailActivity.class, stock);
        assertEquals("000808.sz 金禾食品", stock.getStringExtra("code") + " " + stock.getStringExtra("name"));
        RecyclerView yb = main.findViewById(R.id.rv_hm_yb);
        // The report card opens its preview with lab 2, and the 早知道 card below opens it with lab
        // 4.
        assertEquals("2", tap(yb.getChildAt(0)).getStringExtra("lab"));
        RecyclerView know = main.findViewById(R.id.rv_hm_know);
        Intent zd = tap(know.getChildAt(0));
        assertOpens(YanbaoXqActivity.class, zd);
        assertEquals("4", zd.getStringExtra("lab"));
    }

    @Test
    public void entitledUserOpensTheFullPages() throws Exception {
        // paid is given the user, the /ReLogin path and the Auth field before and after. Together
        // with the stored auth "1,2,3,4", this makes wx_demo1 entitled.
        intercept(paid("wx_demo1", "/ReLogin", "\"Auth\":\"0\"", "\"Auth\":\"1,2,3,4\""));
        MainActivity main = home("wx_demo1", false, "1,2,3,4");
        String detail = HOST + "/cctv/AppHotTip/HotTipDetail?TipID=";
        // The same tip 107 that opened the preview for a signed-out user now opens the full detail
        // page.
        Intent tip = tap(((ViewGroup) main.findViewById(R.id.mqv_hm)).getChildAt(1));
        assertOpens(WebViewActivity.class, tip);
        assertEquals(detail + "107", tip.getStringExtra("path"));
        assertEquals(detail + "107", tap(((RecyclerView) main.findViewById(R.id.rv_hm_yb)).getChildAt(0)).getStringExtra("path"));
        assertEquals(detail + "207", tap(((RecyclerView) main.findViewById(R.id.rv_hm_know)).getChildAt(0)).getStringExtra("path"));
        RecyclerView today = main.findViewById(R.id.rv_hm_today_stock);
        // The first pick's content is shown rather than blurred, and tapping it opens its stock.
        assertEquals(View.VISIBLE, today.getChildAt(0).findViewById(R.id.tv_td_content).getVisibility());
        assertEquals("002909.sz", tap(today.getChildAt(0)).getStringExtra("code"));
    }

    @Test
    public void pullToRefreshReloadsTheLists() {
        MainActivity main = home("wx_t10_pull", false, "");
        TextView count = main.findViewById(R.id.tv_hm_zg_num1);
        // Clearing the count means the await below can only pass once the reload writes it again.
        count.setText("");
        SwipeRefreshLayout swipe = main.findViewById(R.id.sw_hm_layout);
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // A fake drag from y 100 to 900 in 40-pixel steps with rising timestamps pulls far enough
        // to trigger a refresh on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int y = 140; y <= 900; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric runs the spinner's animation without drawing, so it gives the end the drawing pass reports
        settle(500);
        // mCircleView is the layout's private spinner view. Calling its onAnimationEnd completes
        // the start animation the layout is waiting on, so the refresh can go on to reload the
        // lists.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(swipe, "mCircleView"), "onAnimationEnd");
        await("the reloaded counts", () -> "1286".equals(count.getText().toString()) && !swipe.isRefreshing());
    }

    @Test
    public void pushReloadsTheBadgeThroughEveryListener() throws Exception {
        String uid = "wx_t10_push_" + System.nanoTime();
        MainActivity main = home(uid, true, "");
        TextView badge = main.findViewById(R.id.iv_hm_tip);
        await("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
        // A one-element array so the lambda can count calls.
        int[] calls = {0};
        // An extra listener; a count of 1 shows the broadcast reached each registered listener
        // once.
        MyJgNotifyReceiver.addReceiveListener(() -> calls[0]++);
        // the messages are read elsewhere, then a push arrives
        HttpGetString.requestByGet(HOST + "/cctv/AppMessageCenter/ReadMsgTotals?uid=" + uid);
        // The JPush action, the app's package as category and an explicit package address the
        // broadcast to the app's own notify receiver.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(main.getPackageName()).setPackage(main.getPackageName());
        main.sendBroadcast(push);
        settle(100);
        assertEquals(1, calls[0]);
        // The reload triggered by the push now finds no unread messages, so the badge hides.
        await("the badge to clear", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void failedSectionsIgnoreTheirTapsAndARefreshBuildsTheLists() throws Exception {
        // the carousel answers no data, the picked stock none; scores, post and tips fail
        intercept(chain -> {
            String path = chain.request().url().encodedPath();
            // The carousel gets an empty object and the picked stock an empty data list, both as
            // successful 200 answers.
            if (path.endsWith("/GetAct") || path.endsWith("/GetAppGoldStockOld")) {
                String body = path.endsWith("/GetAct") ? "{}" : "{\"data\":[]}";
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(MediaType.get("application/json"), body)).build();
            }
            if (path.endsWith("/GetAppGoldStock") || path.endsWith("/GetAppLSPostMain")
                    || path.endsWith("/GetAppHotTip")) {
                throw new IOException("offline");
            }
            // Every other request reaches the stub server unchanged.
            return chain.proceed(chain.request());
        });
        // Only the permissions are set here, not home's preferences, because home's wait would
        // never finish with these sections failing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = launch(MainActivity.class);
        settle(500);
        // No carousel data means no dots.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ll_point_home)).getChildCount());
        // The scores failed, so the stock code was never filled.
        assertEquals("", text(main, R.id.tv_hm_jg_code));
        // Drains the intents started during launch so that each null below reflects the tap
        // itself.
        while (nextStarted() != null) {
            // the screens started at launch
        }
        // The failed post and the failed score tab both ignore the tap: neither starts a screen,
        // and neither throws.
        assertNull(tap(main.findViewById(R.id.ll_hm_lunshi)));
        assertNull(tap(main.findViewById(R.id.tv_hm_jishu)));
        // Even with the scores failed, 金股 opens, and its tag follows the 技术 tab just selected.
        assertEquals("js", tap(main.findViewById(R.id.tv_hm_jingu)).getStringExtra("tag"));

        // the server answers again: a pull to refresh builds the 脱水研报 and 早知道 cards
        intercept(chain -> chain.proceed(chain.request()));
        SwipeRefreshLayout swipe = main.findViewById(R.id.sw_hm_layout);
        refresh(swipe);
        RecyclerView yb = main.findViewById(R.id.rv_hm_yb);
        RecyclerView know = main.findViewById(R.id.rv_hm_know);
        await("the cards", () -> yb.getChildCount() == 1 && know.getChildCount() == 1);
        assertEquals("五月十日午间速递", text(know.getChildAt(0), R.id.tv_ia_title));
    }

    @Test
    public void homeAndNewsIgnoreFailuresAfterTheScreenCloses() throws Exception {
        // No permits: both held requests wait until release.
        Semaphore gate = new Semaphore(0);
        intercept(chain -> {
            String url = chain.request().url().toString();
            // The 论市 post on the home tab and the first 资讯 page both block, then fail.
            if (url.contains("/GetAppLSPostMain") || url.contains("GetAppHotTip?tiptype=2")) {
                gate.acquireUninterruptibly();
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        // Opens the 资讯 tab so that its tips request starts as well.
        controller.get().findViewById(R.id.tv_optional).performClick();
        settle(300);
        // The activity is destroyed while both requests are still held.
        controller.pause().stop().destroy();
        // the post and the news fail only now, with their views gone
        gate.release(2);
        // Lets the failures arrive; the test passes if handling them throws nothing.
        settle(300);
    }

    /** Turns the carousel to page k and returns its view (the carousel also turns itself every 5 s). */
    private static View page(ViewPager pager, int k) {
        // Up to three tries, because the carousel's own 5-second turn can move it between setting
        // and checking the page.
        for (int tries = 0; tries < 3; tries++) {
            pager.setCurrentItem(k, false);
            settle(100);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // The wanted page must be current, laid out with a width, and scrolled into view
                // before it counts as found.
                if (pager.getCurrentItem() == k && child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                    return child;
                }
            }
        }
        throw new AssertionError("carousel page " + k);
    }
}
