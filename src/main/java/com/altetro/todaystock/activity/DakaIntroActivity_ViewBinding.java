/*
 * Fills each view field of DakaIntroActivity by looking it up in the layout by id and expected
 * type, and clears those fields again on unbind. The quoted field name is used in the error raised
 * when a required view is missing or has another type.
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
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.altetro.todaystock.R;

public class DakaIntroActivity_ViewBinding implements Unbinder {
  private DakaIntroActivity target;

  /**
   * Uses the window's decor view as the root to search, so the activity's content view must be set
   * before binding, as onCreate does.
   */
  public DakaIntroActivity_ViewBinding(DakaIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field is looked up as required, so one missing id stops the binding at that view.
   */
  public DakaIntroActivity_ViewBinding(DakaIntroActivity target, View source) {
    this.target = target;

    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_dd_top, "field 'llTop'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_dd_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dd_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_dd_top, "field 'rlTop'", RelativeLayout.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_dd_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dd_name, "field 'tvName'", TextView.class);
    target.stvTag = Utils.findRequiredViewAsType(source, R.id.stv_dd_tag, "field 'stvTag'", SuperTextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_dd_intro, "field 'tvIntro'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_dd, "field 'appbar'", AppBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_dd, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl_dd, "field 'srl'", SwipeRefreshLayout.class);
  }

  /**
   * Can run only once, because it clears target before clearing the fields.
   */
  @Override
  public void unbind() {
    DakaIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above instead of clearing
    // the fields twice.
    this.target = null;

    // After this, activity code that touches these fields sees null; MyHandler's LOAD_FINISH case
    // checks srl for that reason.
    target.llTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.stvTag = null;
    target.tvIntro = null;
    target.appbar = null;
    target.rv = null;
    target.srl = null;
  }
}
