/*
 * Binds a tab layout and a view pager from the source view into a fragment's fields, and clears
 * those fields on unbind. Both ids must be present with the right types, and a second unbind
 * throws.
 */
package com.altetro.todaystock.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.altetro.todaystock.R;

public class QuoteFragment_ViewBinding implements Unbinder {
  private QuoteFragment target;

  public QuoteFragment_ViewBinding(QuoteFragment target, View source) {
    this.target = target;

    target.tab = Utils.findRequiredViewAsType(source, R.id.tab_qu, "field 'tab'", XTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp_qu, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    QuoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this field makes any later unbind hit the check above.
    this.target = null;

    target.tab = null;
    target.vp = null;
  }
}
