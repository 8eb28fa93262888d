/*
 * Robolectric tests for MainActivity's 资讯 tab and 我的 tab, plus one direct ZixunAdapter check. The
 * news tests page through the footer and by scrolling and refresh back to page one. They also
 * answer the tips request with an error, an empty list or HTML, and fail or hold single pages to
 * check retries. The mine tests sign in through a built WeChat response, show the user, unread
 * count and purchases, open the tab's pages, and sign out. newsTab, answer and drawnText handle
 * the shared setup, the stubbed tips answers and reading the footer.
 */
package com.altetro.todaystock.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.BuildConfig;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.MainActivity;
import com.altetro.todaystock.activity.MsgActivity;
import com.altetro.todaystock.activity.WebViewActivity;
import com.altetro.todaystock.activity.YanbaoActivity;
import com.altetro.todaystock.adapter.ZixunAdapter;
import com.altetro.todaystock.bean.ZixunBean;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 资讯 tab (ZixunFragment) and the 我的 tab (MineFragment with the WeChat sign-in). */
public class NewsAndMineTabsTest extends AppTestCase {

    /**
     * Part of the news request URL; interceptors match on it to touch only those requests.
     */
    private static final String TIPS = "GetAppHotTip?tiptype=2";
    @Test
    public void newsTabListsTheNewsAndOpensTheArticle() {
        RecyclerView rv = newsTab("wx_t12a_news");
        // tips.txt, TipType 2, newest first: 307 (ActTag 0 shows TipName), 306, 305 (ActTag 1: icon + TipName)
        assertEquals("收盘点评：指数震荡收涨", text(rv.getChildAt(0), R.id.tv_zx_title));
        assertEquals("2024-05-10 15:05:00", text(rv.getChildAt(0), R.id.tv_zx_date));
        assertEquals("1  盘中快讯：医药板块走弱", text(rv.getChildAt(2), R.id.tv_zx_title));
        assertEquals("资金流出明显", text(rv.getChildAt(2), R.id.tv_zx_content));
        // Row 2 is tip 305, so its detail URL ends with that id.
        rv.getChildAt(2).performClick();
        Intent article = nextStarted();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("资讯详情", article.getStringExtra("title"));
        assertEquals("https://app.stockapp.example/cctv/AppHotTip/HotTipDetail?TipID=305", article.getStringExtra("path"));
    }

    @Test
    public void newsPagesByFooterAndScrollUntilAnEmptyPageAndRefreshesToPageOne() throws Exception {
        RecyclerView rv = newsTab("wx_t12a_pages");
        // Child 5 is the footer, after the five rows of page 1.
        View footer = rv.getChildAt(5);
        footer.performClick();
        // The item count includes the footer: 5 rows plus 1 footer is 6, and page 2 adds 2 rows,
        // making 8.
        await("page 2", () -> rv.getAdapter().getItemCount() == 8);
        rv.smoothScrollToPosition(7); // at the bottom the list asks for page 3, which is empty
        // The footer's label is drawn rather than held in a TextView, so drawnText reads it.
        await("the end", () -> "亲，我是有底线的哦！".equals(drawnText(footer)));
        assertEquals("两市成交额小幅回升", text(rv.getLayoutManager().findViewByPosition(6), R.id.tv_zx_title));
        // Once the end is reached, a footer tap shows a toast instead of asking for another page.
        footer.performClick();
        settle(100);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        refresh((SwipeRefreshLayout) rv.getParent());
        // A refresh drops the later pages: 5 rows plus the footer is 6 again.
        await("page 1 again", () -> rv.getAdapter().getItemCount() == 6);
        assertFalse(((SwipeRefreshLayout) rv.getParent()).isRefreshing());
        // After the refresh, paging starts from page 2 again.
        footer.performClick();
        await("page 2 again", () -> rv.getAdapter().getItemCount() == 8);
    }

    @Test
    public void newsTabShowsTheEmptyTextForAnEmptyFirstPageAndStopsTheSpinnerOnAFailure() throws Exception {
        answer(500, "");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_optional).performClick();
        settle(100);
        SwipeRefreshLayout srl = main.findViewById(R.id.srl_zx);
        await("the spinner to stop", () -> !srl.isRefreshing());
        // A failed first page stops the spinner but does not count as empty.
        assertEquals(View.GONE, main.findViewById(R.id.tv_zx_empty).getVisibility());

