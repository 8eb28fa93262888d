/*
 * Looks up the seven views of the list screen by id and stores them in StockAreaListActivity's
 * fields. unbind clears them again. No click listeners are set here; the activity attaches the
 * back button's listener in its own init.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class StockAreaListActivity_ViewBinding implements Unbinder {
  private StockAreaListActivity target;

  public StockAreaListActivity_ViewBinding(StockAreaListActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StockAreaListActivity_ViewBinding(StockAreaListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is absent or has another
    // type.
    target.ivSuLeft = Utils.findRequiredViewAsType(source, R.id.iv_su_left, "field 'ivSuLeft'", ImageView.class);
    target.tvSuTitle = Utils.findRequiredViewAsType(source, R.id.tv_su_title, "field 'tvSuTitle'", TextView.class);
    target.tvSuTop1 = Utils.findRequiredViewAsType(source, R.id.tv_su_top1, "field 'tvSuTop1'", TextView.class);
    target.tvSuTop2 = Utils.findRequiredViewAsType(source, R.id.tv_su_top2, "field 'tvSuTop2'", TextView.class);
    target.tvSuTop3 = Utils.findRequiredViewAsType(source, R.id.tv_su_top3, "field 'tvSuTop3'", TextView.class);
    target.rvSu = Utils.findRequiredViewAsType(source, R.id.rv_su, "field 'rvSu'", RecyclerView.class);
    target.swlSu = Utils.findRequiredViewAsType(source, R.id.swl_su, "field 'swlSu'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StockAreaListActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.ivSuLeft = null;
    target.tvSuTitle = null;
    target.tvSuTop1 = null;
    target.tvSuTop2 = null;
    target.tvSuTop3 = null;
    target.rvSu = null;
    target.swlSu = null;
  }
}
