/*
 * Looks up seven views of a YanbaoXqActivity by id, stores them in its fields, and gives ivLeft,
 * tvJiesuo and ivLingqu a DebouncingOnClickListener that forwards to the activity's onClick. Those
 * three views are also kept here, so unbind can detach their listeners after the activity's fields
 * are nulled. The one-argument constructor roots the lookups at the window's decor view.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class YanbaoXqActivity_ViewBinding implements Unbinder {
  private YanbaoXqActivity target;

  /**
   * Holds ivLeft's view so unbind can clear its listener; the next two fields do the same for
   * tvJiesuo and ivLingqu.
   */
  private View view2131230940;

  private View view2131231325;

  private View view2131230941;

  public YanbaoXqActivity_ViewBinding(YanbaoXqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YanbaoXqActivity_ViewBinding(final YanbaoXqActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes these lookups throw, so the layout must contain
    // all seven ids.
    view = Utils.findRequiredView(source, R.id.iv_yx_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_yx_left, "field 'ivLeft'", ImageView.class);
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBiaoti = Utils.findRequiredViewAsType(source, R.id.tv_yx_biaoti, "field 'tvBiaoti'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_yx_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_yx_content, "field 'tvContent'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_yx_pic, "field 'ivPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_yx_jiesuo, "field 'tvJiesuo' and method 'onClick'");
    target.tvJiesuo = Utils.castView(view, R.id.tv_yx_jiesuo, "field 'tvJiesuo'", TextView.class);
    view2131231325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yx_lingqu, "field 'ivLingqu' and method 'onClick'");
    target.ivLingqu = Utils.castView(view, R.id.iv_yx_lingqu, "field 'ivLingqu'", ImageView.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YanbaoXqActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvBiaoti = null;
    target.tvDate = null;
    target.tvContent = null;
    target.ivPic = null;
    target.tvJiesuo = null;
    target.ivLingqu = null;

    // After the listeners are removed, a tap on these views no longer reaches the activity's
    // onClick.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231325.setOnClickListener(null);
    view2131231325 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
  }
}
