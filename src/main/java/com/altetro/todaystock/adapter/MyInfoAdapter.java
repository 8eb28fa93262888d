/*
 * Displays message entries in a RecyclerView as one styled line each (time, bracketed title,
 * content), plus a trailing footer row when the list is non-empty, and lets a row expand past
 * three lines. Taps reach an OnRvItemWhichClickListener with which = 1 for rows and 0 for the
 * footer. refreshSingleItem, given a row position, sets clickPosition and rebinds the affected
 * rows, and onBindViewHolder then expands that row and collapses the previously open one through
 * the opened field. updateList replaces the list and clears that state, addFooterList appends a
 * page above the footer, and the setFooter methods drive the shared FooterView.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.MsgInfo;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

public class MyInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MsgInfo.Data> list;
    private String userName;
    /**
     * Row most recently passed to refreshSingleItem; -2 means no row has been tapped since
     * construction or the last updateList.
     */
    private int clickPosition = -2;
    /**
     * Row currently shown expanded, or a negative value (-1 initially, -3 after a collapse) when
     * none is; refreshSingleItem treats only values of 0 or more as an open row.
     */
    private int opened = -1;

    private boolean isAllDataOver = false;
    private static final int FOOTER_TYPE = 22;
    /**
     * Index of the last data row; the footer sits at lastIndex + 1, so this must be recomputed
     * whenever the list changes size.
     */
    private int lastIndex;
    /**
     * A single footer view is built in the constructor and reused: onCreateViewHolder wraps this
     * same instance for every footer holder.
     */
    private FooterView footerView;
    private boolean isFooterAnim = false;
    private boolean isShowAnim = false;

    public MyInfoAdapter(Context context, List<MsgInfo.Data> list) {
        this.context = context;
        this.list = list;
        lastIndex = this.list.size() - 1;
        userName = SPUtil.getString(context, "user_name", "");

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = new FooterView(context);
        footerView.setLayoutParams(params);
        footerView.setText("点击加载更多");
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 items, so no footer appears; otherwise one slot is added for it,
        // e.g. 5 messages give 6 items with the footer at position 5.
        int count = list.size();
        if (count > 0) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;  //我们最后一个条目设置为Footer条目，viewType是FOOTER_TYPE
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (FOOTER_TYPE == viewType) {
            holder = new MyFooterView(footerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_lv_s, parent, false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The footer reports which = 0 and data rows report which = 1, so one listener can tell
        // them apart.
        if (position == lastIndex + 1) {
            footerView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position, 0));
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            MsgInfo.Data data = list.get(position);

            TextView tv_ih_content = myHolder.tv_ih_content;
            String msgContent = data.InfoMsgContent;
            String title = "【" + data.Title + "】";
            String msgTime = data.Date;
            // Values longer than 10 characters keep only the part after the first space, cut to 5
            // characters; one shaped like yyyy-MM-dd HH:mm:ss shows as HH:mm, while shorter values
            // are shown whole.
            if (data.Date.length() > 10) {
                msgTime = data.Date.split(" ")[1];
                if (msgTime.length() > 5) {
                    msgTime = msgTime.substring(0, 5);
                }
            }
            // Time, bracketed title and content are joined as font tags so one TextView shows
            // three colours once Html.fromHtml turns the markup into styled text.
            String content = "<font color='#dc0707'><b>" + msgTime + "</b></font>" +
                    "<font color='#333333'>&emsp" + title + "&emsp</font>" +
                    "<font color='#666666'>" + msgContent + "</font>";

            tv_ih_content.setText(Html.fromHtml(content));
            // Every bind starts at three lines, so a recycled holder never keeps another row's
            // expanded height.
            tv_ih_content.setMaxLines(3);

            int currPos = myHolder.getLayoutPosition();

            if (mOnItemClickListener != null) {
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickListener.onItemClick(view, position, 1);
                    }
                });
            }

            if (currPos == opened) {//当前正在点开的item
                tv_ih_content.setMaxLines(3);
            }

            // A tapped closed row expands and is recorded; tapping the open row again falls to the
            // else branch and sets opened to -3. Example: with row 3 open, refreshSingleItem(5)
            // rebinds 3 and 5; if 3 binds first it clears opened and 5 then becomes opened = 5,
            // and if 5 binds first it becomes opened at once and row 3 simply keeps three lines.
            if (currPos == clickPosition && clickPosition != opened) {
                tv_ih_content.setMaxLines(100);
                opened = currPos; //记录当前点开的position
            } else if (currPos == opened || currPos == clickPosition) { //当前点开的合上之后，重置
                opened = -3;
            }
        }
    }

    /**
     * Rebinds only the rows whose height may change: just pos when nothing is open or pos is the
     * open row, otherwise both the open row (to collapse) and pos (to expand).
     */
    public void refreshSingleItem(int pos) {

        clickPosition = pos;
        if (opened >= 0) { //有中途被重用的数据

            if (opened == clickPosition) { //当前点击的和中途被重用的是同一个
                notifyItemChanged(opened);
            } else {
                notifyItemChanged(opened);
                notifyItemChanged(clickPosition);
            }
        } else {
            //只有默认点开的情况
            notifyItemChanged(clickPosition);
        }
    }

    /**
     * Resetting both tap fields to their initial values means no row starts expanded after the
     * swap; lastIndex is recomputed before the full redraw so the footer position matches the new
     * size.
     */
    public void updateList(List<MsgInfo.Data> newList) {
        clickPosition = -2;
        opened = -1;
        this.list = newList;
        this.lastIndex = this.list.size() - 1;
        notifyDataSetChanged();
    }

    /**
     * Rebinding the open row first collapses it, since in onBindViewHolder it equals both opened
     * and clickPosition and opened becomes -3. Example: 10 rows plus 5 new ones notify inserts at
     * 10 to 14, and the footer moves to 15; lastIndex is updated last because both notifications
     * need the old value.
     */
    public void addFooterList(List<MsgInfo.Data> list) {
        if (opened >= 0) {
            notifyItemChanged(opened);
        }
        this.list.addAll(list);
        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size());
        this.lastIndex = this.list.size() - 1;
    }

    /**
     * Sets the footer's buffering state and clears its data-end flag in the same call.
     */
    public void setFooterLoading(boolean isFooterAnim) {
        footerView.setBuffering(isFooterAnim);
        footerView.setDataEnd(false);
    }

    public void setFooterDataEnd(boolean dataOver) {
        footerView.setDataEnd(dataOver);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ih_content;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_ih_content = itemView.findViewById(R.id.tv_ih_content);
        }
    }

    class MyFooterView extends RecyclerView.ViewHolder {
        public MyFooterView(View itemView) {
            super(itemView);
        }

    }

    /**
     * Rows get a click listener only if this was set before they are bound.
     */
    private OnRvItemWhichClickListener mOnItemClickListener;

    public void setOnRvItemClickListener(OnRvItemWhichClickListener listener) {
        mOnItemClickListener = listener;
    }

}
