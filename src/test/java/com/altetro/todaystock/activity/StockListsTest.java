/*
 * Covers StockAreaListActivity, which shows one ranking chosen by the "index" extra, and
 * StockBankuaiListActivity, which shows one sector. Indexes 0 and 1 show sector rows, read through
 * the SECTOR ids, and indexes 2 to 4 show stock rows, read through the STOCK ids. Tests read the
 * header and rows with row(), click rows and check the intent the click started. An interceptor
 * makes the first load fail. openList waits for at least one row, since the list fills only after
 * its request answers.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The full ranking lists (StockAreaListActivity) and a sector's page (StockBankuaiListActivity). */
public class StockListsTest extends AppTestCase {

    /**
     * These are the view ids of a sector row: name, change and leading stock. The sector page's
     * stock rows reuse the same ids for name, price and change.
     */
    private static final int[] SECTOR = {R.id.tv_stock_name, R.id.tv_stock_zdf, R.id.tv_stock_lzg};
    /**
     * These are the view ids of a stock row in indexes 2 to 4: name, code, price and change.
     */
    private static final int[] STOCK = {R.id.tvq_up_company, R.id.tvq_up_code, R.id.tvq_up_price, R.id.tvq_up_percent};

    @Test
    public void eachIndexShowsItsListWithItsHeadersAndARowOpensTheSectorOrTheStock() {
        // Each entry holds, for one index, the header texts, the expected item count and the first
        // row, all joined by "|".
        String[][] expected = {
                {"热门概念|板块名称|涨跌幅|领涨股", "4", "人工智能|+6.85%|星辰芯片"},
                {"热门行业|板块名称|涨跌幅|领涨股", "6", "电子元件|+6.85%|星辰芯片"},
                {"涨幅榜|股票代码|最新价|涨跌幅", "11", "星辰芯片|688606.sh|73.48|+10.00%"},
                {"跌幅榜|股票代码|最新价|涨跌幅", "11", "蓝海新能|300110.sz|38.60|-6.31%"},
                {"振幅榜|股票代码|最新价|涨跌幅", "11", "星辰芯片|688606.sh|73.48|+10.00%"}};
        for (int i = 0; i < expected.length; i++) {
            StockAreaListActivity list = openList(i);
            RecyclerView rv = list.findViewById(R.id.rv_su);
            assertEquals(expected[i][0], row(list.getWindow().getDecorView(),
                    R.id.tv_su_title, R.id.tv_su_top1, R.id.tv_su_top2, R.id.tv_su_top3));
            // The adapter is counted rather than the child views, because the RecyclerView may lay
            // out fewer children than it has items.
            assertEquals(expected[i][1], String.valueOf(rv.getAdapter().getItemCount()));
            // i < 2 picks the sector ids for the two sector rankings.
            assertEquals(expected[i][2], row(rv.getChildAt(0), i < 2 ? SECTOR : STOCK));
        }
        StockAreaListActivity industry = openList(1);
        ((RecyclerView) industry.findViewById(R.id.rv_su)).getChildAt(5).performClick();
        // Clicking the sixth industry row starts the sector page with the sector's code in banCode
        // and its name in banName.
        Intent sector = nextStarted();
        assertEquals(StockBankuaiListActivity.class.getName(), sector.getComponent().getClassName());
        assertEquals("BK0106|公用事业", sector.getStringExtra("banCode") + "|" + sector.getStringExtra("banName"));
        StockAreaListActivity losers = openList(3);
        ((RecyclerView) losers.findViewById(R.id.rv_su)).getChildAt(2).performClick();
        // A row in the losers list opens the stock's detail page with its code and name.
        Intent stock = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("000707.sz|南岭电力", stock.getStringExtra("code") + "|" + stock.getStringExtra("name"));
    }

