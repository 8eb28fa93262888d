/*
 * Binds stock quote rows (name, code, price and change percent) into a RecyclerView and adds one
 * trailing footer row for loading more. lastIndex holds the position of the last data row, so
 * getItemViewType and onBindViewHolder treat position lastIndex + 1 as the footer. updateList
 * replaces the list and addFooterList appends to it, and each recomputes lastIndex. One FooterView
 * built in the constructor backs every footer holder, and setFooterLoading and setFooterDataEnd
 * change its state. All clicks go to one OnRvItemWhichClickListener with a which code: 0 for the
 * footer and 1 for a data row.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.ZiXuanGuInfo;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.view.FooterView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个股行情列表脱口行情
 */
public class RvQuoteOneAdapter extends RecyclerView.Adapter {

    /**
     * View type used only at the footer position; every other position gets the default type from
     * super, which is 0.
     */
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<ZiXuanGuInfo.Data> lists;

    /**
     * Always lists.size() - 1, so the footer sits one past it. With 10 rows lastIndex is 9 and the
     * footer is position 10; an empty list gives -1.
     */
    private int lastIndex;

    private FooterView footerView;
    private OnRvItemWhichClickListener onClickListener;

    public RvQuoteOneAdapter(Context c, List<ZiXuanGuInfo.Data> l) {
        context = c;
        lists = l;
        lastIndex = lists.size() - 1;

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Built once per adapter, so its text, buffering and data-end state persist across binds
        // and across every footer holder that wraps it.
        footerView = new FooterView(c);
        footerView.setLayoutParams(param);
        footerView.setText("点击加载更多");
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there is at least one data row. For example, 5 rows give
        // 6 items and 0 rows give 0, so an empty list shows no lone footer.
        int count = lists.size();
        if (count > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list would make position 0 match here, but getItemCount returns 0 in that case,
        // so this is never reached.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            // Wraps the same shared footerView instead of inflating a new layout.
            return new MyFooterView(footerView);
        } else {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_quote_one, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            // Footer clicks report which code 0 with the footer's position.
            footerView.setOnClickListener(v -> {
                onClickListener.onItemClick(v, position, 0);
            });
            return;
        }

        // Pattern "0.00" always prints two decimals, for example 12.3 as "12.30" and -1.5 as
        // "-1.50".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        MyViewHolder vh = (MyViewHolder) holder;
        ZiXuanGuInfo.Data d = lists.get(position);
        vh.tv_stock_name.setText(d.secname);
        vh.tv_stock_code.setText(d.seccode);
        // price must be a numeric string; Double.parseDouble throws NumberFormatException on text
        // such as "" or "--".
        vh.tv_stock_price.setText(df.format(Double.parseDouble(d.price)));
        // When istingpai is 1, the price turns grey and the change cell shows 停牌 instead of a
        // percentage.
        if (d.istingpai == 1) {
            vh.tv_stock_price.setTextColor(Color.parseColor("#999999"));
            vh.tv_stock_fall.setText("停牌");
            vh.tv_stock_fall.setBackgroundColor(Color.parseColor("#999999"));
        } else {
            vh.tv_stock_price.setTextColor(Color.parseColor("#393939"));
            // The sign is read from the raw string. A value with "-" keeps the minus that the
            // formatting produces and gets a green background; anything else gets a "+" and red,
            // so "0" shows as "+0.00%".
            if (d.zhangdiefu.contains("-")) {
                vh.tv_stock_fall.setText(df.format(Double.parseDouble(d.zhangdiefu)) + "%");
                vh.tv_stock_fall.setBackgroundColor(Color.parseColor("#2eba80"));
            } else {
                vh.tv_stock_fall.setText("+" + df.format(Double.parseDouble(d.zhangdiefu)) + "%");
                vh.tv_stock_fall.setBackgroundColor(Color.parseColor("#ff4e56"));
            }
        }

        // Row clicks report which code 1 and the position captured at this bind.
        if (onClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClick(v, position, 1);
                }
            });
        }
    }

    public void updateList(List<ZiXuanGuInfo.Data> l) {
        lists = l;
        // lastIndex is recomputed before the notify so the footer check uses the new size when
        // rows rebind.
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }

    public void addFooterList(List<ZiXuanGuInfo.Data> list) {
        // Appends into the current list object in place, so that list must be mutable.
        lists.addAll(list);

        // Both ranges start at the old lastIndex + 1, the first new row, so lastIndex is updated
        // only afterwards. With 10 rows and 5 added, the range is positions 10 to 14, then
        // lastIndex becomes 14 and the footer moves to 15.
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size());

        lastIndex = lists.size() - 1;
    }

    public void setFooterLoading(boolean b) {
        footerView.setBuffering(b);
        // Changing the loading state also clears the data-end flag.
        footerView.setDataEnd(false);
    }

    public void setFooterDataEnd(boolean end) {
        footerView.setDataEnd(end);
    }

    public void setOnRvItemWhichClickListener(OnRvItemWhichClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Caches the four TextViews of item_quote_one so bind does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stock_name, tv_stock_code, tv_stock_price, tv_stock_fall;

        public MyViewHolder(View v) {
            super(v);
            tv_stock_name = v.findViewById(R.id.tv_stock_name);
            tv_stock_code = v.findViewById(R.id.tv_stock_code);
            tv_stock_price = v.findViewById(R.id.tv_stock_price);
            tv_stock_fall = v.findViewById(R.id.tv_stock_fall);
        }
    }

    /**
     * Holder for the shared footer view; it needs no fields.
     */
    class MyFooterView extends RecyclerView.ViewHolder {

        public MyFooterView(View v) {
            super(v);
        }
    }

}
