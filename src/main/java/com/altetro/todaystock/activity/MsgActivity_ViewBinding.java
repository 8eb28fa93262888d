/*
 * Looks up MsgActivity's back button, list and refresh layout by id and stores them in its fields;
 * unbind nulls them, and calling it twice throws IllegalStateException.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class MsgActivity_ViewBinding implements Unbinder {
  private MsgActivity target;

  public MsgActivity_ViewBinding(MsgActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MsgActivity_ViewBinding(MsgActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted description if the view is missing or of another type.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_msg_left, "field 'ivLeft'", ImageView.class);
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.swLayout = Utils.findRequiredViewAsType(source, R.id.sw_msg_layout, "field 'swLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.rvMsg = null;
    target.swLayout = null;
  }
}