    @Test
    public void aPullAfterAFailedFirstLoadShowsTheList() throws Exception {
        // A one-element array lets the lambda see the switch flipped later, since a captured local
        // must be effectively final.
        boolean[] offline = {true};
        intercept(chain -> {
            if (offline[0]) {
                // Throwing IOException fails the request as a lost connection would, before it
                // goes any further down the chain.
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        for (int index : new int[]{0, 2}) {
            // The switch is reset for each index, so both the sector list (0) and the stock list
            // (2) start with a failed load.
            offline[0] = true;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAreaListActivity.class);
            intent.putExtra("index", index);
            StockAreaListActivity list = launch(StockAreaListActivity.class, intent);
            SwipeRefreshLayout swl = list.findViewById(R.id.swl_su);
            // Waiting for the spinner to stop makes sure the failure was handled before the
            // connection comes back.
            await("the failure", () -> !swl.isRefreshing());
            offline[0] = false;
            // The list must fill from this pull even though the first load built nothing.
            refresh(swl);
            RecyclerView rv = list.findViewById(R.id.rv_su);
            await("the list", () -> rv.getChildCount() > 0);
        }
    }

    @Test
    public void theSectorPageShowsItsFiguresAndStocksAndARowOpensTheStock() {
        // The stored user is passed on by the sector page as the "userId" extra of the stock it
        // opens.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_bk");
        StockAreaListActivity concepts = openList(0);
        ((RecyclerView) concepts.findViewById(R.id.rv_su)).getChildAt(1).performClick();
        // The intent the row click started is launched as it is, so the sector page receives
        // exactly the extras the list sent.
        StockBankuaiListActivity page = launch(StockBankuaiListActivity.class, nextStarted());
        RecyclerView rv = page.findViewById(R.id.rvView);
        // The sector's four stocks arrive after a request, so the test waits on the child count.
        await("the stocks", () -> rv.getChildCount() == 4);
        // The header holds the title, the sector name and its change, then the three counts in
        // tv_top_sz, tv_top_xd and tv_top_pp.
        assertEquals("智慧医疗|智慧医疗|+2.55%|2|1|1", row(page.getWindow().getDecorView(), R.id.tv_title,
                R.id.tv_stock_name, R.id.tv_top_zdf, R.id.tv_top_sz, R.id.tv_top_xd, R.id.tv_top_pp));
        assertEquals("云杉软件|34.30|+5.54%", row(rv.getChildAt(0), SECTOR));
        assertEquals("青山制药|25.12|-1.88%", row(rv.getChildAt(2), SECTOR));
        // A suspended stock shows 停牌 where its change would be.
        assertEquals("远航物流|8.75|停牌", row(rv.getChildAt(3), SECTOR));
        rv.getChildAt(2).performClick();
        Intent stock = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("600202.sh|青山制药|wx_t11_bk", stock.getStringExtra("code") + "|"
                + stock.getStringExtra("name") + "|" + stock.getStringExtra("userId"));
    }

    @Test
    public void anUnknownSectorSaysSoAndStopsTheSpinner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockBankuaiListActivity.class);
        // BK9999 names no known sector, so the page gets no stocks back.
        intent.putExtra("banCode", "BK9999");
        intent.putExtra("banName", "无");
        StockBankuaiListActivity page = launch(StockBankuaiListActivity.class, intent);
        SwipeRefreshLayout spinner = page.findViewById(R.id.swLayout);
        await("the answer", () -> !spinner.isRefreshing());
        // On that answer the page shows a connection-error toast and never sets an adapter.
        assertEquals("网络连接错误，请稍后再试试。", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) page.findViewById(R.id.rvView)).getAdapter());
    }

    private static StockAreaListActivity openList(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockAreaListActivity.class);
        intent.putExtra("index", index);
        StockAreaListActivity list = launch(StockAreaListActivity.class, intent);
        RecyclerView rv = list.findViewById(R.id.rv_su);
        // The rows arrive only after the list's request returns, so the method waits for at least
        // one before returning.
        await("the list", () -> rv.getChildCount() > 0);
        return list;
    }

    /** The texts of the given views, joined by "|". */
    private static String row(View row, int... ids) {
        // The separator is added only once something has been appended, so a single id yields its
        // text alone.
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        }
        return b.toString();
    }
}
