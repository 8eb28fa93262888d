/*
 * Shows one stock's page in an X5 web view and lets a signed-in user add the stock to, or remove
 * it from, a list kept on the server for that user. onCreate binds the views, then init reads the
 * code and name from the intent and the user name from preferences, picks the page URL, adds the
 * web view to the frame with two JavaScript bridges and loads it. getChooseState then asks the
 * server whether the stock is on the list and sets the toggle text's selected state. A tap on the
 * toggle calls toAddOrDeleteChoose, whose reply updates that state. The page can open another
 * stock through the htmlJs bridge, which starts a new instance of this activity.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altetro.todaystock.R;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.util.WebControl;
import com.altetro.todaystock.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

/**
 * 个股详情
 */
public class StockDetailActivity extends AppCompatActivity {


    @BindView(R.id.iv_qs_left)
    ImageView ivQsLeft;
    @BindView(R.id.tv_qs_name)
    TextView tvCodeName;
    @BindView(R.id.tv_qs_code)
    TextView tvCode;
    @BindView(R.id.tv_qs_state)
    TextView tvChooseState;
    @BindView(R.id.fl_qs_x5)
    FrameLayout flX5;

    private String codename;
    private String code;
    /**
     * Read from preference "user_name"; an empty value counts as not logged in and blocks the
     * toggle.
     */
    private String userId;

    private X5WebView x5Web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColorWhite(this);
        init();
        getChooseState();
    }

    private void init() {
        code = getIntent().getStringExtra("code");
        codename = getIntent().getStringExtra("name");
        userId = SPUtil.getString(this, "user_name", "");

        tvCodeName.setText(codename);
        tvCode.setText(code);

        String stocurl;
        // Three fixed codes load a ranking page instead of the usual stock page; code must be
        // non-null here or equals throws.
        if(!code.equals("000001.sh") && !code.equals("399001.sz") && !code.equals("399006.sz")){
            stocurl = "https://app.stockinfo.example/cctv/stock/stockpage?code="+code+"&tdsourcetag=s_pcqq_aiomsg";
        }else {
            stocurl = "https://app.stockinfo.example/cctv/stock/StockRank?code="+code+"&type=0";
        }

        x5Web = new X5WebView(this);
        WebSettings webSettings = x5Web.getSettings();

        // getDir creates these private directories when they do not exist yet.
        String appCachePath = getDir("appcache", MODE_PRIVATE).getPath();
        // 设置 Application Caches 缓存目录
        webSettings.setAppCachePath(appCachePath);

        String databasePath = getDir("databases", MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);

        flX5.addView(x5Web, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // webCtrl and htmlJs are the names page scripts use to reach these two objects.
        x5Web.addJavascriptInterface(new WebControl(this, x5Web), "webCtrl");
        x5Web.setWebChromeClient(new WebChromeClient());
        x5Web.addJavascriptInterface(getHtmlObject(), "htmlJs");
        x5Web.loadUrl(stocurl);
    }

    @OnClick({R.id.iv_qs_left, R.id.tv_qs_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_qs_left:
                this.finish();
                break;

            case R.id.tv_qs_state:
                // A selected toggle means the stock is on the list, so a tap deletes it (1);
                // otherwise it adds it (0).
                if(TextUtils.isEmpty(userId)) {
                    Utils.showToast(StockDetailActivity.this, "您还未登录，请先登录");
                }else {
                    if(tvChooseState.isSelected()) {
                        toAddOrDeleteChoose(1);
                    }else {
                        toAddOrDeleteChoose(0);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view history; only when there is none does the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5Web != null) {
            if (x5Web.canGoBack()) {
                x5Web.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The web view is detached from its parent before destroy; the parent check skips the
        // cleanup if it was never added.
        if (x5Web != null && x5Web.getParent() != null) {
            ((ViewGroup) x5Web.getParent()).removeView(x5Web);
            x5Web.destroy();
            x5Web = null;
            ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        }
        super.onDestroy();
    }

    private void getChooseState(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result leaves the toggle as it was; "1" selects it and any other reply
                // clears it.
                if(result == null){
                    return;
                }
                if(result.equals("1")){
                    tvChooseState.setSelected(true);
                }else {
                    tvChooseState.setSelected(false);
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Runs off the main thread; userId and code are joined into the query unencoded.
                String url = "https://app.stockinfo.example/cctv/Stock/ExistsOplStk?UserID="+userId+"&StockCode="+code;
                return HttpGetString.requestByGet(url);
            }
        }.execute();
    }

    /**
     * index 0 adds and 1 deletes; a reply of "1" sets the toggle to match, e.g. index 0 with "1"
     * selects it, while any other non-null reply shows a network error toast and leaves the toggle
     * unchanged.
     */
    private void toAddOrDeleteChoose(final int index){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(result == null){
                    return;
                }
                if(result.equals("1")){
                    if(index == 0) {
                        tvChooseState.setSelected(true);
                    }else {
                        tvChooseState.setSelected(false);
                    }
                }else {
                    Toast.makeText(StockDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                String url = null;
                if(index == 0) {
                    url = "https://app.stockinfo.example/cctv/Stock/AddOptionalStock?UserID="+userId+"&StockCode="+code+"&StockName="+codename;
                }else {
                    url = "https://app.stockinfo.example/cctv/Stock/DeleteOptStk?UserID="+userId+"&StockCode="+code;
                }
                return HttpGetString.requestByGet(url);
            }
        }.execute();
    }

    private Object getHtmlObject() {
        return new Object() {
            @JavascriptInterface
            public void openstock(String name, String code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new instance reads userId from preferences itself, so only code and
                        // name are passed.
                        Intent intent = new Intent(StockDetailActivity.this, StockDetailActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("name", name);
                        startActivity(intent);
                    }
                });
            }
        };
    }
}
