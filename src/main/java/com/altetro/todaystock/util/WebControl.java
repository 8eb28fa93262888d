package com.altetro.todaystock.util;

import android.app.Activity;

import com.altetro.todaystock.view.X5WebView;

/**
 * 类描述：提供给网页调用的对象（网页中的 window.webCtrl）
 */

public class WebControl {

    private Activity activity;
    private X5WebView webView;

    public WebControl(Activity activity, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