        answer(200, "{\"data\":[]}");
        // A fresh activity so the empty answer is the first page it sees.
        main = launch(MainActivity.class);
        main.findViewById(R.id.tv_optional).performClick();
        settle(100);
        View empty = main.findViewById(R.id.tv_zx_empty);
        await("the empty text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rv_zx).getVisibility());
    }

    @Test
    public void newsFooterAsksForAFailedPageAgainOnePageAtATime() throws Exception {
        // A thread-safe list, because the interceptor adds to it on the network thread while the
        // test reads it.
        List<String> pages = new CopyOnWriteArrayList<>();
        Semaphore gate = new Semaphore(0);
        // page 2 fails once; the next request waits at the gate
        intercept(chain -> {
            if (chain.request().url().toString().contains(TIPS)) {
                pages.add(chain.request().url().queryParameter("pagenum"));
                // Request 2 is page 2, and it fails once.
                if (pages.size() == 2) {
                    throw new IOException("offline");
                }
                // The retry of page 2 is held until the gate opens.
                if (pages.size() == 3) {
                    gate.acquireUninterruptibly();
                }
            }
            return chain.proceed(chain.request());
        });
        RecyclerView rv = newsTab("wx_t12a_retry");
        View footer = rv.getChildAt(5);
        footer.performClick();
        // After the failure the footer offers to load more again.
        await("the failed page", () -> "点击加载更多".equals(drawnText(footer)) && pages.size() == 2);
        footer.performClick();
        settle(100);
        // A tap while page 2 is still loading must not send another request.
        footer.performClick(); // while page 2 loads
        settle(100);
        gate.release();
        await("page 2", () -> rv.getAdapter().getItemCount() == 8);
        // Gives any stray extra request time to be recorded before the list of pages is checked.
        settle(300);
        assertEquals(Arrays.asList("1", "2", "2"), pages);
    }

