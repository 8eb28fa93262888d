/*
 * Links QuoteHqFragment's @BindView fields to views in its inflated layout, and clears those links
 * again. The constructor fills every field from the source view; unbind nulls the fields and the
 * target and may succeed only once.
 */
package com.altetro.todaystock.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class QuoteHqFragment_ViewBinding implements Unbinder {
  private QuoteHqFragment target;

  /**
   * Each lookup needs a view with that id and type, and the quoted field name goes into the
   * exception message if the view is missing or of another type.
   */
  public QuoteHqFragment_ViewBinding(QuoteHqFragment target, View source) {
    this.target = target;

    target.rvQDef = Utils.findRequiredViewAsType(source, R.id.rv_q_def, "field 'rvQDef'", RecyclerView.class);
    target.tvQConcept = Utils.findRequiredViewAsType(source, R.id.tv_q_concept, "field 'tvQConcept'", TextView.class);
    target.rvQConcept = Utils.findRequiredViewAsType(source, R.id.rv_q_concept, "field 'rvQConcept'", RecyclerView.class);
    target.tvQIndustry = Utils.findRequiredViewAsType(source, R.id.tv_q_industry, "field 'tvQIndustry'", TextView.class);
    target.rvQIndustry = Utils.findRequiredViewAsType(source, R.id.rv_q_industry, "field 'rvQIndustry'", RecyclerView.class);
    target.tvQUp = Utils.findRequiredViewAsType(source, R.id.tv_q_up, "field 'tvQUp'", TextView.class);
    target.rvQUp = Utils.findRequiredViewAsType(source, R.id.rv_q_up, "field 'rvQUp'", RecyclerView.class);
    target.tvQDown = Utils.findRequiredViewAsType(source, R.id.tv_q_down, "field 'tvQDown'", TextView.class);
    target.rvQDown = Utils.findRequiredViewAsType(source, R.id.rv_q_down, "field 'rvQDown'", RecyclerView.class);
    target.tvQSwing = Utils.findRequiredViewAsType(source, R.id.tv_q_swing, "field 'tvQSwing'", TextView.class);
    target.rvQSwing = Utils.findRequiredViewAsType(source, R.id.rv_q_swing, "field 'rvQSwing'", RecyclerView.class);
    target.srlQuote = Utils.findRequiredViewAsType(source, R.id.srl_quote, "field 'srlQuote'", SwipeRefreshLayout.class);
  }

  /**
   * A second call finds target already null and throws IllegalStateException; nulling the fields
   * drops the fragment's references to the views.
   */
  @Override
  public void unbind() {
    QuoteHqFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQDef = null;
    target.tvQConcept = null;
    target.rvQConcept = null;
    target.tvQIndustry = null;
    target.rvQIndustry = null;
    target.tvQUp = null;
    target.rvQUp = null;
    target.tvQDown = null;
    target.rvQDown = null;
    target.tvQSwing = null;
    target.rvQSwing = null;
    target.srlQuote = null;
  }
}
