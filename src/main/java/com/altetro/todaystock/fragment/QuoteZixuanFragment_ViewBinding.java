/*
 * Copies the fragment's four views from the inflated layout into its @BindView fields by resource
 * ID. Each lookup is required and typed, and passes the field name for error reporting. unbind
 * nulls those fields and clears the target, so a second call throws IllegalStateException.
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

public class QuoteZixuanFragment_ViewBinding implements Unbinder {
  private QuoteZixuanFragment target;

  public QuoteZixuanFragment_ViewBinding(QuoteZixuanFragment target, View source) {
    this.target = target;

    target.ivAddStock = Utils.findRequiredViewAsType(source, R.id.iv_add_stock, "field 'ivAddStock'", ImageView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv_op_view, "field 'rvView'", RecyclerView.class);
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_op_layout, "field 'llLayout'", LinearLayout.class);
    target.swLayout = Utils.findRequiredViewAsType(source, R.id.sw_op_layout, "field 'swLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuoteZixuanFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call fail at the check above.
    this.target = null;

    target.ivAddStock = null;
    target.rvView = null;
    target.llLayout = null;
    target.swLayout = null;
  }
}
