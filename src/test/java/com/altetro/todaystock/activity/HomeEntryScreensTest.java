/*
 * Tests the screens opened from the home tab under Robolectric against the stub server:
 * JinGuActivity, ZhenGuActivity, MsgActivity, WebViewActivity and WebView2Activity. Each test
 * stores a signed-in user with signIn, launches the screen through AppTestCase.launch, waits with
 * await until the server's answers are bound to views, then checks texts, visibility and the
 * intents the screen started. Flows that reach WeChat first call installWeChat, so that shares
 * show up as started activities and mini program launches land in the static miniProgram array.
 * get() reads the stub server directly, so a test can check server-side state that the app
 * changed, such as read marks and behaviour records.
 */
package com.altetro.todaystock.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.view.X5WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the home tab opens: 金股, 诊股, messages, the web pages and their share. */
public class HomeEntryScreensTest extends AppTestCase {

    /** WeChat's signing certificate, as the WeChat SDK checks it before it sends anything to WeChat. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The arguments of the last mini program that the app asked WeChat to open. */
    private static String[] miniProgram;

    /** Answers the WeChat SDK's mini program query as an installed WeChat would. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Returning true lets Robolectric treat the provider as ready, so the SDK's query reaches
         * it.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The SDK sends the mini program's parameters as the selection arguments; the tests read
         * the element at index 2, whose tail carries the key (for example "key=6"). A null cursor
         * is enough, since the tests only look at what was asked.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) { miniProgram = args; return null; }
        /**
         * The provider is only queried; the other operations answer nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Installs a WeChat that the SDK accepts: a share starts its entry activity, a mini program reaches miniProgram. */
    private static void installWeChat() {
        // A PackageInfo for WeChat's package name is all the SDK looks up before it accepts the
        // app as installed.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The SDK compares this signature with the certificate it expects, so a package with
        // another signature would be rejected and nothing would be sent.
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // miniProgram is static, so it is cleared here to keep an earlier test's arguments from
        // satisfying this test's check.
        miniProgram = null;
        // Registers the provider under the authority that the SDK queries for a mini program
        // launch.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /**
     * The screens read the user from these two SPUtil keys. The auth string decides what unlocks:
     * in the JinGu tests "1,2,3,4" shows the js stock, while "1,2" leaves jb locked.
     */
    private static void signIn(String uid, String auth) {
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_name", uid);
        SPUtil.put(RuntimeEnvironment.getApplication(), "user_auth", auth);
    }

    /**
     * An explicit intent for the given activity class, which the tests extend with extras.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** What the stub server answers, read as the test's own client. */
    private static String get(String url) throws IOException {
        // Opens the URL with the JDK's own connection rather than OkHttpUtil's client, so
        // interceptors installed by intercept() never touch these reads.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void jinGuShowsTheTaggedStrategyAndTheStockToAnEntitledUser() {
        // This auth string entitles the user, so the stock block is expected to be shown.
        signIn("wx_t12b_jg", "1,2,3,4");
        // The "tag" extra picks the strategy; "js" is the one this user is entitled to.
        JinGuActivity jg = launch(JinGuActivity.class, intent(JinGuActivity.class).putExtra("tag", "js"));
        RecyclerView history = jg.findViewById(R.id.rv_jg);
        ImageView k = jg.findViewById(R.id.iv_jg_k);
        ImageView trend = jg.findViewById(R.id.iv_jg_zoushi);
        // The texts, the two images and the history list fill in separately, so the test waits for
        // all three; asserting on texts alone could race with the other loads.
        await("the strategy, its images and the history",
                () -> history.getChildCount() > 0 && k.getDrawable() != null && trend.getDrawable() != null);
        assertEquals("均线多头排列", text(jg, R.id.tv_jg_zhibiao));
        assertEquals("短中期均线多头排列，成交量温和放大。", text(jg, R.id.tv_jg_desc));
        assertEquals("星辰芯片", text(jg, R.id.tv_jg_gpmc));
        assertEquals("688606.sh", text(jg, R.id.tv_jg_gpdm));
        assertEquals("+20.07%", text(jg, R.id.tv_jg_up));
        assertEquals("2024-05-08", text(jg, R.id.tv_jg_up_time));
        // An entitled user sees the stock block, and the unlock prompt is hidden.
        assertEquals(View.VISIBLE, jg.findViewById(R.id.ll_jg_gp).getVisibility());
        assertEquals(View.GONE, jg.findViewById(R.id.tv_jg_jiesuo).getVisibility());
        // The adapter holds four history entries, which may be more than the rows currently laid
        // out.
        assertEquals(4, history.getAdapter().getItemCount());
        View first = history.getChildAt(0);
        assertEquals("青山制药", text(first, R.id.tv_ijg_name));
        assertEquals("-4.49%", text(first, R.id.tv_ijg_percent));
        assertEquals("2024-04-26", text(first, R.id.tv_ijg_date));
    }

    @Test
    public void jinGuOtherTagsAndTheUnlockDialogForOthers() {
        // Must run before the unlock dialog's button is clicked, because that button launches a
        // mini program through the SDK.
        installWeChat();
        signIn("wx_t12b_jg2", "1,2");
        JinGuActivity jg = launch(JinGuActivity.class, intent(JinGuActivity.class).putExtra("tag", "jb"));
        // Waiting on the indicator text confirms that the "jb" strategy, not another tag's, was
        // loaded.
        await("the jb strategy", () -> text(jg, R.id.tv_jg_zhibiao).equals("业绩稳定增长"));
        assertEquals(View.VISIBLE, jg.findViewById(R.id.tv_jg_jiesuo).getVisibility());
        assertEquals(View.GONE, jg.findViewById(R.id.ll_jg_gp).getVisibility());
        // A locked strategy leaves the stock name empty, as well as hiding its block.
        assertEquals("", text(jg, R.id.tv_jg_gpmc));

        jg.findViewById(R.id.tv_jg_jiesuo).performClick();
        // Settling lets the dialog show and runs the posted task that resets ButterKnife's click
        // debounce, so the dialog's click below is not swallowed.
        settle(100);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // The button in the unlock dialog asks the SDK for a mini program; the provider records
        // its arguments.
        unlock.findViewById(R.id.iv_jgd_ling).performClick();
        assertTrue(miniProgram[2].endsWith("key=6"));

        // Without the extra (the home notice's way in) it shows the 资金面 strategy.
        JinGuActivity plain = launch(JinGuActivity.class);
        // A launch without the extra defaults to the zj strategy, identified by its indicator
        // text.
        await("the zj strategy", () -> text(plain, R.id.tv_jg_zhibiao).equals("主力资金持续流入"));
    }

    @Test
    public void zhenGuListsTheStarsOpensADiagnosisAndAnswersTheHomePage() {
        // Signs in before launch, so the list request carries this user.
        signIn("wx_t12b_zg", "1");
        ZhenGuActivity zg = launch(ZhenGuActivity.class);
        RecyclerView rv = zg.findViewById(R.id.rv_zg);
        // Five rows are expected, so waiting for exactly five rather than any child confirms the
        // list has finished binding.
        await("the star list", () -> rv.getChildCount() == 5);
        View first = rv.getChildAt(0);
        assertEquals("星辰芯片", text(first, R.id.tv_zgi_name));
        assertEquals("688606.sh", text(first, R.id.tv_zgi_code));
        assertEquals("+10.00%", text(first, R.id.tv_zgi_zhangfu));
        assertEquals("强势涨停", text(first, R.id.tv_zgi_zf_type));
        // The fourth row carries a negative change, with its minus sign kept in the formatted
        // text.
        assertEquals("-6.31%", text(rv.getChildAt(3), R.id.tv_zgi_zhangfu));

        // The row's "see" button opens the diagnosis page in WebViewActivity, with the row's code
        // in the path and its name as the title.
        first.findViewById(R.id.tv_zgi_see).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.stock.example/cctv/DiagnosisShares/Index?code=688606.sh", page.getStringExtra("path"));
        assertEquals("星辰芯片", page.getStringExtra("title"));
        // HomeFragment reloads its 诊股 counts only for this result code (its TO_ZHENGU).
        assertEquals(7, shadowOf(zg).getResultCode());

        // Tapping the search field opens StockSearchActivity for a result.
        zg.findViewById(R.id.tv_zg_search).performClick();
        settle(100);
        Intent search = nextStarted();
        assertEquals(StockSearchActivity.class.getName(), search.getComponent().getClassName());
        // The "zg" tag tells the search screen which caller it serves.
        assertEquals("zg", search.getStringExtra("tag"));
        // the pick comes back when the search closes
        assertEquals(1, shadowOf(zg).getNextStartedActivityForResult().requestCode);
        // Starts the picker with the very intent the app built, since Robolectric does not launch
        // it from startActivityForResult.
        StockSearchActivity picker = launch(StockSearchActivity.class, search);
        ListView codes = picker.findViewById(R.id.lv_hqs);
        await("the code list", () -> codes.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.ed_gpmc)).setText("DHDZ");
        settle(100);
        // Picks row 0 of the filtered list, i.e. the first match.
        codes.performItemClick(null, 0, 0);
        // The back arrow closes the picker and sets the result that carries the pick.
        picker.findViewById(R.id.iv_hqs_left).performClick();
        // Hands the picker's result code and intent back to the caller by hand, since the two
        // activities were built separately and Robolectric does not route results between them.
        shadowOf(zg).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked code replaces the text of the search field.
        assertEquals("600101.sh", text(zg, R.id.tv_zg_search));
    }

