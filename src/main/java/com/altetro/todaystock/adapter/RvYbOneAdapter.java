/*
 * Shows a list of IdeaBuyBeen.Data records as rows, each with a source, title, content, clock time
 * and an unlock bar. The unlock bar is hidden when the row's PurID is above zero or when a flag,
 * read once from SPUtil in the constructor, is set. Taps on a row or on its share icon both go to
 * one OnRvItemWhichClickListener and are told apart by a code, so setOnRvItemClickListener must be
 * called before the first tap.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.SPUtil;

import java.util.List;

public class RvYbOneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnRvItemWhichClickListener onClickListener;
    private List<IdeaBuyBeen.Data> lists;
    private Context context;
    /**
     * True when the stored "user_auth" string contains the character '2' anywhere. It is read only
     * in the constructor, so a later change to that setting shows only in a new adapter.
     */
    private boolean hasAuth;

    public RvYbOneAdapter(Context context, List<IdeaBuyBeen.Data> lists) {
        this.context = context;
        this.lists = lists;
        hasAuth = SPUtil.getString(context, "user_auth").contains("2");
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_yb, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder hd = (MyViewHolder) holder;
        IdeaBuyBeen.Data data = lists.get(position);
        hd.tv_ia_source.setText(data.Source);
        hd.tv_ia_title.setText(data.TipName);
        hd.tv_ia_content.setText(data.Contents);
        // PurID>0已经购买或者已有权限
        if (data.PurID > 0 || hasAuth) {
            hd.ll_ia_jiesuo.setVisibility(View.GONE);
        } else {
            hd.ll_ia_jiesuo.setVisibility(View.VISIBLE);
            hd.tv_ia_count.setText("解锁全文(" + data.Unlock + "人已解锁)");
        }
        // 从 RegTime 末尾截取时:分
        int length = data.RegTime.length();
        // For a RegTime ending in "09:30:15", the range length-8 to length-3 picks "09:30".
        // RegTime must have at least 8 characters, or substring throws.
        hd.tv_ia_time.setText(data.RegTime.substring(length - 8, length - 3));

        // Code 1 means the row itself and code 2 the share icon. The position is the one bound
        // here and is kept until the row is bound again.
        hd.itemView.setOnClickListener(v -> onClickListener.onItemClick(v, position, 1));
        hd.iv_ia_share.setOnClickListener(v -> onClickListener.onItemClick(v, position, 2));
    }

    /**
     * Swaps in the new list reference and redraws every row. hasAuth keeps its value from the
     * constructor.
     */
    public void updateList(List<IdeaBuyBeen.Data> ls) {
        this.lists = ls;
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemWhichClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ia_title;
        TextView tv_ia_content;
        LinearLayout ll_ia_jiesuo;
        TextView tv_ia_count;
        ImageView iv_ia_suo;
        TextView tv_ia_time;
        TextView tv_ia_source;
        ImageView iv_ia_share;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ia_title = itemView.findViewById(R.id.tv_ia_title);
            tv_ia_content = itemView.findViewById(R.id.tv_ia_content);
            ll_ia_jiesuo = itemView.findViewById(R.id.ll_ia_jiesuo);
            tv_ia_count = itemView.findViewById(R.id.tv_ia_count);
            iv_ia_suo = itemView.findViewById(R.id.iv_ia_suo);
            tv_ia_time = itemView.findViewById(R.id.tv_ia_time);
            tv_ia_source = itemView.findViewById(R.id.tv_ia_source);
            iv_ia_share = itemView.findViewById(R.id.iv_ia_share);

        }
    }
}
