/*
 * Shows the page from the "path" extra in an X5WebView built in code and placed in flWeb, with the
 * "title" extra in the header and a back button that finishes the screen. StockSearchActivity
 * opens it for a stock's diagnosis page. MyWebChromeClient drives the progress bar, and onDestroy
 * detaches and destroys the web view.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altetro.todaystock.R;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.iv_web_left)
    ImageView ivWebLeft;
    @BindView(R.id.iv_web_err)
    ImageView ivWebErr;
    @BindView(R.id.tv_web_title)
    TextView tvWebTitle;
    @BindView(R.id.rl_web_header)
    RelativeLayout rlWebHeader;
    @BindView(R.id.pb_web)
    ProgressBar pbWeb;
    @BindView(R.id.fl_web)
    FrameLayout flWeb;
    private String path;
    private String title;
    private X5WebView x5Web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarWithResColor(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        // Set without an empty check, so a missing extra leaves the title blank.
        tvWebTitle.setText(title);

        x5Web = new X5WebView(this);
        WebSettings settings = x5Web.getSettings();
        // MODE_PRIVATE keeps the cache and database dirs under the app's private storage.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        // The web view is added to flWeb here, so onDestroy must remove it from that parent before
        // destroying it.
        flWeb.addView(x5Web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The chrome client is attached before loadUrl, so progress from the first load reaches
        // the bar.
        x5Web.setWebChromeClient(new MyWebChromeClient());
        x5Web.loadUrl(path);

        ivWebLeft.setOnClickListener(view -> {
            finish();
        });

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            pbWeb.setProgress(newProgress);
            // The bar hides at 100 and shows again only when a load reports under 20; values from
            // 20 to 99 keep its visibility.
            if (newProgress == 100) {
                pbWeb.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                pbWeb.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onDestroy(){
        // Cleanup runs only while the web view is still attached: it is detached, destroyed and
        // dropped, then every child of the window's decor view is removed before super.onDestroy.
        if (x5Web != null && x5Web.getParent() != null){
            ((ViewGroup)x5Web.getParent()).removeView(x5Web);
            x5Web.destroy();
            x5Web = null;
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        }
        super.onDestroy();
    }

}
