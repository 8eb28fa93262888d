/*
 * Drives the quote tab of MainActivity under Robolectric and checks both pages of its pager
 * against the server's answers. One page is the market page (QuoteHqFragment) with its index,
 * sector and mover lists. The other is the watch-list page (QuoteZxFragment), which loads a user's
 * codes page by page with a footer row. Every test opens the tab through openQuoteTab, which
 * drains the intents the main screen starts by itself, so nextStarted then yields only what a
 * test's own click opened. Some tests set private URL fields by reflection to a missing path after
 * seeding CacheUtil with the real answer under that path, which forces the cache fallback.
 */
package com.altetro.todaystock.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.MainActivity;
import com.altetro.todaystock.activity.StockAreaListActivity;
import com.altetro.todaystock.activity.StockBankuaiListActivity;
import com.altetro.todaystock.activity.StockDetailActivity;
import com.altetro.todaystock.activity.StockSearchActivity;
import com.altetro.todaystock.adapter.MyRvStConceptAdapter;
import com.altetro.todaystock.adapter.MyRvStDefAdapter;
import com.altetro.todaystock.bean.StockConceptInfo;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.CacheUtil;
import com.altetro.todaystock.util.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class QuoteFragmentTest extends AppTestCase {

    /**
     * Base for the watch-list edits that tests send straight through HttpGetString before the
     * screen opens; each edit must answer "1".
     */
    private static final String WATCH = "https://app.stockinfo.example/cctv/Stock/";

    @Test
    public void hqPageShowsMarketAndOpensListsSectorsAndStocks() {
        // The user name is stored before the launch so the screen opens as that user.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_hq");
        MainActivity main = openQuoteTab();
        RecyclerView def = main.findViewById(R.id.rv_q_def);
        RecyclerView concept = main.findViewById(R.id.rv_q_concept);
        RecyclerView industry = main.findViewById(R.id.rv_q_industry);
        RecyclerView up = main.findViewById(R.id.rv_q_up);
        RecyclerView down = main.findViewById(R.id.rv_q_down);
        RecyclerView swing = main.findViewById(R.id.rv_q_swing);
        // Child counts are rows laid out on screen: three for the index list and each sector list,
        // five for the up and swing movers.
        await("every list", () -> def.getChildCount() == 3 && concept.getChildCount() == 3
                && industry.getChildCount() == 3 && up.getChildCount() == 5 && swing.getChildCount() == 5);
        int[] defIds = {R.id.tvq_def_name, R.id.tvq_def_price, R.id.tvq_def_change, R.id.tvq_def_percent};
        // Rows read as the joined texts of the given views; a rise gets a leading "+" on change
        // and percent, while a fall keeps its "-".
        assertEquals("上证指数|3118.62|+18.62|+0.60%", row(def.getChildAt(0), defIds));
        assertEquals("深证成指|9571.35|-48.65|-0.51%", row(def.getChildAt(1), defIds));
        int[] conIds = {R.id.tvq_con_industry, R.id.tvq_con_percent, R.id.tvq_con_company,
                R.id.tvq_con_change, R.id.tvq_con_percent2};
        // The last three views of a sector row show its lead stock; here that is the same stock
        // that tops the up list, at 73.48 and 10.00%, with no "+" on this percent.
        assertEquals("人工智能|+6.85%|星辰芯片|73.48|10.00%", row(concept.getChildAt(0), conIds));
        assertEquals("医药生物|+1.06%|北辰医疗|22.88|4.00%", row(industry.getChildAt(2), conIds));
        int[] upIds = {R.id.tvq_up_company, R.id.tvq_up_code, R.id.tvq_up_price, R.id.tvq_up_percent};
        assertEquals("星辰芯片|688606.sh|73.48|+10.00%", row(up.getChildAt(0), upIds));
        assertEquals("蓝海新能|300110.sz|38.60|-6.31%", row(down.getChildAt(0), upIds));
        assertEquals("蓝海新能|300110.sz|38.60|-6.31%", row(swing.getChildAt(2), upIds));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.srl_quote)).isRefreshing());

        // The headers open StockAreaListActivity with "index" 0 to 4 in this order (concept,
        // industry, up, down, swing), so the loop counter is the expected extra.
        int[] headers = {R.id.tv_q_concept, R.id.tv_q_industry, R.id.tv_q_up, R.id.tv_q_down, R.id.tv_q_swing};
        for (int i = 0; i < headers.length; i++) {
            main.findViewById(headers[i]).performClick();
            // Each click must start one activity, which is taken here so the next header's check
            // sees only its own intent.
            Intent list = nextStarted();
            assertEquals(StockAreaListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i, list.getIntExtra("index", -1));
        }
        // A sector row opens the sector's list with its code and name, not a stock detail.
        industry.getChildAt(1).performClick();
        Intent sector = nextStarted();
        assertEquals(StockBankuaiListActivity.class.getName(), sector.getComponent().getClassName());
        assertEquals("BK0104|食品饮料", sector.getStringExtra("banCode") + "|" + sector.getStringExtra("banName"));
        // Index rows and stock rows both open StockDetailActivity with "code" and "name" extras.
        def.getChildAt(2).performClick();
        assertStock(nextStarted(), "399006.sz", "创业板指");
        down.getChildAt(1).performClick();
        assertStock(nextStarted(), "600202.sh", "青山制药");
    }

    @Test
    public void hqPageShowsTheCacheWhenOffline() {
        // A first online open writes the answers into the "cache_info" preferences; at least four
        // entries are awaited before the network is dropped.
        openQuoteTab();
        await("the cache", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("cache_info", Context.MODE_PRIVATE).getAll().size() >= 4);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next open shows the offline toast and must fill its lists
        // from those cached answers.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = openQuoteTab();
        assertEquals("请检查网络！", ShadowToast.getTextOfLatestToast());
        RecyclerView def = offline.findViewById(R.id.rv_q_def);
        RecyclerView up = offline.findViewById(R.id.rv_q_up);
        await("cached lists", () -> def.getChildCount() == 3 && up.getChildCount() == 5);
        // A row past the first shows that the whole cached list is used.
        assertEquals("创业板指", row(def.getChildAt(2), R.id.tvq_def_name));
        assertEquals("明泉酒业", row(up.getChildAt(4), R.id.tvq_up_company));
    }

    @Test
    public void hqPageRefreshesOnResumeAndFillsARecreatedView() {
        MainActivity main = openQuoteTab();
        RecyclerView def = main.findViewById(R.id.rv_q_def);
        await("the indices", () -> def.getChildCount() == 3);
        QuoteHqFragment hq = page(main, QuoteHqFragment.class);
        // The page sits in the quote fragment's child manager, so its max lifecycle must be set
        // through that manager.
        FragmentManager pages = hq.getFragmentManager();
        // paused and resumed without a stop, as under a dialog
        pages.beginTransaction().setMaxLifecycle(hq, Lifecycle.State.STARTED).commitNow();
        ((MyRvStDefAdapter) def.getAdapter()).updateList(new ArrayList<>());
        // The adapter was emptied while the page was only started, so getting three rows back
        // proves that resuming asks for the data again.
        pages.beginTransaction().setMaxLifecycle(hq, Lifecycle.State.RESUMED).commitNow();
        await("the indices again", () -> def.getAdapter().getItemCount() == 3);
        // a new view, as back from the back stack
        pages.beginTransaction().detach(hq).commitNow();
        pages.beginTransaction().attach(hq).commitNow();
        RecyclerView def2 = main.findViewById(R.id.rv_q_def);
        RecyclerView up = main.findViewById(R.id.rv_q_up);
        await("the new lists", () -> def2.getChildCount() == 3 && up.getChildCount() == 5);
    }

    @Test
    public void zxPageListsTheWatchListPageByPageAndOpensAStock() {
        // Four added codes plus the two every user starts with make six stocks.
        MainActivity main = openWatchList("wx_t11_zx", "601404.sh", "603505.sh", "300110.sz", "002909.sz");
        RecyclerView rv = main.findViewById(R.id.rv_op_view);
        int[] ids = {R.id.tv_stock_name, R.id.tv_stock_code, R.id.tv_stock_price, R.id.tv_stock_fall};
        // newest first: the four added, then the two every user starts with
        assertEquals("云杉软件|002909.sz|34.30|+5.54%", row(rv.getChildAt(0), ids));
        // The first added code is the oldest of the four, so it sits fourth.
        assertEquals("恒川银行|601404.sh|5.35|+0.56%", row(rv.getChildAt(3), ids));
        // The add entry stays hidden while the list has stocks.
        assertEquals(View.GONE, main.findViewById(R.id.iv_add_stock).getVisibility());
        // The first page shows five stocks, with the footer row at position 5. Clicking the footer
        // asks for page 2, which adds the one remaining stock, so the count goes from 6 to 7.
        rv.getChildAt(5).performClick();
        await("the second page", () -> rv.getAdapter().getItemCount() == 7);
        settle(300);
        assertEquals("南岭电力|000707.sz|6.02|-1.31%", row(rv.getChildAt(5), ids));
        // With every stock shown, the footer click only brings the no-more-data toast.
        rv.getChildAt(6).performClick();
        settle(100);
        assertEquals("没有更多数据啦！！！", ShadowToast.getTextOfLatestToast());
        rv.getChildAt(1).performClick();
        assertStock(nextStarted(), "300110.sz", "蓝海新能");
    }

    @Test
    public void zxPageWithAnEmptyWatchListOffersToAddAStock() {
        // A nanoTime suffix gives each run a fresh user, so lists left on the server by earlier
        // runs don't appear.
        String uid = "wx_t11_zx0" + System.nanoTime();
        for (String code : new String[]{"600101.sh", "000707.sz"}) {
            // Deleting both starting codes leaves this user with an empty watch-list.
            assertEquals("1", HttpGetString.requestByGet(WATCH + "DeleteOptStk?UserID=" + uid + "&StockCode=" + code));
        }
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        MainActivity main = openQuoteTab();
        View add = main.findViewById(R.id.iv_add_stock);
        await("the add entry", () -> add.getVisibility() == View.VISIBLE);
        // Only the add entry shows; the list layout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_op_layout).getVisibility());
        add.performClick();
        assertEquals(StockSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void zxPageKeepsEveryPageThroughCachedFailuresScrollsAndPolls() {
        // Ten codes plus the two starting ones make twelve stocks, which takes three pages of
        // five.
        MainActivity main = openWatchList("wx_t23_zx", "600202.sh", "600303.sh", "601404.sh", "603505.sh",
                "688606.sh", "000808.sz", "002909.sz", "300110.sz", "300211.sz", "002312.sz");
        RecyclerView rv = main.findViewById(R.id.rv_op_view);
        QuoteZxFragment zx = page(main, QuoteZxFragment.class);
        RecyclerView.Adapter<?> shown = rv.getAdapter();
        // page 2 fails, and its cached copy is added to page 1
        String more = ReflectionHelpers.getField(zx, "urlMore");
        // The missing path answers with a failure, while the cache holds the real page-2 answer
        // under that path, so the page must come from the cache.
        String gone = more.replace("GetOptionalStock", "Gone");
        cache(gone, HttpGetString.requestByGet(more));
        ReflectionHelpers.setField(zx, "urlMore", gone);
        rv.getChildAt(5).performClick();
        await("page 2", () -> rv.getAdapter().getItemCount() == 11);
        // The same adapter instance means page 2 was appended to it, not shown through a new one.
        assertSame(shown, rv.getAdapter());
        // The footer must leave its buffering state after the cached fallback.
        assertFalse(ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getField(shown, "footerView"), "isBuffering"));
        // stopping midway leaves the bottom to ask for page 3
        rv.smoothScrollToPosition(8);
        settle(300);
        // Position 10 is the footer after eleven items, and reaching it by scrolling loads page 3
        // (twelve stocks plus the footer make 13).
        rv.smoothScrollToPosition(10);
        await("page 3", () -> rv.getAdapter().getItemCount() == 13);
        // a poll refreshes every page, from the cache when the request fails
        SwipeRefreshLayout srl = main.findViewById(R.id.sw_op_layout);
        // The poll runs twice, once on the real URL and once on a missing one whose cache holds
        // the real answer.
        String quotes = ReflectionHelpers.getField(zx, "urlZx");
        gone = quotes.replace("GetZiXuanGuList", "Gone");
        cache(gone, CacheUtil.readCacheInfo(main, quotes));
        for (String url : new String[]{quotes, gone}) {
            ReflectionHelpers.setField(zx, "urlZx", url);
            srl.setRefreshing(true);
            // The poll's runnable is run directly instead of waiting for its schedule; the refresh
            // indicator clearing marks its end.
            zx.runnable.run();
            await("the poll of " + url, () -> !srl.isRefreshing());
            assertSame(shown, rv.getAdapter());
            // The count stays 13, so the poll refreshes all three loaded pages in place instead of
            // falling back to the first.
            assertEquals(13, shown.getItemCount());
        }
    }

    private static MainActivity openQuoteTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tv_quote).performClick();
        settle(300);
        // Empties the queue of started intents.
        while (nextStarted() != null) {
            // drops what the main screen started by itself
        }
        return main;
    }

    /** Adds the codes to a new user's watch-list, signs in and waits for the 自选 page's first page. */
    private static MainActivity openWatchList(String uidPrefix, String... codes) {
        String uid = uidPrefix + System.nanoTime();
        for (String code : codes) {
            assertEquals("1", HttpGetString.requestByGet(WATCH + "AddOptionalStock?UserID=" + uid + "&StockCode=" + code));
        }
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        MainActivity main = openQuoteTab();
        ((ViewPager) main.findViewById(R.id.vp_qu)).setCurrentItem(1);
        RecyclerView rv = main.findViewById(R.id.rv_op_view);
        // The adapter is checked first so the count is never read from a null adapter.
        await("the first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        settle(300);
        return main;
    }

    /** The page of that type in the quote tab's pager. */
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The quote tab's fragment is found among the activity's fragments; get() fails the test
        // if it or the page is absent.
        Fragment quote = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuoteFragment).findFirst().get();
        return type.cast(quote.getChildFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get());
    }

    private static void cache(String url, String answer) {
        CacheUtil.saveCacheInfo(RuntimeEnvironment.getApplication(), url, answer);
    }

    private static void assertStock(Intent intent, String code, String name) {
        assertEquals(StockDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code + "|" + name, intent.getStringExtra("code") + "|" + intent.getStringExtra("name"));
    }

    /** The texts of the given views of a row, joined by "|". */
    private static String row(View row, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // The separator goes in only after the first text; every id must name a TextView or
            // the cast throws.
            b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }

    @Test
    public void aSectorWithoutALeadStockShowsNoneOnARecycledRow() {
        RecyclerView concept = openQuoteTab().findViewById(R.id.rv_q_concept);
        await("the concept sectors", () -> concept.getChildCount() == 3);
        // a later answer whose first sector has no lead stock rebinds the rows that showed one
        ((MyRvStConceptAdapter) concept.getAdapter()).updateList(new Gson().fromJson(
                "{\"Table\":[{\"secname\":\"人工智能\",\"zhangdiefu\":\"1.5\"}]}", StockConceptInfo.class).Table);
        settle(100);
        // The recycled row's lead-stock views come out empty instead of keeping the earlier stock,
        // and 1.5 is shown as "+1.5%".
        assertEquals("人工智能|+1.5%|||", row(concept.getChildAt(0), R.id.tvq_con_industry, R.id.tvq_con_percent,
                R.id.tvq_con_company, R.id.tvq_con_change, R.id.tvq_con_percent2));
    }
}
