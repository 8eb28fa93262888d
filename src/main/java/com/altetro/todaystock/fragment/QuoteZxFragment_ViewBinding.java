/*
 * Binds the four views that QuoteZxFragment uses, by id from a root view, and unbind clears them
 * again.
 */
package com.altetro.todaystock.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class QuoteZxFragment_ViewBinding implements Unbinder {
  private QuoteZxFragment target;

  /**
   * Each lookup fails with an error naming the field when the id is missing from source or the
   * view has another type.
   */
  public QuoteZxFragment_ViewBinding(QuoteZxFragment target, View source) {
    this.target = target;

    target.ivAddStock = Utils.findRequiredViewAsType(source, R.id.iv_add_stock, "field 'ivAddStock'", ImageView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_op_view, "field 'rvView'", RecyclerView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_op_layout, "field 'llLayout'", LinearLayout.class);
    target.swLayout = Utils.findRequiredViewAsType(source, R.id.sw_op_layout, "field 'swLayout'", SwipeRefreshLayout.class);
  }

  /**
   * A second call throws because target is cleared on the first; the fields are then set to null.
   */
  @Override
  public void unbind() {
    QuoteZxFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddStock = null;
    target.rvView = null;
    target.llLayout = null;
    target.swLayout = null;
  }
}