    @Test
    public void messagesAreMarkedReadAndPagedByTheUrl() throws IOException {
        // A new uid on each run gives a user with no messages read yet, so the totals below start
        // at the same state every time.
        String uid = "wx_t12b_msg" + System.nanoTime();
        String totals = "https://api.service.example/cctv/AppMessageCenter/GetMsgTotals?uid=" + uid;
        // Before the screen opens, the totals for this uid report MAXIMID 8; after the first page
        // loads they report 0, which shows that the screen marks the messages read on the server.
        assertTrue(get(totals).contains("\"MAXIMID\":8"));
        signIn(uid, "0");
        MsgActivity msg = launch(MsgActivity.class);
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        await("the first page", () -> rv.getChildCount() > 0);
        assertTrue(get(totals).contains("\"MAXIMID\":0"));
        // The first page holds six messages.
        assertEquals(6, rv.getAdapter().getItemCount());
        TextView newest = rv.getChildAt(0).findViewById(R.id.tv_ih_content);
        // The row's text joins time, heading and body, and the pattern lets the separators between
        // them vary.
        assertTrue(newest.getText().toString().matches("15:05\\W*【收盘提醒】\\W*沪指震荡收涨，创业板指收涨。"));

        rv.getChildAt(0).performClick();
        settle(100);
        // The row is looked up again through the layout manager because the click may rebind it.
        TextView opened = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_ih_content);
        // An opened message lifts its line limit to 100.
        assertEquals(100, opened.getMaxLines());

