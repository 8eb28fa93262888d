/*
 * Shows a ranked stock list where each row has a rank icon, a title, a stock name and price-limit
 * text. The constructor reads once from SPUtil whether the stored user_auth contains "3". Without
 * it, rows with IsSkip == 1 show the ivVague image instead of the stock name, except at position
 * 2. Taps go to an OnItemOneClickListener with the bound position.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.TodayStockInfo;
import com.altetro.todaystock.impl.OnItemOneClickListener;
import com.altetro.todaystock.util.SPUtil;

import java.util.List;

/**
 * 脱口个股列表适配器
 */

public class RvTodayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TodayStockInfo.Data> list;
    private OnItemOneClickListener mOnItemClickListener;
    /**
     * Fixed at construction; a later change to the stored auth takes effect only in a new adapter.
     */
    private boolean hasAuth;

    public RvTodayAdapter(Context c, List<TodayStockInfo.Data> l) {
        context = c;
        list = l;
        // A substring test, so any stored value with the character 3 in it, such as "13", counts.
        hasAuth = SPUtil.getString(c, "user_auth").contains("3");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_home_list_today, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        TodayStockInfo.Data today = list.get(position);

        // Positions 0 and 1 get their own icons, and every later position shares the third one.
        if (position == 0) {
            vh.ivRank.setImageResource(R.drawable.icon_hm_stock_one);
        } else if (position == 1) {
            vh.ivRank.setImageResource(R.drawable.icon_hm_stock_two);
        } else {
            vh.ivRank.setImageResource(R.drawable.icon_hm_stock_three);
        }

        vh.tvTitle.setText(today.Title);

        // For example, with no auth and IsSkip 1, position 0 hides the name, position 2 still
        // shows it, and IsSkip 0 always shows it.
        if (!hasAuth && today.IsSkip == 1 && position != 2) {
            vh.ivVague.setVisibility(View.VISIBLE);
            vh.tvContent.setVisibility(View.GONE);
        } else {
            vh.ivVague.setVisibility(View.GONE);
            vh.tvContent.setVisibility(View.VISIBLE);
        }
        // The name is filled in even when hidden, so only visibility decides whether it is seen.
        vh.tvContent.setText(today.StockName);
        vh.tvPerc.setText(today.PriceLimit);

        // Reports the position from this bind.
        vh.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, since there is no footer or header.
        return super.getItemViewType(position);
    }

    public void updateList(List<TodayStockInfo.Data> l) {
        list = l;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnItemOneClickListener l) {
        mOnItemClickListener = l;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivRank, ivVague;
        TextView tvTitle, tvContent, tvPerc;

        public MyViewHolder(View v) {
            super(v);
            ivRank = v.findViewById(R.id.iv_td_rank);
            ivVague = v.findViewById(R.id.iv_td_vague);
            tvTitle = v.findViewById(R.id.tv_td_title);
            tvContent = v.findViewById(R.id.tv_td_content);
            tvPerc = v.findViewById(R.id.tv_td_perc);
        }
    }
}
