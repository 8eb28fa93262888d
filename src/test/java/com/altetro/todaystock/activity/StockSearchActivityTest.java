/*
 * Tests StockSearchActivity. Typing into ed_gpmc filters the code list in lv_hqs, a pick starts a
 * page for the stock, and picks are kept per user as a history shown in lv_hqs_his. The "tag"
 * extra decides what a pick opens: with none it opens StockDetailActivity; with "zg" it opens the
 * diagnosis page, but only for the right "user_auth" value. The history is stored in SPUtil under
 * "stock_search_history" followed by the user name, and rows() reads name and code through each
 * list's adapter. open() waits for the code list's adapter, since that list is loaded after the
 * activity starts.
 */
package com.altetro.todaystock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StockSearchActivityTest extends AppTestCase {

    @Test
    public void typingFiltersTheCodeListAndAPickOpensTheStockAndJoinsTheHistory() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_s1");
        StockSearchActivity search = open(null);
        ListView list = search.findViewById(R.id.lv_hqs);
        View empty = search.findViewById(R.id.tv_hqs_empty);
        // A text that matches no stock shows the empty view and hides the list.
        type(search, "zzz");
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Even with a leading space, " yh" matches two stocks, listed in the order shown here.
        type(search, " yh");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("远航物流 600303.sh, 恒川银行 601404.sh", rows(list));
        // Chinese text narrows the list by name to the one bank.
        type(search, "银行");
        assertEquals("恒川银行 601404.sh", rows(list));

        list.performItemClick(null, 0, 0);
        Intent stock = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("601404.sh|恒川银行|wx_t11_s1", stock.getStringExtra("code") + "|"
                + stock.getStringExtra("name") + "|" + stock.getStringExtra("userId"));
        // The pick also clears the search field.
        assertEquals("", ((EditText) search.findViewById(R.id.ed_gpmc)).getText().toString());
        // Delivering a result for the started page runs the search screen's onActivityResult,
        // after which the history view shows the pick.
        shadowOf(search).receiveResult(stock, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_his_Layout).getVisibility());
        assertEquals("恒川银行 601404.sh", rows(search.findViewById(R.id.lv_hqs_his)));

        // the history is kept per user
        assertEquals("恒川银行 601404.sh", rows(open(null).findViewById(R.id.lv_hqs_his)));
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_s2");
        // Another user starts with an empty history, so the stored key depends on the user name.
        assertEquals("", rows(open(null).findViewById(R.id.lv_hqs_his)));
    }

    @Test
    public void historyKeepsTheLastFivePicksNewestFirstWithoutRepeats() {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_s3");
        // Builds {"Table":[...]} holding five entries, s1 to s5, stored oldest first. The trailing
        // comma is cut off before the closing brackets.
        StringBuilder json = new StringBuilder("{\"Table\":[");
        String[] codes = {"600101.sh", "600202.sh", "600303.sh", "601404.sh", "603505.sh"};
        for (int i = 0; i < codes.length; i++) {
            json.append("{\"SECCODE\":\"").append(codes[i]).append("\",\"SECNAME\":\"s").append(i + 1)
                    .append("\",\"F005V\":\"X\"},");
        }
        // The key is the prefix plus the user name, the same per-user key seen in the first test.
        SPUtil.put(RuntimeEnvironment.getApplication(), "stock_search_historywx_t11_s3",
                json.substring(0, json.length() - 1) + "]}");
        StockSearchActivity search = open(null);
        ListView his = search.findViewById(R.id.lv_hqs_his);
        // The history is shown newest first, the reverse of the stored order.
        assertEquals("s5 603505.sh, s4 601404.sh, s3 600303.sh, s2 600202.sh, s1 600101.sh", rows(his));

        type(search, "688606");
        ((ListView) search.findViewById(R.id.lv_hqs)).performItemClick(null, 0, 0);
        shadowOf(search).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        // The sixth pick goes to the front and the oldest, s1, is dropped, so five entries remain.
        assertEquals("星辰芯片 688606.sh, s5 603505.sh, s4 601404.sh, s3 600303.sh, s2 600202.sh", rows(his));
        // Picking an entry already in the history opens that stock.
        his.performItemClick(null, 3, 3);
        assertEquals("600303.sh", nextStarted().getStringExtra("code"));
        // That pick leaves the history unchanged, with no repeat and no reordering, as a freshly
        // opened screen shows.
        assertEquals("星辰芯片 688606.sh, s5 603505.sh, s4 601404.sh, s3 600303.sh, s2 600202.sh",
                rows(open(null).findViewById(R.id.lv_hqs_his)));
    }

    @Test
    public void aDiagnosisPickOpensTheDiagnosisPageOnlyWithTheRight() {
        // With this "user_auth" value a diagnosis pick opens WebViewActivity. With "2,3" below it
        // starts no activity.
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", "2,1");
        StockSearchActivity search = open("zg");
        type(search, "DHDZ");
        ((ListView) search.findViewById(R.id.lv_hqs)).performItemClick(null, 0, 0);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The path is the diagnosis URL carrying the picked code, and the title is the stock name.
        assertEquals("https://diagnosis.example/cctv/DiagnosisShares/Index?code=600101.sh", page.getStringExtra("path"));
        assertEquals("东湖电子", page.getStringExtra("title"));

        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", "2,3");
        search = open("zg");
        type(search, "DHDZ");
        ((ListView) search.findViewById(R.id.lv_hqs)).performItemClick(null, 0, 0);
        // nextStarted() returns null here, so no activity was started.
        assertNull("the mini program instead", nextStarted());
    }

    private static StockSearchActivity open(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockSearchActivity.class);
        intent.putExtra("tag", tag);
        StockSearchActivity search = launch(StockSearchActivity.class, intent);
        ListView list = search.findViewById(R.id.lv_hqs);
        // The adapter is set only once the code list has loaded.
        await("the code list", () -> list.getAdapter() != null);
        return search;
    }

    private static void type(StockSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.ed_gpmc)).setText(text);
        // settle gives the filtering that follows the text change time to finish before the list
        // is read.
        settle(100);
    }

    /** Name and code of each row the list shows. */
    private static String rows(ListView list) {
        // Rows are built from the adapter with getView rather than taken from the ListView's
        // children, so rows that are not laid out are read too. A null adapter yields "".
        ListAdapter adapter = list.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            b.append(i > 0 ? ", " : "").append(((TextView) row.findViewById(R.id.gpmc)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.gpdm)).getText());
        }
        return b.toString();
    }
}
