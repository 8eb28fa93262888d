/*
 * Binds ZaozhidaoActivity's view fields by id and routes clicks on the back and arrow views to the
 * activity's onClick. unbind later nulls those fields and removes the listeners.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.altetro.todaystock.R;

public class ZaozhidaoActivity_ViewBinding implements Unbinder {
  private ZaozhidaoActivity target;

  private View ivBackView;
  private View ivArrowView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public ZaozhidaoActivity_ViewBinding(ZaozhidaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, so the layout must
   * contain all nine views. The back and arrow views are kept so that unbind can remove their
   * listeners.
   */
  public ZaozhidaoActivity_ViewBinding(final ZaozhidaoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_zzd_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_zzd_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_zzd_top, "field 'llTop'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_zzd_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_zzd_top, "field 'rlTop'", RelativeLayout.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_zzd_intro, "field 'tvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zzd_arrow, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = Utils.castView(view, R.id.iv_zzd_arrow, "field 'ivArrow'", ImageView.class);
    ivArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_zzd, "field 'appbar'", AppBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_zzd, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl_zzd, "field 'srl'", SwipeRefreshLayout.class);
  }

  /**
   * Can run once only. A second call throws, because target has already been cleared.
   */
  @Override
  public void unbind() {
    ZaozhidaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llTop = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.tvIntro = null;
    target.ivArrow = null;
    target.appbar = null;
    target.rv = null;
    target.srl = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivArrowView.setOnClickListener(null);
    ivArrowView = null;
  }
}
