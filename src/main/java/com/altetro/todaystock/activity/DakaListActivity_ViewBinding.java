/*
 * Looks up DakaListActivity's five bound views by id and assigns them to its fields; each lookup
 * fails if the view is missing or of another type, and unbind sets the fields back to null.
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

public class DakaListActivity_ViewBinding implements Unbinder {
  private DakaListActivity target;

  public DakaListActivity_ViewBinding(DakaListActivity target) {
    // Uses the window's decor view as the root of the search, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public DakaListActivity_ViewBinding(DakaListActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_sr_left, "field 'ivLeft'", ImageView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_sr, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl_sr, "field 'srl'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_sr_empty, "field 'tvEmpty'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_sr_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DakaListActivity target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.rv = null;
    target.srl = null;
    target.tvEmpty = null;
    target.tvTitle = null;
  }
}
