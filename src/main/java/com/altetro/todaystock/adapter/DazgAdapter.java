/*
 * Shows a flat list where each row is a list of strings read by fixed index: 0 code, 1 name, 2
 * price, 3 a ratio shown as a percentage, 4 an amount passed through Utils.compareNumberUnit, 5
 * content text and 6 an epoch-millisecond timestamp shown as a clock time. Both formatters are
 * built once in the constructor and reused for every bind.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.Utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DazgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnRvItemWhichClickListener onClickListener;
    private Context context;
    private List<List<String>> lists;

    private SimpleDateFormat dateFormat;
    private NumberFormat numberFormat;

    public DazgAdapter(Context context, List<List<String>> lists) {
        this.context = context;
        this.lists = lists;

        // Time of day only, in the device's default time zone; the date part of the timestamp is
        // dropped.
        dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // Percent formatting multiplies by 100 and keeps at most two decimals, so "0.01234"
        // becomes 1.23% and "0.05" becomes 5%.
        numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_hm_dazg, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        List<String> list = lists.get(position);
        myViewHolder.tv_dzg_name.setText(list.get(1));
        myViewHolder.tv_dzg_code.setText(list.get(0));
        myViewHolder.tv_dzg_price.setText(list.get(2));
        // Index 3 must parse as a double and index 6 as a long; a non-numeric value throws a
        // NumberFormatException during binding.
        myViewHolder.tv_dzg_percent.setText(numberFormat.format(Double.parseDouble(list.get(3))));
        myViewHolder.tv_dzg_money.setText(Utils.compareNumberUnit(list.get(4)));

        //时间戳转为标准时间
        String time = dateFormat.format(new Date(Long.parseLong(list.get(6))));
        myViewHolder.tv_dzg_time.setText(time);

        myViewHolder.tv_dzg_content.setText(list.get(5));

        // A listener set after a row was bound reaches that row only on its next bind, and the
        // click reports the bind-time position with 0.
        if (onClickListener != null) {
            myViewHolder.itemView.setOnClickListener(v -> onClickListener.onItemClick(v, position, 0));
        }

    }

    public void updateList(List<List<String>> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dzg_name, tv_dzg_code, tv_dzg_price, tv_dzg_percent, tv_dzg_time, tv_dzg_money, tv_dzg_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_dzg_name = itemView.findViewById(R.id.tv_dzg_name);
            tv_dzg_code = itemView.findViewById(R.id.tv_dzg_code);
            tv_dzg_price = itemView.findViewById(R.id.tv_dzg_price);
            tv_dzg_percent = itemView.findViewById(R.id.tv_dzg_percent);
            tv_dzg_time = itemView.findViewById(R.id.tv_dzg_time);
            tv_dzg_money = itemView.findViewById(R.id.tv_dzg_money);
            tv_dzg_content = itemView.findViewById(R.id.tv_dzg_content);
        }

    }

    public void setOnRvItemWhichClickListener(OnRvItemWhichClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
