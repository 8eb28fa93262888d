/*
 * Binds JinGuActivity's views by id into its fields and routes clicks on the back icon and the
 * unlock text to its onClick method. Those two views are also kept in fields of their own so that
 * unbind can detach their listeners as well as null every bound field. unbind may run only once.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class JinGuActivity_ViewBinding implements Unbinder {
  private JinGuActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View ivLeftView;

  private View tvJiesuoView;

  public JinGuActivity_ViewBinding(JinGuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JinGuActivity_ViewBinding(final JinGuActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain view first, so that the same instance can be cast into the field and also
    // be given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_jg_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_jg_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    // The debouncing listener ignores a click that comes too soon after another one, then passes
    // the view to onClick, which tells the two clickable views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvZhibiao = Utils.findRequiredViewAsType(source, R.id.tv_jg_zhibiao, "field 'tvZhibiao'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_jg_desc, "field 'tvDesc'", TextView.class);
    target.ivK = Utils.findRequiredViewAsType(source, R.id.iv_jg_k, "field 'ivK'", ImageView.class);
    target.ivZoushi = Utils.findRequiredViewAsType(source, R.id.iv_jg_zoushi, "field 'ivZoushi'", ImageView.class);
    // Handled the same way as the back icon: it is stored for unbind and its clicks go to the same
    // onClick method.
    view = Utils.findRequiredView(source, R.id.tv_jg_jiesuo, "field 'tvJiesuo' and method 'onClick'");
    target.tvJiesuo = Utils.castView(view, R.id.tv_jg_jiesuo, "field 'tvJiesuo'", TextView.class);
    tvJiesuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGpmc = Utils.findRequiredViewAsType(source, R.id.tv_jg_gpmc, "field 'tvGpmc'", TextView.class);
    target.tvGpdm = Utils.findRequiredViewAsType(source, R.id.tv_jg_gpdm, "field 'tvGpdm'", TextView.class);
    target.llGp = Utils.findRequiredViewAsType(source, R.id.ll_jg_gp, "field 'llGp'", LinearLayout.class);
    target.tvLishi = Utils.findRequiredViewAsType(source, R.id.tv_jg_lishi, "field 'tvLishi'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_jg, "field 'rv'", RecyclerView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tv_jg_up, "field 'tvUp'", TextView.class);
    target.tvUpTime = Utils.findRequiredViewAsType(source, R.id.tv_jg_up_time, "field 'tvUpTime'", TextView.class);
  }

  @Override
  public void unbind() {
    JinGuActivity target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvZhibiao = null;
    target.tvDesc = null;
    target.ivK = null;
    target.ivZoushi = null;
    target.tvJiesuo = null;
    target.tvGpmc = null;
    target.tvGpdm = null;
    target.llGp = null;
    target.tvLishi = null;
    target.rv = null;
    target.tvUp = null;
    target.tvUpTime = null;

    // Removing the listeners stops later clicks from reaching a target whose fields are now null.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    tvJiesuoView.setOnClickListener(null);
    tvJiesuoView = null;
  }
}
