/*
 * Binds concept entries to RecyclerView rows, each showing a name, a signed percentage coloured by
 * its sign, and three fields from an optional nested lingzhangmodel entry. Rows are inflated from
 * one layout, updateList swaps the backing list and redraws everything, and a tap reports the row
 * position to an OnItemOneClickListener set beforehand.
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

import java.util.List;

public class MyRvStConceptAdapter extends RecyclerView.Adapter<MyRvStConceptAdapter.MyViewHolder> {
    private Context context;
    private List<StockConceptInfo.Data> list;

    public MyRvStConceptAdapter(Context context, List<StockConceptInfo.Data> list) {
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

        View view = LayoutInflater.from(context).inflate(R.layout.item_q_concept, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        StockConceptInfo.Data data = list.get(position);

        holder.tvq_con_industry.setText(data.secname);
        // zhangdiefu is parsed and shown through Double's string form, so "1.5" shows as +1.5% and
        // "2" as +2.0%; zero counts as non-negative and gets the plus and the first colour, while
        // "-0.3" shows -0.3% in the second colour. A value that does not parse throws
        // NumberFormatException.
        double percent = Double.parseDouble(data.zhangdiefu);
        if (percent >= 0) {
            holder.tvq_con_percent.setText("+" + percent + "%");
            holder.tvq_con_percent.setTextColor(Color.parseColor("#ff4e56"));
        } else {
            holder.tvq_con_percent.setText(percent + "%");
            holder.tvq_con_percent.setTextColor(Color.parseColor("#20b678"));
        }

        // Without lingzhangmodel, these three views are cleared, so a recycled holder shows no
        // other row's lead stock.
        if (data.lingzhangmodel != null) {
            holder.tvq_con_company.setText(data.lingzhangmodel.secname);
            holder.tvq_con_change.setText(data.lingzhangmodel.price);
            holder.tvq_con_percent2.setText(data.lingzhangmodel.zhangdiefu + "%");
        } else {
            holder.tvq_con_company.setText("");
            holder.tvq_con_change.setText("");
            holder.tvq_con_percent2.setText("");
        }

        // The position is read once at bind time and captured by the listener; when no listener is
        // set, setOnClickListener is not called and the holder keeps whatever listener it already
        // had.
        final int pos = holder.getLayoutPosition();
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(pos);
                }
            });
    }

    /**
     * Stores the given list reference itself, then redraws every row.
     */
    public void updateList(List<StockConceptInfo.Data> newlist) {
        this.list = newlist;
        notifyDataSetChanged();
    }

    /**
     * Caches the five TextViews of item_q_concept once per inflated view so binds avoid repeated
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvq_con_industry;
        TextView tvq_con_percent;

        TextView tvq_con_company;
        TextView tvq_con_change;
        TextView tvq_con_percent2;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvq_con_industry = itemView.findViewById(R.id.tvq_con_industry);
            tvq_con_percent = itemView.findViewById(R.id.tvq_con_percent);
            tvq_con_company = itemView.findViewById(R.id.tvq_con_company);
            tvq_con_change = itemView.findViewById(R.id.tvq_con_change);
            tvq_con_percent2 = itemView.findViewById(R.id.tvq_con_percent2);
        }
    }

    private OnItemOneClickListener itemClickListener;

    public void setOnRvItemInnerClickListener(OnItemOneClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