    @Test
    public void newsTabStopsTheSpinnerOnABadFirstPageAndARefreshBuildsTheList() throws Exception {
        // A 200 answer whose body is not JSON.
        answer(200, "<html>busy</html>");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_optional).performClick();
        settle(100);
        SwipeRefreshLayout srl = main.findViewById(R.id.srl_zx);
        await("the spinner to stop", () -> !srl.isRefreshing());
        // Restores the real answers so the refresh can build the list.
        intercept(chain -> chain.proceed(chain.request()));
        refresh(srl);
        RecyclerView rv = main.findViewById(R.id.rv_zx);
        await("the news", () -> rv.getChildCount() == 6);
    }

    @Test
    public void mineTabSignsInWithWeChatShowsTheUserAndSignsOut() throws Exception {
        // The controller is kept so the activity can be paused and resumed around the sign-in
        // screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(300);
        main.findViewById(R.id.tv_mine).performClick();
        settle(100);
        TextView user = main.findViewById(R.id.tv_me_user);
        ImageView portrait = main.findViewById(R.id.iv_me_portrait);
        assertEquals("点击登录", user.getText().toString());
        assertEquals(BuildConfig.VERSION_NAME, text(main.getWindow().getDecorView(), R.id.tv_me_version));
        user.performClick();

        // WeChat answers the sign-in request by starting WXEntryActivity over the app
        controller.pause();
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "demo3";
        wx.onResp(resp);
        // WXEntryActivity finishes itself once it has handled the response.
        await("the WeChat user", wx::isFinishing);
        controller.resume();
        // users.txt: wx_demo3 is 演示用户丙 and has read every message
        await("the nickname", () -> "演示用户丙".equals(user.getText().toString()));
        await("the portrait", () -> portrait.getDrawable() != null
                && shadowOf(portrait.getDrawable()).getCreatedFromResId() != R.drawable.icon_portrait_def);
        settle(500);
        assertEquals(View.GONE, main.findViewById(R.id.tv_me_alert_num).getVisibility());

        // other screens ask for this user: its purchase of tip 104 shows
        intercept(bought("wx_demo3", 104));
        RecyclerView reports = launch(YanbaoActivity.class).findViewById(R.id.rv_yb);
        await("the reports", () -> reports.getChildCount() > 3);
        // Row 0 still shows its unlock bar, while row 3 (tip 104, bought) does not.
        assertEquals(View.VISIBLE, reports.getChildAt(0).findViewById(R.id.ll_ia_jiesuo).getVisibility());
        assertEquals(View.GONE, reports.getChildAt(3).findViewById(R.id.ll_ia_jiesuo).getVisibility());

        // Signing out restores the default label and portrait and clears user_name.
        main.findViewById(R.id.tv_me_exit).performClick();
        assertEquals("点击登录", user.getText().toString());
        assertEquals(R.drawable.icon_portrait_def, shadowOf(portrait.getDrawable()).getCreatedFromResId());
        assertEquals("", SPUtil.getString(main, "user_name"));
    }

    @Test
    public void mineTabShowsTheUnreadCountAndOpensMessagesAndItsPages() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t12a_mine");
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_role", "甲");
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_has_login", true);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        settle(100);
        TextView count = main.findViewById(R.id.tv_me_alert_num);
        // messages.txt has 8 messages, none read by this user
        await("the unread count", () -> count.getVisibility() == View.VISIBLE);
        assertEquals("8", count.getText().toString());
        // A set user_role is what the tab shows as the user label.
        assertEquals("甲", text(main.getWindow().getDecorView(), R.id.tv_me_user));

        while (nextStarted() != null) {
            // the permission request and the like
        }
        main.findViewById(R.id.rl_me_alert).performClick();
        assertEquals(MsgActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The about, agreement and privacy entries, each paired with its expected title and asset
        // page.
        int[] ids = {R.id.tv_me_about, R.id.tv_me_xieyi, R.id.tv_me_yinsi};
        String[] pages = {"关于我们 about", "用户协议 agreement", "隐私政策 privacy"};
        for (int i = 0; i < ids.length; i++) {
            settle(100);
            main.findViewById(ids[i]).performClick();
            Intent page = nextStarted();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // Stripping the asset prefix and the .html suffix leaves the page's base name to
            // compare with the title.
            assertEquals(pages[i], page.getStringExtra("title") + " "
                    + page.getStringExtra("path").replace("file:///android_asset/", "").replace(".html", ""));
        }
    }

    /** Launches MainActivity as the given user and opens the 资讯 tab (tv_optional). */
    private static RecyclerView newsTab(String uid) {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_optional).performClick();
        settle(100);
        RecyclerView rv = main.findViewById(R.id.rv_zx);
        // Six children: five news rows plus the footer.
        await("the news", () -> rv.getChildCount() == 6);
        while (nextStarted() != null) {
            // the permission request and the like
        }
        return rv;
    }

    /** The text that the list's FooterView draws. */
    private static String drawnText(View footer) {
        try {
            Field f = footer.getClass().getDeclaredField("textStr");
            f.setAccessible(true);
            return (String) f.get(footer);
        } catch (ReflectiveOperationException e) {
            // A missing field or a failed read fails the test.
            throw new AssertionError(e);
        }
    }

    /** Answers the 资讯 requests with this status and body in place of the stub server. */
    private void answer(int code, String body) throws Exception {
        intercept(chain -> {
            Request q = chain.request();
            // Only the news requests are stubbed; everything else goes to the stub server.
            if (!q.url().toString().contains(TIPS)) {
                return chain.proceed(q);
            }
            return new Response.Builder().request(q).protocol(Protocol.HTTP_1_1).code(code).message("stub")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        });
    }

    @Test
    public void aPageAddedToAnEmptyNewsListAnnouncesItsRowsAndTheFooter() {
        // Starts from an empty list, so the first page is also when the footer appears.
        ZixunAdapter adapter = new ZixunAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        adapter.addFooterList(Arrays.asList(new ZixunBean.Data(), new ZixunBean.Data()));
        assertEquals(3, adapter.getItemCount());
        // Two rows plus the footer make three items, and all three are announced as inserted.
        assertEquals(3, inserted[0]);
    }
}
