/*
 * Shows stock diagnosis records as rows with name, code, market, type, evaluation and a signed
 * percentage change. The change text comes from PriceLimit, which is parsed as a double, formatted
 * to two decimals and coloured by its sign. Only the "see" text in each row is clickable, and it
 * reports the row position through OnItemOneClickListener.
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
import com.altetro.todaystock.bean.ZhenGuBean;
import com.altetro.todaystock.impl.OnItemOneClickListener;

import java.text.DecimalFormat;
import java.util.List;

public class RvZhenGuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ZhenGuBean.Data> list;
    /**
     * The pattern "0.00" always gives two decimals, so 3 becomes "3.00" and 1.456 becomes "1.46".
     */
    private DecimalFormat decimalT;
    private OnItemOneClickListener itemClickListener;

    public RvZhenGuAdapter(Context context, List<ZhenGuBean.Data> list) {
        this.context = context;
        this.list = list;
        decimalT = new DecimalFormat("0.00");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zhengu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZhenGuBean.Data data = list.get(position);
        MyViewHolder mh = (MyViewHolder) holder;
        mh.tv_zgi_name.setText(data.StockName);
        mh.tv_zgi_code.setText(data.StockCode);
        mh.tv_zgi_dapan.setText(data.Grail);
        mh.tv_zgi_zf_type.setText(data.PLName);
        mh.tv_zgi_pingjia.setText(data.Evaluate);

        TextView tv = mh.tv_zgi_zhangfu;
        // PriceLimit must be a numeric string. Null throws, and non-numeric text throws
        // NumberFormatException.
        double pri = Double.parseDouble(data.PriceLimit);
        // Zero counts as a rise, so "0" shows "+0.00%" in #ff4e56. A value of "-2.3" shows
        // "-2.30%" in #20b678, because the formatter supplies the minus sign itself.
        if (pri >= 0) {
            tv.setText("+" + decimalT.format(pri) + "%");
            tv.setTextColor(Color.parseColor("#ff4e56"));
        } else {
            tv.setText(decimalT.format(pri) + "%");
            tv.setTextColor(Color.parseColor("#20b678"));
        }

        // The holder's layout position as read at bind time is captured here and passed on when
        // the row is tapped.
        final int pos = mh.getLayoutPosition();
        // The click handler is attached only if a listener is already set when the row is bound.
        // Setting the listener later affects a row only after that row is bound again.
        if (itemClickListener != null) {
            mh.tv_zgi_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(pos);
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateList(List<ZhenGuBean.Data> ls) {
        this.list = ls;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnItemOneClickListener onClickListener) {
        itemClickListener = onClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zgi_name;
        TextView tv_zgi_code;
        TextView tv_zgi_zhangfu;
        TextView tv_zgi_zf_type;
        TextView tv_zgi_dapan;
        TextView tv_zgi_see;
        TextView tv_zgi_pingjia;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_zgi_name = itemView.findViewById(R.id.tv_zgi_name);
            tv_zgi_code = itemView.findViewById(R.id.tv_zgi_code);
            tv_zgi_zhangfu = itemView.findViewById(R.id.tv_zgi_zhangfu);
            tv_zgi_zf_type = itemView.findViewById(R.id.tv_zgi_zf_type);
            tv_zgi_dapan = itemView.findViewById(R.id.tv_zgi_dapan);
            tv_zgi_see = itemView.findViewById(R.id.tv_zgi_see);
            tv_zgi_pingjia = itemView.findViewById(R.id.tv_zgi_pingjia);
        }
    }
}
