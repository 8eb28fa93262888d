/*
 * Looks up six views of a WebViewActivity by id and stores them in its fields, then clears those
 * fields on unbind. The one-argument constructor uses the window's decor view as the root for the
 * lookups. The two-argument one fails through Utils.findRequiredViewAsType when an id is missing
 * or its view has another type.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.rlWebHeader = Utils.findRequiredViewAsType(source, R.id.rl_web_header, "field 'rlWebHeader'", RelativeLayout.class);
    target.ivWebLeft = Utils.findRequiredViewAsType(source, R.id.iv_web_left, "field 'ivWebLeft'", ImageView.class);
    target.tvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'tvWebTitle'", TextView.class);
    target.ivWebErr = Utils.findRequiredViewAsType(source, R.id.iv_web_err, "field 'ivWebErr'", ImageView.class);
    target.flWeb = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'flWeb'", FrameLayout.class);
    target.pbWeb = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'pbWeb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlWebHeader = null;
    target.ivWebLeft = null;
    target.tvWebTitle = null;
    target.ivWebErr = null;
    target.flWeb = null;
    target.pbWeb = null;
  }
}
