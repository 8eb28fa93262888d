/*
 * Assigns StockDetailActivity's five view fields and connects both clickable views to its onClick.
 * The constructor finds each id, casts and stores the view, and for iv_qs_left and tv_qs_state
 * also keeps the view locally and attaches a DebouncingOnClickListener that passes the clicked
 * view on. unbind, allowed only once, nulls the fields and then removes both listeners through the
 * locally kept views, since the activity fields are already null by then.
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

public class StockDetailActivity_ViewBinding implements Unbinder {
    private StockDetailActivity target;

    /**
     * Kept here so unbind can still reach the views after it has cleared the activity's fields.
     */
    private View ivQsLeftView;
    private View tvChooseStateView;

    public StockDetailActivity_ViewBinding(StockDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StockDetailActivity_ViewBinding(final StockDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_qs_left, "field 'ivQsLeft' and method 'onClick'");
        target.ivQsLeft = Utils.castView(view, R.id.iv_qs_left, "field 'ivQsLeft'", ImageView.class);
        ivQsLeftView = view;
        // The debouncing listener ignores taps that come before it re-enables itself, so a quick
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // onClick switches on the clicked view's id, so both views can forward to the same
                // method.
                target.onClick(clicked);
            }
        });
        target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_qs_name, "field 'tvCodeName'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_qs_code, "field 'tvCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_qs_state, "field 'tvChooseState' and method 'onClick'");
        target.tvChooseState = Utils.castView(view, R.id.tv_qs_state, "field 'tvChooseState'", TextView.class);
        tvChooseStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.flX5 = Utils.findRequiredViewAsType(source, R.id.fl_qs_x5, "field 'flX5'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        StockDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQsLeft = null;
        target.tvCodeName = null;
        target.tvCode = null;
        target.tvChooseState = null;
        target.flX5 = null;

        // Removing the listeners drops their captured reference to the activity.
        ivQsLeftView.setOnClickListener(null);
        ivQsLeftView = null;
        tvChooseStateView.setOnClickListener(null);
        tvChooseStateView = null;
    }
}
