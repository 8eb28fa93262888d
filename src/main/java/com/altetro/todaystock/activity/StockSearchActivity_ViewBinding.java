/*
 * Looks up each view StockSearchActivity marks with @BindView in a root view and assigns it to the
 * activity's field; unbind sets those fields back to null. The one-argument constructor uses the
 * window's decor view as the root, and findRequiredViewAsType throws if an id is absent or has
 * another view type.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class StockSearchActivity_ViewBinding implements Unbinder {
  private StockSearchActivity target;

  public StockSearchActivity_ViewBinding(StockSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockSearchActivity_ViewBinding(StockSearchActivity target, View source) {
    this.target = target;

    target.ivHqsLeft = Utils.findRequiredViewAsType(source, R.id.iv_hqs_left, "field 'ivHqsLeft'", ImageView.class);
    target.edGpmc = Utils.findRequiredViewAsType(source, R.id.ed_gpmc, "field 'edGpmc'", EditText.class);
    target.lvHqs = Utils.findRequiredViewAsType(source, R.id.lv_hqs, "field 'lvHqs'", ListView.class);
    target.lvHqsHis = Utils.findRequiredViewAsType(source, R.id.lv_hqs_his, "field 'lvHqsHis'", ListView.class);
    target.tvHqsEmpty = Utils.findRequiredViewAsType(source, R.id.tv_hqs_empty, "field 'tvHqsEmpty'", TextView.class);
    target.llHisLayout = Utils.findRequiredViewAsType(source, R.id.ll_his_Layout, "field 'llHisLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StockSearchActivity target = this.target;
    // target is nulled below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHqsLeft = null;
    target.edGpmc = null;
    target.lvHqs = null;
    target.lvHqsHis = null;
    target.tvHqsEmpty = null;
    target.llHisLayout = null;
  }
}
