/*
 * Exercises the tip lists (YanbaoActivity, ZaozhidaoActivity), the tip preview YanbaoXqActivity
 * and the expert screens DakaListActivity and DakaIntroActivity. signIn stores the user and
 * "user_auth" and installs one interceptor for every request. It records each decoded URL in sent,
 * fails any request whose URL contains failing, and hands the rest to the interceptor that
 * bought("wx_demo3", 104) returns. Loads finish after the views appear, so tests wait on views or
 * on sent. LISTS lets the two paging tests run the same steps over all four list screens. list()
 * and footer() hold the waits that opening a list and reaching its footer need.
 */
package com.altetro.todaystock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.util.SPUtil;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 脱水研报, the locked preview, 早知道 and the experts. */
public class TipsAndExpertsTest extends AppTestCase {

    /**
     * A copy-on-write list is used because the interceptor adds URLs while the tests read and
     * clear the list.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /** Requests whose URL contains this fail as on a lost connection. */
    private volatile String failing;

    /** The paged lists: screen, list, spinner. */
    private static final Object[][] LISTS = {{YanbaoActivity.class, R.id.rv_yb, R.id.srl_yb},
            {ZaozhidaoActivity.class, R.id.rv_zzd, R.id.srl_zzd}, {DakaListActivity.class, R.id.rv_sr, R.id.srl_sr},
            {DakaIntroActivity.class, R.id.rv_dd, R.id.srl_dd}};

    /** wx_demo3: no entitlements; it has bought tip 104. */
    @Before
    public void signIn() throws Exception {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_demo3");
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", "0");
        Interceptor bought = bought("wx_demo3", 104);
        intercept(chain -> {
            // URLs are decoded so checks can match Chinese query values, such as modname=脱水研报, as
            // written.
            sent.add(URLDecoder.decode(chain.request().url().toString(), "UTF-8"));
            // The check reads the entry just added. While failing is null, every request passes.
            if (failing != null && sent.get(sent.size() - 1).contains(failing)) {
                throw new IOException("no connection");
            }
            // Requests that are not failed continue through the bought interceptor.
            return bought.intercept(chain);
        });
    }

