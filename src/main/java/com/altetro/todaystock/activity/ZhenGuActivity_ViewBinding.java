/*
 * Binds ZhenGuActivity's view fields by id, sends clicks on the back, search and action views to
 * the activity's onClick, and undoes all of this in unbind.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class ZhenGuActivity_ViewBinding implements Unbinder {
  private ZhenGuActivity target;

  private View ivLeftView;
  private View tvZgSearchView;
  private View tvZgDoView;

  /**
   * Looks up every view under the window's decor view.
   */
  public ZhenGuActivity_ViewBinding(ZhenGuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or has the wrong type. The three clickable views are
   * kept so that unbind can clear their listeners, and each debouncing listener drops a click that
   * arrives right after another one.
   */
  public ZhenGuActivity_ViewBinding(final ZhenGuActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_zg_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_zg_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zg_search, "field 'tvZgSearch' and method 'onClick'");
    target.tvZgSearch = Utils.castView(view, R.id.tv_zg_search, "field 'tvZgSearch'", TextView.class);
    tvZgSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zg_do, "field 'tvZgDo' and method 'onClick'");
    target.tvZgDo = Utils.castView(view, R.id.tv_zg_do, "field 'tvZgDo'", TextView.class);
    tvZgDoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvZg = Utils.findRequiredViewAsType(source, R.id.rv_zg, "field 'rvZg'", RecyclerView.class);
  }

  /**
   * Can be called once. A second call throws because target is already null, and after the first
   * call the activity's bound fields are null.
   */
  @Override
  public void unbind() {
    ZhenGuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvZgSearch = null;
    target.tvZgDo = null;
    target.rvZg = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvZgSearchView.setOnClickListener(null);
    tvZgSearchView = null;
    tvZgDoView.setOnClickListener(null);
    tvZgDoView = null;
  }
}
