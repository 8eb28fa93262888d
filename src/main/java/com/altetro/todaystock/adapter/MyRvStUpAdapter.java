/*
 * Binds stock entries to RecyclerView rows showing name, code, a two-decimal price and a signed,
 * coloured percent change, or grey text and a fixed status string when istingpai is 1. updateList
 * swaps the backing list and redraws all rows, and a tap reports the row position to the
 * OnItemOneClickListener, which must be set before any row is tapped.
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
import com.altetro.todaystock.bean.StockItemBean;
import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.util.List;
import java.util.Locale;

public class MyRvStUpAdapter extends RecyclerView.Adapter<MyRvStUpAdapter.MyViewHolder> {
    private Context context;
    private List<StockItemBean> list;

    public MyRvStUpAdapter(Context context, List<StockItemBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_q_up, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StockItemBean upBean = list.get(position);
        TextView tvq_up_price = holder.tvq_up_price;
        TextView tvq_up_percent = holder.tvq_up_percent;

        holder.tvq_up_company.setText(upBean.secname);
        holder.tvq_up_code.setText(upBean.seccode);
        // Locale.CHINA makes String.format print a dot as the decimal separator whatever the
        // device locale; e.g. "12.3" shows 12.30.
        double price = Double.parseDouble(upBean.price);
        tvq_up_price.setText(String.format(Locale.CHINA,"%.2f",price));
        // In this branch zhangdiefu is not parsed at all; price and percent both turn grey and the
        // status string replaces the percentage.
        if (upBean.istingpai == 1) {
            tvq_up_price.setTextColor(Color.parseColor("#999999"));
            tvq_up_percent.setText("停牌");
            tvq_up_percent.setTextColor(Color.parseColor("#999999"));
        }else{
            // The normal colour is set again because a recycled holder may still carry the grey
            // from a row bound earlier through the branch above.
            tvq_up_price.setTextColor(Color.parseColor("#393939"));
            double percent = Double.parseDouble(upBean.zhangdiefu);
            String percentText = String.format(Locale.CHINA,"%.2f",percent);
            // The sign is read from the raw string: "-0.5" prints -0.50% since the format keeps
            // the minus, while "2.3" gets an added plus and shows +2.30%.
            if (upBean.zhangdiefu.contains("-")) {
                tvq_up_percent.setText(percentText + "%");
                tvq_up_percent.setTextColor(Color.parseColor("#20b678"));
            } else {
                tvq_up_percent.setText("+" + percentText + "%");
                tvq_up_percent.setTextColor(Color.parseColor("#ff4e56"));
            }
        }


        // Position captured at bind time for the tap callback.
        final int pos = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickLis.onItemClick(pos);
            }
        });
    }

    /**
     * Stores the given list reference and redraws every row.
     */
    public void updateList(List<StockItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvq_up_company;
        TextView tvq_up_code;
        TextView tvq_up_price;
        TextView tvq_up_percent;

        public MyViewHolder(View view) {
            super(view);

            tvq_up_company = view.findViewById(R.id.tvq_up_company);
            tvq_up_code = view.findViewById(R.id.tvq_up_code);
            tvq_up_price = view.findViewById(R.id.tvq_up_price);
            tvq_up_percent = view.findViewById(R.id.tvq_up_percent);
        }
    }

    private OnItemOneClickListener itemClickLis;

    public void setOnRvItemInnerClickListener(OnItemOneClickListener itemClickLis) {
        this.itemClickLis = itemClickLis;
    }
}
