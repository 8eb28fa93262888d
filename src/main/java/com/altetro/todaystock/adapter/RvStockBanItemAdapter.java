/*
 * Lists individual stocks with name, price and change percent by reusing the sector layout
 * item_stock_area_list. Its holder maps the price into the tv_stock_zdf view and the percent into
 * tv_stock_lzg. Values are shown as received, with no number formatting. Row taps go through the
 * nested OnRvItemClickListener with the position captured at bind time.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.GeGuData;

import java.util.List;

/**
 * 板块条目适配器
 */

public class RvStockBanItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GeGuData> list;
    private OnRvItemClickListener itemClickLis;

    public RvStockBanItemAdapter(Context c, List<GeGuData> l) {
        context = c;
        list = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_stock_area_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        GeGuData d = list.get(position);
        vh.tv_name.setText(d.secname);
        // Price is shown as the raw string with no rounding.
        vh.tv_price.setText(d.price);

        vh.tv_per.setTypeface(Typeface.DEFAULT_BOLD);
        TextView pert = vh.tv_per;

        // When istingpai is 1, the percent cell shows 停牌 in grey.
        if (d.istingpai == 1) {
            pert.setText("停牌");
            pert.setTextColor(Color.parseColor("#999999"));
        } else {
            // The sign comes from the raw text: "-1.5" shows "-1.5%" in green, while "1.5" shows
            // "+1.5%" in red, and "0" becomes "+0%".
            if (d.zhangdiefu.contains("-")) {
                pert.setText(d.zhangdiefu + "%");
                pert.setTextColor(Color.parseColor("#2eba80"));
            } else {
                pert.setText("+" + d.zhangdiefu + "%");
                pert.setTextColor(Color.parseColor("#ff444d"));
            }
        }
        pert.setTypeface(Typeface.DEFAULT_BOLD);

        // Captured at bind time and passed unchanged to the listener on click.
        int pos = vh.getLayoutPosition();
        if (itemClickLis != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickLis.onItemClick(pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateList(List<GeGuData> l) {
        list = l;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener l) {
        itemClickLis = l;
    }

    //定义条目内点击事件
    public interface OnRvItemClickListener {
        /**
         * Receives the row position captured when the row was bound.
         */
        void onItemClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_price, tv_per;

        public MyViewHolder(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_stock_name);
            // The layout ids are reused under other meanings: tv_stock_zdf shows the price and
            // tv_stock_lzg shows the change percent.
            tv_price = v.findViewById(R.id.tv_stock_zdf);
            tv_per = v.findViewById(R.id.tv_stock_lzg);
        }
    }
}
