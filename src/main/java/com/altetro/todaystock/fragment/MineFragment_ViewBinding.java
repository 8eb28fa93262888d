/*
 * Looks up views in a fragment's layout by id, stores them in the fragment's fields, and sends
 * clicks on seven of them to the fragment's single onClick handler. The constructor does every
 * lookup at once. Each listed id must exist in the source view with the stated type, or binding
 * fails there. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners. unbind clears both the fragment's fields and the listeners, and calling
 * it a second time throws.
 */
package com.altetro.todaystock.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks that the bindings have been cleared.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other six click-view fields
   * work the same way.
   */
  private View mePortraitClickView;

  private View meUserClickView;

  private View meAlertClickView;

  private View meAboutClickView;

  private View meExitClickView;

  private View meXieyiClickView;

  private View meYinsiClickView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, then cast into its field and given a
    // listener. The lookup's error text therefore names both the field and the method.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_me_portrait, "field 'ivMePortrait' and method 'onClick'");
    target.ivMePortrait = Utils.castView(view, R.id.iv_me_portrait, "field 'ivMePortrait'", ImageView.class);
    mePortraitClickView = view;
    // Each listener passes the clicked view to the same onClick, so the fragment has to tell the
    // views apart, for example by id. The debouncing base class drops extra clicks that arrive
    // before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_user, "field 'tvMeUser' and method 'onClick'");
    target.tvMeUser = Utils.castView(view, R.id.tv_me_user, "field 'tvMeUser'", TextView.class);
    meUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is not clickable, so it is found and cast in one call and gets no listener;
    // tvMeVersion below is the same.
    target.tvMeAlertNum = Utils.findRequiredViewAsType(source, R.id.tv_me_alert_num, "field 'tvMeAlertNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_me_alert, "field 'rlMeAlert' and method 'onClick'");
    target.rlMeAlert = Utils.castView(view, R.id.rl_me_alert, "field 'rlMeAlert'", RelativeLayout.class);
    meAlertClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_about, "field 'tvMeAbout' and method 'onClick'");
    target.tvMeAbout = Utils.castView(view, R.id.tv_me_about, "field 'tvMeAbout'", TextView.class);
    meAboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_exit, "field 'tvMeExit' and method 'onClick'");
    target.tvMeExit = Utils.castView(view, R.id.tv_me_exit, "field 'tvMeExit'", TextView.class);
    meExitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMeVersion = Utils.findRequiredViewAsType(source, R.id.tv_me_version, "field 'tvMeVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_me_xieyi, "field 'tvMeXieyi' and method 'onClick'");
    target.tvMeXieyi = Utils.castView(view, R.id.tv_me_xieyi, "field 'tvMeXieyi'", TextView.class);
    meXieyiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_yinsi, "field 'tvMeYinsi' and method 'onClick'");
    target.tvMeYinsi = Utils.castView(view, R.id.tv_me_yinsi, "field 'tvMeYinsi'", TextView.class);
    meYinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call is caught by the check above.
    this.target = null;

    target.ivMePortrait = null;
    target.tvMeUser = null;
    target.tvMeAlertNum = null;
    target.rlMeAlert = null;
    target.tvMeAbout = null;
    target.tvMeExit = null;
    target.tvMeVersion = null;
    target.tvMeXieyi = null;
    target.tvMeYinsi = null;

    // Each listener holds the fragment through the captured target, so it is removed from its view
    // before the view reference is dropped.
    mePortraitClickView.setOnClickListener(null);
    mePortraitClickView = null;
    meUserClickView.setOnClickListener(null);
    meUserClickView = null;
    meAlertClickView.setOnClickListener(null);
    meAlertClickView = null;
    meAboutClickView.setOnClickListener(null);
    meAboutClickView = null;
    meExitClickView.setOnClickListener(null);
    meExitClickView = null;
    meXieyiClickView.setOnClickListener(null);
    meXieyiClickView = null;
    meYinsiClickView.setOnClickListener(null);
    meYinsiClickView = null;
  }
}
