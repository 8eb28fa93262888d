/*
 * Binds a ZixunFragment to the views of its layout: the constructor looks up the list, the
 * swipe-refresh container and the empty-state label by id in the given root view and stores them
 * in the fragment's fields, and unbind clears those fields so the fragment no longer holds the
 * views.
 */
package com.altetro.todaystock.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class ZixunFragment_ViewBinding implements Unbinder {
    private ZixunFragment target;

    public ZixunFragment_ViewBinding(ZixunFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_zx, "field 'rv'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl_zx, "field 'srl'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_zx_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        ZixunFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.srl = null;
        target.tvEmpty = null;
    }
}
