/*
 * Lists news items as rows and, once there is at least one item, adds one footer row after the
 * last item. lastIndex holds the last data index, so the footer sits at lastIndex + 1, and both
 * getItemViewType and onBindViewHolder test that slot. updateList and addFooterList must keep
 * lastIndex in step with the list. A single FooterView made in the constructor backs the footer,
 * and footer taps report code 0 while row taps report code 1.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.ZixunBean;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.view.CenteredImageSpan;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

public class ZixunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZixunBean.Data> lists;
    private Context context;
    private OnRvItemWhichClickListener onClickListener;
    private static final int FOOTER_TYPE = 22;
    /**
     * This is -1 for an empty list, which puts the footer slot at 0. getItemCount is then 0, so no
     * footer is shown.
     */
    private int lastIndex;
    private FooterView footerView;

    public ZixunAdapter(Context context, List<ZixunBean.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = new FooterView(context);
        footerView.setLayoutParams(lp);
        footerView.setText("点击加载更多");
    }

    @Override
    public int getItemCount() {
        int count = lists.size();
        // Adds one for the footer, so 10 items give 11, while an empty list gives 0.
        if (count > 0) count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1)
            return FOOTER_TYPE;
        // Data rows get the default type 0, which differs from FOOTER_TYPE.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType)
            return new MyFooterView(footerView);
        View view = LayoutInflater.from(context).inflate(R.layout.item_zixun, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            // The listener is set on the shared footerView itself, and onClickListener must be set
            // before the footer is tapped.
            footerView.setOnClickListener(v -> onClickListener.onItemClick(v, position, 0));
            return;
        }
        MyViewHolder hd = (MyViewHolder) holder;
        ZixunBean.Data data = lists.get(position);
        hd.tv_zx_content.setText(data.TipDesc);
        hd.tv_zx_date.setText(data.RegTime);
        if (data.ActTag > 0) {
            // For flagged items, the span draws the placeholder "1" as the red clock icon,
            // followed by two spaces and TipName.
            SpannableStringBuilder spans = new SpannableStringBuilder("1");
            CenteredImageSpan span = new CenteredImageSpan(context, R.drawable.icon_shizhong_red);
            spans.setSpan(span, 0, "1".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.append("  ");
            spans.append(data.TipName);
            hd.tv_zx_title.setText(spans);
        } else {
            hd.tv_zx_title.setText(data.TipName);
        }
        final int pos = hd.getLayoutPosition();
        hd.itemView.setOnClickListener(v -> onClickListener.onItemClick(v, pos, 1));
    }

    public void updateList(List<ZixunBean.Data> ls) {
        this.lists = ls;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    public void addFooterList(List<ZixunBean.Data> lists) {
        // With 10 rows plus the footer, oldCount is 11; adding 5 gives 16, so 5 rows are inserted
        // at 10 and the footer moves to 15. addAll grows the adapter's list in place, which is the
        // same object passed to the constructor or updateList.
        int oldCount = getItemCount();
        this.lists.addAll(lists);
        // Uses the old lastIndex + 1, the footer's former slot, so new rows go in before the
        // footer; into an empty list the footer comes in with them. lastIndex is updated only
        // after both notifications.
        notifyItemRangeInserted(lastIndex + 1, getItemCount() - oldCount);
        // Here lists is the parameter, so the changed range covers as many rows as were added.
        notifyItemRangeChanged(lastIndex + 1, lists.size());
        lastIndex = this.lists.size() - 1;
    }

    public void setFooterLoading(boolean buffer) {
        footerView.setBuffering(buffer);
    }

    public void setFooterDataEnd(boolean end) {
        footerView.setDataEnd(end);
    }

    public void setOnRvItemClickListener(OnRvItemWhichClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        public MyFooterView(@NonNull View footerView) {
            super(footerView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zx_date;
        TextView tv_zx_title;
        TextView tv_zx_content;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_zx_date = itemView.findViewById(R.id.tv_zx_date);
            tv_zx_title = itemView.findViewById(R.id.tv_zx_title);
            tv_zx_content = itemView.findViewById(R.id.tv_zx_content);
        }
    }
}
