/*
 * Shows a list of LunshiBean.Data posts in a RecyclerView, with one "load more" footer row after
 * them once the list is non-empty. The footer sits at position lastIndex + 1, so getItemViewType,
 * onBindViewHolder and both list-changing methods depend on lastIndex staying equal to
 * lists.size() - 1. Clicks on a row, its share icon and the footer all go to one
 * OnRvItemWhichClickListener, told apart by a third argument of 1, 2 and 0. That listener has to
 * be set before any click arrives.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.LunshiBean;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.view.CenteredImageSpan;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

public class DakaIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<LunshiBean.Data> lists;
    private FooterView footerView;
    /**
     * Index of the last data row, with the footer one past it: 10 rows give lastIndex 9 and the
     * footer at position 10.
     */
    private int lastIndex;
    private OnRvItemWhichClickListener onClickListener;

    public DakaIntroAdapter(Context context, List<LunshiBean.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One footer view is built here and kept for the adapter's lifetime, so loading and end
        // state set on it survive rebinding.
        footerView = new FooterView(context);
        footerView.setLayoutParams(layoutParams);
        footerView.setText("点击加载更多");
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; otherwise one extra slot holds it, so
        // 10 rows give 11 items.
        return lists.size() == 0 ? 0 : lists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            return new MyFooterView(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_daka_intro, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            footerView.setOnClickListener(v -> onClickListener.onItemClick(v, position, 0));
            return;
        }

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        LunshiBean.Data data = lists.get(position);
        // The single character is a placeholder that the image span covers over range [0, 1),
        // putting the icon before two spaces and the title.
        SpannableStringBuilder builder = new SpannableStringBuilder("1");
        builder.setSpan(new CenteredImageSpan(context, R.drawable.icon_jingxuan), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("  ").append(data.PostTitle);
        myViewHolder.tv_idd_title.setText(builder);
        myViewHolder.tv_idd_content.setText(data.PostContent);
        myViewHolder.tv_idd_date.setText(data.RegTime);

        // The position is read once at bind time and captured by both click lambdas, reported with
        // 1 for the row and 2 for the share icon.
        int pos = myViewHolder.getLayoutPosition();
        myViewHolder.itemView.setOnClickListener(v -> {
            onClickListener.onItemClick(v, pos, 1);
        });

        myViewHolder.iv_idd_share.setOnClickListener(v -> {
            onClickListener.onItemClick(v, pos, 2);
        });
    }


    /**
     * 更新数据
     */
    public void updateList(List<LunshiBean.Data> lists) {
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * 添加Footer更多数据
     */
    public void addFooterList(List<LunshiBean.Data> lists) {
        // Here lists is the new batch and not the field, so both notify ranges start at the old
        // footer slot and cover only the added rows; lastIndex moves only after them. Example: 10
        // rows plus 5 give an insert of 5 at position 10, and the footer ends up at 15.
        this.lists.addAll(lists);
        notifyItemRangeInserted(lastIndex + 1, lists.size());
        notifyItemRangeChanged(lastIndex + 1, lists.size());
        lastIndex = this.lists.size() - 1;
    }

    /**
     * 标识是否正在加载footer是否在加载中...正在缓冲中
     */
    public void setFooterLoading(boolean isLoadingFooter) {
        footerView.setBuffering(isLoadingFooter);
    }

    /**
     * 标识是否全部加载完毕
     */
    public void setFooterDataEnd(boolean isEnd) {
        footerView.setDataEnd(isEnd);
    }

    public void setOnRvItemClickListener(OnRvItemWhichClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_idd_date;
        TextView tv_idd_title;
        TextView tv_idd_content;
        ImageView iv_idd_share;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_idd_date = itemView.findViewById(R.id.tv_idd_date);
            tv_idd_title = itemView.findViewById(R.id.tv_idd_title);
            tv_idd_content = itemView.findViewById(R.id.tv_idd_content);
            iv_idd_share = itemView.findViewById(R.id.iv_idd_share);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        public MyFooterView(@NonNull View itemView) {
            super(itemView);
        }
    }
}
