/*
 * Binds watched-stock entries to RecyclerView tiles showing name, price, change and percent change
 * with two decimals, and colours each whole tile by the sign of the percent change. updateList
 * swaps the backing list and redraws all tiles, and a tap on any tile reports its position to the
 * OnItemOneClickListener, which has to be set before the first tap.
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
import com.altetro.todaystock.bean.ZiXuanGuInfo;
import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class MyRvStDefAdapter extends RecyclerView.Adapter<MyRvStDefAdapter.MyViewHolder> {
    private Context context;
    private List<ZiXuanGuInfo.Data> dataList;

    public MyRvStDefAdapter(Context context, List<ZiXuanGuInfo.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_q_def, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The pattern always prints two decimals, e.g. "3.456" shows as 3.46 and "5" as 5.00; a
        // new formatter is created on each bind.
        DecimalFormat df = new DecimalFormat("0.00");
        ZiXuanGuInfo.Data data = dataList.get(position);

        View itemView = holder.itemView;
        holder.tvq_def_name.setText(data.secname);
        holder.tvq_def_price.setText(df.format(Double.parseDouble(data.price)));//保留两位小数
        // The sign test reads the raw string, not the parsed number: a value containing a minus
        // keeps the minus the formatter prints, e.g. "-1.2" shows -1.20, while anything else gets
        // an explicit plus, so "0" shows +0.00.
        if (data.zhangdie.contains("-")) {

            holder.tvq_def_change.setText(df.format(Double.parseDouble(data.zhangdie)));
        } else {
            holder.tvq_def_change.setText("+" + df.format(Double.parseDouble(data.zhangdie)));
        }
        // The percent string alone picks the tile background; the change field above has no effect
        // on the colour.
        if (data.zhangdiefu.contains("-")) {
            holder.tvq_def_percent.setText(df.format(Double.parseDouble(data.zhangdiefu)) + "%");
            itemView.setBackgroundColor(Color.parseColor("#20b678"));
        } else {
            holder.tvq_def_percent.setText("+" + df.format(Double.parseDouble(data.zhangdiefu)) + "%");
            itemView.setBackgroundColor(Color.parseColor("#ff4e56"));
        }


        // Position captured at bind time and passed to the tap callback.
        final int pos = holder.getLayoutPosition();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(pos);
            }
        });
    }

    /**
     * Stores the given list reference and redraws every tile.
     */
    public void updateList(List<ZiXuanGuInfo.Data> newlist) {
        this.dataList = newlist;
        notifyDataSetChanged();
    }

    /**
     * Caches the four TextViews of item_q_def once per inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvq_def_name;
        TextView tvq_def_price;
        TextView tvq_def_change;
        TextView tvq_def_percent;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvq_def_name = itemView.findViewById(R.id.tvq_def_name);
            tvq_def_price = itemView.findViewById(R.id.tvq_def_price);
            tvq_def_change = itemView.findViewById(R.id.tvq_def_change);
            tvq_def_percent = itemView.findViewById(R.id.tvq_def_percent);
        }
    }

    private OnItemOneClickListener itemClickListener;

    public void setOnRvItemClickListener(OnItemOneClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
