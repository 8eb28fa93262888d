/*
 * Drives StockDetailActivity under Robolectric. Each test opens it with a code and a name in the
 * intent, then checks the header texts, the URL its embedded web view loaded, the watch-list
 * toggle and how the back key behaves. Tests that use the toggle store "user_name" in SPUtil
 * before opening the page, because without it a click only shows the sign-in toast. The web view
 * is reached through the X5WebView that is the first child of fl_qs_x5. Its Robolectric shadow
 * records loads, history and goBack calls.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.view.X5WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockDetailActivityTest extends AppTestCase {

    private static final String PAGES = "https://app.stockinfo.example/cctv/";

    @Test
    public void showsTheStockPageAndTogglesItInTheWatchList() {
        String uid = "wx_t11_d" + System.nanoTime(); // starts with 600101.sh and 000707.sz
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        StockDetailActivity page = open("600101.sh", "东湖电子");
        assertEquals("东湖电子 600101.sh", ((TextView) page.findViewById(R.id.tv_qs_name)).getText() + " "
                + ((TextView) page.findViewById(R.id.tv_qs_code)).getText());
        assertEquals(PAGES + "stock/stockpage?code=600101.sh&tdsourcetag=s_pcqq_aiomsg", web(page).getLastLoadedUrl());
        View state = page.findViewById(R.id.tv_qs_state);
        // The watch state arrives after the page opens, so the test waits until it shows the stock
        // as watched before the first click.
        await("the watch-list state", state::isSelected);
        state.performClick();
        await("the removal", () -> !state.isSelected());
        // The removal is checked by asking the ExistsOplStk URL directly with the same user and
        // code. "0" means the stock is absent, and after the second click "1" means it is present
        // again.
        assertEquals("0", HttpGetString.requestByGet(PAGES + "Stock/ExistsOplStk?UserID=" + uid + "&StockCode=600101.sh"));
        state.performClick();
        await("the addition", state::isSelected);
        assertEquals("1", HttpGetString.requestByGet(PAGES + "Stock/ExistsOplStk?UserID=" + uid + "&StockCode=600101.sh"));

        // An index code such as 399006.sz loads the StockRank page with type=0 instead of the
        // stockpage URL.
        assertEquals(PAGES + "stock/StockRank?code=399006.sz&type=0", web(open("399006.sz", "创业板指")).getLastLoadedUrl());
    }

    @Test
    public void theToggleNeedsASignInAndTheServersYes() {
        StockDetailActivity page = open("600101.sh", "东湖电子");
        View state = page.findViewById(R.id.tv_qs_state);
        state.performClick();
        // No "user_name" is stored in this test, so the click only shows the sign-in toast.
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());

        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", "wx_t11_d0");
        page = open("900999.sh", "未知");
        View unknown = page.findViewById(R.id.tv_qs_state);
        unknown.performClick();
        // The toggle for 900999.sh is refused, so the page shows the network toast and leaves the
        // state unselected.
        await("the refusal", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isSelected());
    }

    @Test
    public void thePageOpensAnotherStockAndBackWalksItsHistory() throws Exception {
        StockDetailActivity page = open("600101.sh", "东湖电子");
        ShadowWebView web = web(page);
        // The page's JavaScript bridge is registered as "htmlJs". Reflection calls openstock with
        // the name first and the code second, as page script would.
        Object htmlJs = web.getJavascriptInterface("htmlJs");
        Method openstock = htmlJs.getClass().getMethod("openstock", String.class, String.class);
        // setAccessible lets the call through even when the bridge class is not public.
        openstock.setAccessible(true);
        openstock.invoke(htmlJs, "星辰芯片", "688606.sh");
        settle(100);
        // openstock starts another StockDetailActivity and puts the code and name into their own
        // extras, here "688606.sh" and "星辰芯片".
        Intent next = nextStarted();
        assertEquals(StockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("688606.sh|星辰芯片", next.getStringExtra("code") + "|" + next.getStringExtra("name"));

        // the page, then a link followed in it
        web.pushEntryToHistory(web.getLastLoadedUrl());
        // With two history entries, the first back press has an earlier page to go back to inside
        // the web view.
        web.pushEntryToHistory(PAGES + "stock/stockpage?code=002909.sz&tdsourcetag=s_pcqq_aiomsg");
        pressBack(page);
        // The first back press calls goBack once and leaves the activity open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        pressBack(page);
        // After that goBack there is no earlier entry, so the second press finishes the activity
        // instead of calling goBack again.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    private static void pressBack(StockDetailActivity page) {
        // Both the down and the up events are sent, as a real key press sends them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static StockDetailActivity open(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        return launch(StockDetailActivity.class, intent);
    }

    private static ShadowWebView web(StockDetailActivity page) {
        // X5WebView wraps a platform WebView returned by getView(). Casting it lets shadowOf reach
        // Robolectric's ShadowWebView.
        X5WebView x5 = (X5WebView) ((FrameLayout) page.findViewById(R.id.fl_qs_x5)).getChildAt(0);
        return shadowOf((WebView) x5.getView());
    }
}