    @Test
    public void reportsListShowsTipsAndOpensLockedOnesInThePreviewAndBoughtOnesInFull() {
        RecyclerView rv = list(YanbaoActivity.class, R.id.rv_yb);
        View first = rv.getChildAt(0);
        // tips.txt, TipType 0, newest first: 107, 106, 105, 104
        assertEquals("1  汽车零部件月度数据", text(first, R.id.tv_ia_title));
        assertEquals("研究所", text(first, R.id.tv_ia_source));
        assertEquals("15:30", text(first, R.id.tv_ia_time));
        // A locked tip shows the unlock count. The bought tip 104, the fourth row, hides the
        // unlock bar.
        assertEquals("解锁全文(132人已解锁)", text(first, R.id.tv_ia_count));
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.ll_ia_jiesuo).getVisibility());

        first.performClick();
        Intent preview = nextStarted();
        assertEquals(YanbaoXqActivity.class.getName(), preview.getComponent().getClassName());
        // A locked tip opens the preview with lab "2" and the whole tip as serialized data.
        assertEquals("2", preview.getStringExtra("lab"));
        assertEquals(107, ((IdeaBuyBeen.Data) preview.getSerializableExtra("data")).TipID);
        rv.getChildAt(3).performClick();
        // The bought tip opens in full in WebViewActivity, with its TipID in the path.
        Intent full = nextStarted();
        assertEquals(WebViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("脱水研报", full.getStringExtra("title"));
        assertEquals("https://app.host.example/cctv/AppHotTip/HotTipDetail?TipID=104", full.getStringExtra("path"));
    }

    @Test
    public void reportsListPagesByScrollCollapsesItsHeaderAndShares() {
        YanbaoActivity activity = launch(YanbaoActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_yb);
        // More than three children means the first page has been laid out.
        await("the reports", () -> rv.getChildCount() > 3);
        rv.smoothScrollToPosition(5);
        // Scrolling near the end loads page 2. The adapter then holds eight items: seven tips in
        // positions 0 to 6 and the footer at 7.
        await("page 2", () -> rv.getAdapter().getItemCount() == 8);
        rv.smoothScrollToPosition(7);
        // page 3 is empty: the footer goes
        await("the end", () -> rv.getLayoutManager().findViewByPosition(7) != null
                && rv.getLayoutManager().findViewByPosition(7).getVisibility() == View.GONE);
        assertEquals("1  电子元件行业季度观察", text(rv.getLayoutManager().findViewByPosition(6), R.id.tv_ia_title));

        AppBarLayout appbar = activity.findViewById(R.id.appbar_yb);
        // Collapsing the app bar without animation shows the compact title, hides the top block
        // and disables pull-to-refresh.
        appbar.setExpanded(false, false);
        settle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_yb_title).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_yb_top).getVisibility());
        assertFalse(activity.findViewById(R.id.srl_yb).isEnabled());
        // Expanding the app bar brings back the top block and pull-to-refresh.
        appbar.setExpanded(true, false);
        settle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_yb_top).getVisibility());
        assertTrue(activity.findViewById(R.id.srl_yb).isEnabled());

        // Sharing the tip in row 6 opens the 分享到 dialog.
        rv.getLayoutManager().findViewByPosition(6).findViewById(R.id.iv_ia_share).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(share).getTitle().toString());
    }

    @Test
    public void previewCutsTheTipAndItsUnlockButtonOpensTheMiniProgram() {
        list(YanbaoActivity.class, R.id.rv_yb).getChildAt(0).performClick();
        YanbaoXqActivity preview = launch(YanbaoXqActivity.class, nextStarted());
        assertEquals("汽车零部件月度数据", text(preview.getWindow().getDecorView(), R.id.tv_yx_biaoti));
        assertEquals("2024-05-10 15:30:00", text(preview.getWindow().getDecorView(), R.id.tv_yx_date));
        TextView content = preview.findViewById(R.id.tv_yx_content);
        // The preview shows the start of the tip, limited to eight lines.
        assertTrue(content.getText().toString().startsWith("本月整车产销同比增长"));
        assertEquals(8, content.getMaxLines());
        // The unlock click is observed only through the requests it sends: the report with
        // event_type=2 and the behaviour record, both found in sent.
        preview.findViewById(R.id.tv_yx_jiesuo).performClick();
        await("the mini program's open report", () -> sent.stream().anyMatch(
                u -> u.startsWith("https://app.example/app/AppInterface/AndroidReport?event_type=2&")));
        await("the behaviour record", () -> sent.contains(
                "https://app.example/cctv/BehaviorRecord/ConductStatisticals?uid=wx_demo3&modname=脱水研报"));
    }

    @Test
    public void previewLoadsATipByIdAndShowsItInFullWhenTheUserHoldsItsRight() {
        // With this "user_auth" value the preview shows the tip whole.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", "1,4");
        // as the home page's notice opens it: lab and id, no data
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YanbaoXqActivity.class);
        intent.putExtra("lab", "4");
        intent.putExtra("id", 203);
        YanbaoXqActivity preview = launch(YanbaoXqActivity.class, intent);
        TextView title = preview.findViewById(R.id.tv_yx_biaoti);
        // The tip is loaded by id, so the title stays empty until the request returns.
        await("the tip", () -> title.getText().length() > 0);
        assertEquals("五月八日盘前要点", title.getText().toString());
        // In full view there is no unlock button, and the content has no line limit (MAX_VALUE).
        assertEquals(View.GONE, preview.findViewById(R.id.tv_yx_jiesuo).getVisibility());
        assertEquals(Integer.MAX_VALUE, ((TextView) preview.findViewById(R.id.tv_yx_content)).getMaxLines());
    }

    @Test
    public void earlyNewsListShowsTipTypeOneAndOpensTheFullTextForItsRight() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", "4");
        RecyclerView rv = list(ZaozhidaoActivity.class, R.id.rv_zzd);
        // tips.txt, TipType 1, newest first: 207, 206
        assertEquals("1  五月十日午间速递", text(rv.getChildAt(0), R.id.tv_ia_title));
        assertEquals("晨报编辑部", text(rv.getChildAt(0), R.id.tv_ia_source));
        // For this user the early-news rows show no unlock bar.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.ll_ia_jiesuo).getVisibility());
        rv.getChildAt(1).performClick();
        Intent full = nextStarted();
        assertEquals(WebViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("早知道", full.getStringExtra("title"));
        // Early news opens in WebViewActivity under the title 早知道, with the TipID in the path.
        assertEquals("https://app.stock.example/cctv/AppHotTip/HotTipDetail?TipID=206", full.getStringExtra("path"));
    }

    @Test
    public void expertsListPagesAndOpensAnExpertWhosePostsPageOpenAndShare() {
        DakaListActivity list = launch(DakaListActivity.class);
        assertEquals("大咖论市", text(list.getWindow().getDecorView(), R.id.tv_sr_title));
        RecyclerView experts = list.findViewById(R.id.rv_sr);
        // experts.txt, three a page
        await("the experts", () -> experts.getChildCount() == 4);
        assertEquals("周南星", text(experts.getChildAt(1), R.id.tv_dk_name));
        assertEquals("消费医药", text(experts.getChildAt(1), R.id.stv_dk_tag));
        // Clicking the footer loads page 2. Its one expert plus the first page's three and the
        // footer make five items.
        experts.getChildAt(3).performClick();
        await("page 2", () -> experts.getAdapter().getItemCount() == 5);
        experts.getChildAt(0).performClick();
        Intent open = nextStarted();
        // The row passes the expert's id, T01, and DakaIntroActivity below is launched with that
        // same intent.
        assertEquals("T01", open.getStringExtra("id"));

        DakaIntroActivity expert = launch(DakaIntroActivity.class, open);
        View page = expert.getWindow().getDecorView();
        assertEquals("林一舟", text(page, R.id.tv_dd_name));
        assertEquals("科技成长", text(page, R.id.stv_dd_tag));
        assertEquals("从业十二年，长期跟踪电子与科技行业，注重基本面与估值匹配。", text(page, R.id.tv_dd_intro));
        ImageView portrait = expert.findViewById(R.id.iv_dd_portrait);
        // The portrait is loaded after the screen opens, so the test waits for a drawable.
        await("the portrait", () -> portrait.getDrawable() != null);
        RecyclerView posts = expert.findViewById(R.id.rv_dd);
        // posts.txt for T01, newest first, three a page: P1004, P1003, P1002 | P1001
        await("the posts", () -> posts.getChildCount() == 4);
        assertEquals("1  周末复盘：电子元件", text(posts.getChildAt(0), R.id.tv_idd_title));
        assertEquals("2024-05-10 21:00", text(posts.getChildAt(0), R.id.tv_idd_date));
        posts.getChildAt(3).performClick();
        await("page 2", () -> posts.getAdapter().getItemCount() == 5);

        posts.getChildAt(0).performClick();
        Intent post = nextStarted();
        // A post opens WebView2Activity with its PostID in "path" and its title in "biaoti".
        assertEquals(WebView2Activity.class.getName(), post.getComponent().getClassName());
        assertEquals("https://app.stockapp.example/cctv/AppPost/LSPostDetail?PostID=P1004", post.getStringExtra("path"));
        assertEquals("周末复盘：电子元件", post.getStringExtra("biaoti"));
        posts.getChildAt(0).findViewById(R.id.iv_idd_share).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Native graphics mode measures text for real, so the line count and layout height reflect the
     * actual width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expertHeaderShowsTheWholeIntro() {
        // as the expert list opens 林一舟, whose intro takes two lines at this width
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DakaIntroActivity.class);
        open.putExtra("id", "T01");
        open.putExtra("name", "林一舟");
        open.putExtra("intro", "从业十二年，长期跟踪电子与科技行业，注重基本面与估值匹配。");
        open.putExtra("tag", "科技成长");
        TextView intro = launch(DakaIntroActivity.class, open).findViewById(R.id.tv_dd_intro);
        // The intro takes two lines, and the layout's height fits inside the view, so the header
        // does not clip it.
        assertEquals(2, intro.getLineCount());
        assertTrue(intro.getLayout().getHeight() <= intro.getHeight());
    }

    @Test
    public void listsWhoseFirstLoadFailedAreBuiltByARefresh() {
        for (Object[] list : LISTS) {
            // Matching "pagenum=" fails every page load of the screen, including page 1.
            failing = "pagenum=";
            android.app.Activity screen = open(list);
            SwipeRefreshLayout srl = screen.findViewById((int) list[2]);
            await("the failure", () -> !srl.isRefreshing());
            failing = null;
            // After the failed first load, a pull made once the connection is back must build the
            // list.
            refresh(srl);
            RecyclerView rv = screen.findViewById((int) list[1]);
            await("the list", () -> rv.getChildCount() > 3);
        }
    }

    @Test
    public void listsRetryAFailedPageLoadOnePageAtATimeAndPageAgainAfterARefresh() {
        for (Object[] list : LISTS) {
            android.app.Activity screen = open(list);
            RecyclerView rv = screen.findViewById((int) list[1]);
            await("page 1", () -> rv.getChildCount() > 3);
            // The item count after page 1, footer included. A refresh must come back to this
            // count.
            int rows = rv.getAdapter().getItemCount();
            // Only page 2 fails this time.
            failing = "pagenum=2";
            sent.clear();
            View footer = footer(rv);
            footer.performClick();
            // The test waits until the page-2 request has been sent, then gives the failure time
            // to reach the footer.
            await("the failure", () -> !sent.isEmpty());
            settle(100);
            // isBuffering is read by reflection. false means the footer has left its loading state
            // and takes another click.
            assertFalse(ReflectionHelpers.getField(footer, "isBuffering"));
            failing = null;
            sent.clear();
            footer.performClick();
            // A second click while page 2 loads must not request page 3, which the check after
            // settling confirms.
            footer.performClick(); // while page 2 loads
            await("page 2", () -> rv.getAdapter().getItemCount() > rows);
            settle(300);
            assertFalse(sent.stream().anyMatch(u -> u.contains("pagenum=3")));
            // The footer is fetched again because page 2 moved it to a new last position.
            footer(rv).performClick(); // page 3 is empty: the end
            await("the end", () -> sent.stream().anyMatch(u -> u.contains("pagenum=3")));
            settle(300);
            // A refresh goes back to page 1 alone. After it, the footer must load page 2 again
            // rather than stay at the end.
            refresh(screen.findViewById((int) list[2]));
            await("page 1 again", () -> rv.getAdapter().getItemCount() == rows);
            footer(rv).performClick();
            await("page 2 again", () -> rv.getAdapter().getItemCount() > rows);
        }
    }

    /** Opens a screen of LISTS (the experts' page for T01). */
    private static android.app.Activity open(Object[] list) {
        // The first column of LISTS holds activity classes, so the cast holds for every row.
        Class<? extends android.app.Activity> type = (Class<? extends android.app.Activity>) list[0];
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", "T01"));
    }

    /** The list's footer, scrolled into view as a user drags the list up. */
    private static View footer(RecyclerView rv) {
        // The footer is the adapter's last item.
        int last = rv.getAdapter().getItemCount() - 1;
        // A large scroll brings the end of the list into the layout, as a user dragging up would.
        rv.scrollBy(0, 5000);
        await("the footer", () -> rv.getLayoutManager().findViewByPosition(last) != null);
        return rv.getLayoutManager().findViewByPosition(last);
    }

    /** Starts a list screen and waits for its first page; drops what it started before. */
    private RecyclerView list(Class<? extends android.app.Activity> type, int id) {
        // This launch has no extras.
        RecyclerView rv = launch(type).findViewById(id);
        await("the list", () -> rv.getChildCount() > 3);
        // Drains the intents the screen started on its own, so the next nextStarted() returns the
        // one a test's click starts.
        while (nextStarted() != null) {
            // nothing of the list's
        }
        return rv;
    }
}