        // Clicking the last row of the first page (position 5) loads the next page, bringing the
        // count to 9.
        rv.getLayoutManager().findViewByPosition(5).performClick();
        await("the last page", () -> rv.getAdapter().getItemCount() == 9);
        // Scrolling first makes position 8 laid out; findViewByPosition returns null for rows that
        // are off screen.
        rv.scrollToPosition(8);
        settle(100);
        // Clicking the last row when nothing remains shows the toast and leaves the count at 9.
        rv.getLayoutManager().findViewByPosition(8).performClick();
        settle(100);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(9, rv.getAdapter().getItemCount());
    }

    @Test
    public void messagesThatFailedToLoadAreShownByARefresh() throws Exception {
        // Fails only the content request with an IOException and lets every other request through,
        // so the screen meets a network error on its first page.
        intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("/GetAppInfoMsgForContent")) {
                throw new IOException("no connection");
            }
            return chain.proceed(chain.request());
        });
        // A new uid keeps this test from reusing another run's read state.
        signIn("wx_t12b_msg" + System.nanoTime(), "0");
        MsgActivity msg = launch(MsgActivity.class);
        SwipeRefreshLayout srl = msg.findViewById(R.id.sw_msg_layout);
        // The spinner stopping is the sign that the failed load has been handled.
        await("the failure", () -> !srl.isRefreshing());
        // Replaces the failing interceptor with a pass-through; intercept() always builds on the
        // app's original client, so the earlier interceptor is dropped.
        intercept(chain -> chain.proceed(chain.request()));
        // Calls the layout's listener as a pull-down would, which reloads the first page.
        refresh(srl);
        RecyclerView rv = msg.findViewById(R.id.rv_msg);
        await("the first page", () -> rv.getChildCount() > 0);
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    @Test
    public void webViewLoadsThePageWithTitleAndProgress() {
        String path = "https://api.home.example/dzgjd/index.html";
        WebViewActivity web = launch(WebViewActivity.class,
                intent(WebViewActivity.class).putExtra("title", "大涨股探秘").putExtra("path", path));
        assertEquals("大涨股探秘", text(web, R.id.tv_web_title));
        // The activity adds its X5WebView as the first child of the frame; the platform WebView
        // behind it is the one whose shadow records loads and the chrome client.
        X5WebView x5 = (X5WebView) ((ViewGroup) web.findViewById(R.id.fl_web)).getChildAt(0);
        WebView system = (WebView) x5.getView();
        ShadowWebView shadow = shadowOf(system);
        // The page loads the "path" extra unchanged.
        assertEquals(path, shadow.getLastLoadedUrl());

        ProgressBar pb = web.findViewById(R.id.pb_web);
        // The three progress calls pin the observed rule: 100 hides the bar, 50 leaves it hidden,
        // and 10 shows it with that progress.
        shadow.getWebChromeClient().onProgressChanged(system, 100);
        assertEquals(View.GONE, pb.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(system, 50);
        assertEquals(View.GONE, pb.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(system, 10);
        assertEquals(View.VISIBLE, pb.getVisibility());
        assertEquals(10, pb.getProgress());

        // The back arrow finishes the activity.
        web.findViewById(R.id.iv_web_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void webView2ClaimsAndSharesThePostToWeChat() throws IOException {
        // Both the claim (a mini program) and the share go through the SDK, so WeChat must be
        // installed first.
        installWeChat();
        // A new uid gives a behaviour record that only this run writes to.
        String uid = "wx_t12b_w2" + System.nanoTime();
        signIn(uid, "0");
        String path = "https://app.stockapp.example/cctv/AppPost/LSPostDetail?PostID=P1001";
        // As DakaIntroActivity and HomeFragment start it: the page and its title for sharing.
        WebView2Activity w2 = launch(WebView2Activity.class,
                intent(WebView2Activity.class).putExtra("path", path).putExtra("biaoti", "芯片板块还能走多远"));
        X5WebView x5 = (X5WebView) ((ViewGroup) w2.findViewById(R.id.fl_w2)).getChildAt(0);
        assertEquals(path, shadowOf((WebView) x5.getView()).getLastLoadedUrl());

        w2.findViewById(R.id.iv_w2_lingqu).performClick();
        // The claim also reports a behaviour record over the network, so the test gives it time to
        // reach the stub server before querying.
        settle(500);
        assertTrue(miniProgram[2].endsWith("key=10"));
        String behaviour = "https://app.example/cctv/BehaviorRecord/ConductStatisticals?uid=" + uid
                + "&modname=" + URLEncoder.encode("领取严选股票", "UTF-8");
        // For this uid, the stub server reports a count of 2 for that record after the claim.
        assertTrue(get(behaviour).contains("\"count\":2"));

        // The share button opens a chooser dialog.
        w2.findViewById(R.id.iv_w2_share).performClick();
        settle(100);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(share).getTitle().toString());
        assertEquals("朋友圈", shadowOf(share).getItems()[1].toString());
        // Item 1 is the Moments target, the second entry in the list.
        shadowOf(share).clickOnItem(1);
        // The SDK sends the share by starting WeChat's entry activity; its extras carry the
        // message fields.
        Bundle sent = nextStarted().getExtras();
        assertEquals("芯片板块还能走多远", sent.getString("_wxobject_title"));
        assertEquals("芯片板块还能走多远", sent.getString("_wxobject_description"));
        assertEquals(path, sent.getString("_wxwebpageobject_webpageUrl"));
        // The scene value 1 is the one the SDK sends for the item picked above.
        assertEquals(1, sent.getInt("_wxapi_sendmessagetowx_req_scene"));
    }
}
