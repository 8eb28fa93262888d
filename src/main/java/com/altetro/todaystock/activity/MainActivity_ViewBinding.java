/*
 * Connects MainActivity to its layout. The constructor looks up seven views by id, stores them in
 * the activity's bound fields, and gives the five clickable ones a listener that forwards to
 * MainActivity.onClick. unbind reverses this by nulling the fields and removing the listeners, and
 * it may run only once per binding.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each clickable view is also kept here, so unbind can detach its listener after the activity's
   * fields are cleared.
   */
  private View viewTvHome;

  private View viewTvQuote;

  private View viewTvOptional;

  private View viewTvMine;

  private View viewIvGoldStock;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description when the id is absent or the
    // view has another type.
    target.flBase = Utils.findRequiredViewAsType(source, R.id.fl_base, "field 'flBase'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onClick'");
    target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
    viewTvHome = view;
    // Filters clicks that arrive in quick succession, then calls onClick with the clicked view,
    // whose id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote, "field 'tvQuote' and method 'onClick'");
    target.tvQuote = Utils.castView(view, R.id.tv_quote, "field 'tvQuote'", TextView.class);
    viewTvQuote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_optional, "field 'tvOptional' and method 'onClick'");
    target.tvOptional = Utils.castView(view, R.id.tv_optional, "field 'tvOptional'", TextView.class);
    viewTvOptional = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onClick'");
    target.tvMine = Utils.castView(view, R.id.tv_mine, "field 'tvMine'", TextView.class);
    viewTvMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gold_stock, "field 'ivGoldStock' and method 'onClick'");
    target.ivGoldStock = Utils.castView(view, R.id.iv_gold_stock, "field 'ivGoldStock'", ImageView.class);
    viewIvGoldStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llBase = Utils.findRequiredViewAsType(source, R.id.ll_base, "field 'llBase'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBase = null;
    target.tvHome = null;
    target.tvQuote = null;
    target.tvOptional = null;
    target.tvMine = null;
    target.ivGoldStock = null;
    target.llBase = null;

    // Removing each listener drops the views' references to the activity through the forwarding
    // listeners.
    viewTvHome.setOnClickListener(null);
    viewTvHome = null;
    viewTvQuote.setOnClickListener(null);
    viewTvQuote = null;
    viewTvOptional.setOnClickListener(null);
    viewTvOptional = null;
    viewTvMine.setOnClickListener(null);
    viewTvMine = null;
    viewIvGoldStock.setOnClickListener(null);
    viewIvGoldStock = null;
  }
}
