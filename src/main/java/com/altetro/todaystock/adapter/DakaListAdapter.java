/*
 * Lists DakaBean.Data people, each with a circular portrait, name, intro and an optional tag. It
 * uses the same footer scheme: a single footer row at lastIndex + 1, shown only when the list is
 * non-empty. Row clicks report 1 and footer clicks report 0 through one listener, which has to be
 * set before clicks arrive.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.DakaBean;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

/**
 * Description :大咖列表
 */

public class DakaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = 22;
    private Context context;
    private List<DakaBean.Data> lists;
    private FooterView footerView;
    private int lastIndex;
    /**
     * Shared Glide options: every portrait is cropped to a circle and shows the default portrait
     * drawable while it loads.
     */
    private RequestOptions reqOptions;
    private OnRvItemWhichClickListener onClickListener;

    public DakaListAdapter(Context context, List<DakaBean.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = new FooterView(context);
        footerView.setLayoutParams(layoutParams);
        footerView.setText("点击加载更多");
        reqOptions = new RequestOptions().circleCrop().placeholder(R.drawable.icon_portrait_def);
    }

    @Override
    public int getItemCount() {
        // Example: 3 people give 4 items, with the footer at position 3.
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_daka_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            // The footer's position is captured at bind time and passed with 0.
            footerView.setOnClickListener(v -> onClickListener.onItemClick(v, position, 0));
            return;
        }
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        DakaBean.Data data = lists.get(position);
        Glide.with(context).load(data.UserImage).apply(reqOptions).into(myViewHolder.iv_dk_portrait);
        myViewHolder.tv_dk_name.setText(data.TrueName);
        myViewHolder.tv_dk_intro.setText(data.UserIntro);
        // Both branches set visibility because holders are recycled: a row with a null or empty
        // UserDesc would otherwise keep a tag shown for an earlier person.
        if (TextUtils.isEmpty(data.UserDesc)) {
            myViewHolder.stv_dk_tag.setVisibility(View.GONE);
        } else {
            myViewHolder.stv_dk_tag.setVisibility(View.VISIBLE);
            myViewHolder.stv_dk_tag.setText(data.UserDesc);
        }
        // Captured once at bind time for the row's click, which is reported with 1.
        int pos = myViewHolder.getLayoutPosition();
        myViewHolder.itemView.setOnClickListener(v -> onClickListener.onItemClick(v, pos, 1));
    }


    /**
     * 更新数据
     */
    public void updateList(List<DakaBean.Data> lists) {
        this.lists = lists;
        // Keeps the footer one past the new last row; an empty list gives -1, and getItemCount
        // then hides the footer.
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * 添加Footer更多数据
     */
    public void addFooterList(List<DakaBean.Data> lists) {
        // oldCount lets the insert count include the footer when the list was empty. From 0 rows,
        // adding 5 takes the count from 0 to 6, so 6 items are inserted at position 0. From 10
        // rows, adding 5 takes it from 11 to 16, so 5 are inserted at position 10.
        int oldCount = getItemCount();
        this.lists.addAll(lists);
        // These calls run before lastIndex changes, so the insertion starts at the old footer
        // position; into an empty list the footer comes in with the rows. lastIndex then moves to
        // the new end.
        notifyItemRangeInserted(lastIndex + 1, getItemCount() - oldCount);
        // Here lists is the added batch, so the changed range covers only the new rows.
        notifyItemRangeChanged(lastIndex + 1, lists.size());
        lastIndex = this.lists.size() - 1;
    }

    /**
     * 标识是否正在加载footer是否在加载中...正在缓冲中
     */
    public void setFooterLoading(boolean isLoadingFooter) {
        // Forwards to the single footer view, so the state stays until it is set again.
        footerView.setBuffering(isLoadingFooter);
    }

    /**
     * 标识是否全部加载完毕
     */
    public void setFooterDataEnd(boolean isEnd) {
        footerView.setDataEnd(isEnd);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_dk_portrait;
        TextView tv_dk_name;
        TextView tv_dk_intro;
        SuperTextView stv_dk_tag;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_dk_portrait = itemView.findViewById(R.id.iv_dk_portrait);
            tv_dk_name = itemView.findViewById(R.id.tv_dk_name);
            tv_dk_intro = itemView.findViewById(R.id.tv_dk_intro);
            stv_dk_tag = itemView.findViewById(R.id.stv_dk_tag);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        public MyFooterView(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnRvItemWhichClickListener(OnRvItemWhichClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
