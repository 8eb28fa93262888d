/*
 * Shows messages with title, content and a time text from Utils.compareDateSimple, followed by one
 * footer row when the list is non-empty. Row and footer taps go to one OnRvItemWhichClickListener
 * with which set to 1 or 0. updateList replaces the list for a full redraw, addFooterList appends
 * a page in front of the footer, and setFooterLoading and setFooterDataEnd drive the footer's
 * buffering and end states.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.MsgInfo;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

public class RvMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MsgInfo.Data> lists;

    /**
     * Created once in the constructor; every footer holder wraps this same view, so its buffering
     * and end states carry over between binds.
     */
    private FooterView footerView;
    private OnRvItemWhichClickListener onRvItemListener;
    private static final int FOOTER_TYPE = 22;
    /**
     * Index of the last message; the footer is at lastIndex + 1, so every method that changes the
     * list size updates this.
     */
    private int lastIndex;

    public RvMsgAdapter(Context context, List<MsgInfo.Data> lists) {
        this.context = context;
        this.lists = lists;
        lastIndex = this.lists.size() - 1;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = new FooterView(context);
        footerView.setLayoutParams(params);
        footerView.setText("点击加载更多");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (FOOTER_TYPE == viewType) {
            holder = new MyFooterView(footerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_msg, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer taps report which = 0 and row taps which = 1; neither path checks for null, so
        // the listener must be set before anything is tapped.
        if (position == lastIndex + 1) {
            footerView.setOnClickListener(view -> onRvItemListener.onItemClick(view, position, 0));
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            MsgInfo.Data data = lists.get(position);
            myHolder.tv_msg_title.setText(data.Title);
            myHolder.tv_msg_content.setText(data.InfoMsgContent);
            Log.i("devlog", "msg : " + data.Date);
            // The shown time is the text Utils.compareDateSimple derives from Date, not the raw
            // value logged above.
            String time = Utils.compareDateSimple(data.Date);
            myHolder.tv_msg_time.setText(time);
            myHolder.itemView.setOnClickListener(view -> {
                onRvItemListener.onItemClick(view, position, 1);
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items and no footer; otherwise one extra slot holds it, e.g. 3
        // messages give 4 items with the footer at position 3.
        int count = lists.size();
        if (count > 0) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every other position returns the default type, so onCreateViewHolder inflates
        // item_list_msg for it.
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Stores the new list reference and recomputes lastIndex before the full redraw, so the footer
     * lands after the new last row.
     */
    public void updateList(List<MsgInfo.Data> newLists) {
        this.lists = newLists;
        lastIndex = this.lists.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Appends in place of the footer: with 10 messages and 4 new ones, inserts are notified at 10
     * to 13 and the footer moves to 14; lastIndex is updated last because both notifications need
     * the old value.
     */
    public void addFooterList(List<MsgInfo.Data> list) {
        this.lists.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size());
        this.lastIndex = this.lists.size() - 1;
    }

    /**
     * Sets buffering and clears the data-end flag in the same call.
     */
    public void setFooterLoading(boolean isFooterAnim) {
        footerView.setBuffering(isFooterAnim);
        footerView.setDataEnd(false);
    }

    public void setFooterDataEnd(boolean dataOver) {
        footerView.setDataEnd(dataOver);
    }

    /**
     * iv_msg_tip is looked up here but onBindViewHolder does not set it, so it shows as the layout
     * defines it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_msg_title;
        ImageView iv_msg_tip;
        TextView tv_msg_time;
        TextView tv_msg_content;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_msg_title = itemView.findViewById(R.id.tv_msg_title);
            iv_msg_tip = itemView.findViewById(R.id.iv_msg_tip);
            tv_msg_time = itemView.findViewById(R.id.tv_msg_time);
            tv_msg_content = itemView.findViewById(R.id.tv_msg_content);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        public MyFooterView(View itemView) {
            super(itemView);
        }
    }

    public void setOnRvItemAllListener(OnRvItemWhichClickListener onRvItemListener) {
        this.onRvItemListener = onRvItemListener;
    }
}
