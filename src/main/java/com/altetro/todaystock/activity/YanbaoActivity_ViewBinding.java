/*
 * Looks up nine views of a YanbaoActivity by id, stores them in its fields, and gives ivBack and
 * ivArrow a DebouncingOnClickListener that calls the activity's onClick. Those two views are also
 * kept in this object's own fields, so unbind can detach their listeners after nulling the
 * activity's fields. The one-argument constructor roots the lookups at the window's decor view.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.altetro.todaystock.R;

public class YanbaoActivity_ViewBinding implements Unbinder {
  private YanbaoActivity target;

  /**
   * Holds the ivArrow view, kept only so unbind can remove its click listener.
   */
  private View view2131230938;

  /**
   * Holds the ivBack view, kept for the same reason.
   */
  private View view2131230939;

  public YanbaoActivity_ViewBinding(YanbaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YanbaoActivity_ViewBinding(final YanbaoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView split the lookup so the untyped view can be both stored and
    // given a listener; a missing id or a wrong type fails here.
    view = Utils.findRequiredView(source, R.id.iv_yb_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_yb_back, "field 'ivBack'", ImageView.class);
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_yb_top, "field 'llTop'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_yb_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_yb_top, "field 'rlTop'", RelativeLayout.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_yb_intro, "field 'tvIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_yb_arrow, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = Utils.castView(view, R.id.iv_yb_arrow, "field 'ivArrow'", ImageView.class);
    view2131230938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_yb, "field 'appbar'", AppBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_yb, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl_yb, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    YanbaoActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llTop = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.tvIntro = null;
    target.ivArrow = null;
    target.appbar = null;
    target.rv = null;
    target.srl = null;

    // These fields hold the views independently of the activity's nulled fields, so the listeners
    // can still be removed here.
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    view2131230938.setOnClickListener(null);
    view2131230938 = null;
  }
}
