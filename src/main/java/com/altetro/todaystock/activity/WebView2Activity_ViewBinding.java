/*
 * Binds WebView2Activity's annotated views and routes clicks on the back, share and lingqu images
 * to target.onClick. Each clicked view is kept in a field so unbind can remove its listener; the
 * lingqu view gets no activity field, only the click. unbind nulls the activity's fields, detaches
 * the three listeners and throws if called a second time.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class WebView2Activity_ViewBinding implements Unbinder {
  private WebView2Activity target;

  /**
   * These references exist only so unbind can clear the listeners set below.
   */
  private View ivLeftView;
  private View ivShareView;
  private View lingquView;

  public WebView2Activity_ViewBinding(WebView2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebView2Activity_ViewBinding(final WebView2Activity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then both cast into the field and given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_w2_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_w2_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next pass, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_w2_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = Utils.castView(view, R.id.iv_w2_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_w2_title, "field 'tvTitle'", TextView.class);
    target.ivErr = Utils.findRequiredViewAsType(source, R.id.iv_w2_err, "field 'ivErr'", ImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl_w2, "field 'fl'", FrameLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_w2, "field 'pb'", ProgressBar.class);
    target.rlW2Head = Utils.findRequiredViewAsType(source, R.id.rl_w2_head, "field 'rlW2Head'", RelativeLayout.class);
    // Only the click is needed for this view, so it is neither cast nor assigned to the activity.
    view = Utils.findRequiredView(source, R.id.iv_w2_lingqu, "method 'onClick'");
    lingquView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebView2Activity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivShare = null;
    target.tvTitle = null;
    target.ivErr = null;
    target.fl = null;
    target.pb = null;
    target.rlW2Head = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which refer to the
    // activity.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    lingquView.setOnClickListener(null);
    lingquView = null;
  }
}
