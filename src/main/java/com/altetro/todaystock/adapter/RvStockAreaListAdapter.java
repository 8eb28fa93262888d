/*
 * Lists sectors, each with its name, its change percent coloured by sign, and the name of its
 * leading stock from lingzhangmodel. Item count equals the list size, with no footer. updateList
 * swaps the list and redraws all rows, and clicks go to an OnItemOneClickListener with the row
 * position captured at bind time.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.StockConceptInfo;
import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 板块列表
 */
public class RvStockAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<StockConceptInfo.Data> list;
    private OnItemOneClickListener itemClickListener;


    public RvStockAreaListAdapter(Context c, List<StockConceptInfo.Data> l) {
        context = c;
        list = l;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_stock_area_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StockConceptInfo.Data d = list.get(position);

        // Two fixed decimals, for example 1.234 gives "1.23".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        MyViewHolder vh = (MyViewHolder) holder;
        vh.tv_stock_name.setText(d.secname);
        TextView tv_stock_zdf = vh.tv_stock_zdf;
        TextView tv_stock_lzg = vh.tv_stock_lzg;

        // The sign is decided numerically after parsing, so zero counts as a rise. For example,
        // 1.234 shows "+1.23%" in red and -2.5 shows "-2.50%" in green; a non-numeric string
        // throws NumberFormatException.
        double zdf = Double.parseDouble(d.zhangdiefu);
        if (zdf >= 0) {
            tv_stock_zdf.setText("+" + df.format(zdf) + "%");
            tv_stock_zdf.setTextColor(Color.parseColor("#ff4e56"));
        } else {
            tv_stock_zdf.setText(df.format(zdf) + "%");
            tv_stock_zdf.setTextColor(Color.parseColor("#20b678"));
        }

        // A row without a leading stock shows "--".
        if (d.lingzhangmodel != null) {
            tv_stock_lzg.setText(d.lingzhangmodel.secname);
        } else {
            tv_stock_lzg.setText("--");
        }

        // The position is captured now and reported as is on click, rather than read again when
        // the row is tapped.
        int pos = vh.getLayoutPosition();
        if (itemClickListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(pos);
                }
            });
        }
    }

    public void updateList(List<StockConceptInfo.Data> l) {
        list = l;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnItemOneClickListener l) {
        itemClickListener = l;
    }

    /**
     * Holds the name, change-percent and leading-stock TextViews of item_stock_area_list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_stock_name, tv_stock_zdf, tv_stock_lzg;

        public MyViewHolder(View v) {
            super(v);
            tv_stock_name = v.findViewById(R.id.tv_stock_name);
            tv_stock_zdf = v.findViewById(R.id.tv_stock_zdf);
            tv_stock_lzg = v.findViewById(R.id.tv_stock_lzg);
        }
    }
}
