/*
 * Assigns the nine bound view fields of StockBankuaiListActivity. The constructor finds each id
 * under the source view, casts the view to the field's type and stores it, and unbind sets every
 * field back to null. The one-argument form uses the window's decor view as the source, so it
 * works only after setContentView has built the layout. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.altetro.todaystock.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altetro.todaystock.R;

public class StockBankuaiListActivity_ViewBinding implements Unbinder {
    private StockBankuaiListActivity target;

    public StockBankuaiListActivity_ViewBinding(StockBankuaiListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StockBankuaiListActivity_ViewBinding(StockBankuaiListActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is absent from the
        // layout or the view has a different type.
        target.ivdLeft = Utils.findRequiredViewAsType(source, R.id.ivd_left, "field 'ivdLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTopZdf = Utils.findRequiredViewAsType(source, R.id.tv_top_zdf, "field 'tvTopZdf'", TextView.class);
        target.tvTopSz = Utils.findRequiredViewAsType(source, R.id.tv_top_sz, "field 'tvTopSz'", TextView.class);
        target.tvTopXd = Utils.findRequiredViewAsType(source, R.id.tv_top_xd, "field 'tvTopXd'", TextView.class);
        target.tvTopPp = Utils.findRequiredViewAsType(source, R.id.tv_top_pp, "field 'tvTopPp'", TextView.class);
        target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
        target.rvView = Utils.findRequiredViewAsType(source, R.id.rvView, "field 'rvView'", RecyclerView.class);
        target.swLayout = Utils.findRequiredViewAsType(source, R.id.swLayout, "field 'swLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StockBankuaiListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated unbind fails the null check
        // above.
        this.target = null;

        target.ivdLeft = null;
        target.tvTitle = null;
        target.tvTopZdf = null;
        target.tvTopSz = null;
        target.tvTopXd = null;
        target.tvTopPp = null;
        target.tvStockName = null;
        target.rvView = null;
        target.swLayout = null;
    }
}
