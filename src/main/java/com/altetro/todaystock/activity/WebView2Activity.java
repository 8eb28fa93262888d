/*
 * Shows the page from the "path" extra in an X5WebView built in code and added to the frame
 * layout, under a header with a title, a progress bar, and back, share and lingqu buttons. init
 * reads the extras, sets the web view's storage dirs, attaches MyWebChromeClient and starts the
 * load. The lingqu button opens mini program "10" and reports the action through
 * Utils.uploadBehavior, and share opens ShareDialog for the page. onDestroy detaches and destroys
 * the web view.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import butterknife.OnClick;

import com.altetro.todaystock.R;
import com.altetro.todaystock.dialog.ShareDialog;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 带领取按钮的webView
 */
public class WebView2Activity extends AppCompatActivity {

    @BindView(R.id.iv_w2_left)
    ImageView ivLeft;
    @BindView(R.id.iv_w2_share)
    ImageView ivShare;
    @BindView(R.id.tv_w2_title)
    TextView tvTitle;
    @BindView(R.id.iv_w2_err)
    ImageView ivErr;
    @BindView(R.id.fl_w2)
    FrameLayout fl;
    @BindView(R.id.pb_w2)
    ProgressBar pb;
    @BindView(R.id.rl_w2_head)
    RelativeLayout rlW2Head;

    private X5WebView x5Web;
    private String path;
    private String title;
    private String biaoti;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview2);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColorWhite(this);
        init();
    }

    private void init(){
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        title = intent.getStringExtra("title");
        biaoti = intent.getStringExtra("biaoti");
        // An empty title leaves the layout's own header text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // biaoti falls back to title and is used only for sharing.
        if (TextUtils.isEmpty(biaoti)){
            biaoti = title;
        }
        userId = SPUtil.getString(this, "user_name");
        x5Web = new X5WebView(this);
        WebSettings settings = x5Web.getSettings();
        // MODE_PRIVATE keeps the cache and database dirs under the app's private storage.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        // The web view is added to fl here, so onDestroy must remove it from that parent before
        // destroying it.
        fl.addView(x5Web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        x5Web.setWebChromeClient(new MyWebChromeClient());
        x5Web.loadUrl(path);
    }

    /**
     * iv_w2_lingqu has no field; its click is wired only through this method.
     */
    @OnClick({R.id.iv_w2_left, R.id.iv_w2_lingqu, R.id.iv_w2_share})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.iv_w2_left:
                finish();
                break;
            case R.id.iv_w2_lingqu:
                Utils.toMiniProgram(this, "10");
                Utils.uploadBehavior(userId, "领取严选股票");
                break;

            case R.id.iv_w2_share:
                // biaoti is passed as both of the first two dialog arguments, with the page path
                // as the link.
                new ShareDialog(this, biaoti, biaoti, path).show();
                break;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            pb.setProgress(newProgress);
            // The bar hides at 100 and shows again only when a load reports under 20; values from
            // 20 to 99 keep its visibility, so a reload first reporting 30 updates a hidden bar.
            if (newProgress == 100) {
                pb.setVisibility(View.GONE);
            } else if (newProgress < 20) {
                pb.setVisibility(View.VISIBLE);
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
