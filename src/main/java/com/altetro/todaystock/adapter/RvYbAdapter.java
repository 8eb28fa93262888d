/*
 * Shows an article list where each title starts with an icon image, followed by content, source,
 * time and an unlock prompt, and one trailing load-more footer. lastIndex marks the last data row
 * so that position lastIndex + 1 is the footer, and updateList and addFooterList keep it in step
 * with the list. The constructor's string s picks the title icon and is the substring checked in
 * stored user_auth. Clicks go to one OnRvItemWhichClickListener with code 0 for the footer, 1 for
 * a row and 2 for the share icon.
 */
package com.altetro.todaystock.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.view.CenteredImageSpan;
import com.altetro.todaystock.view.FooterView;

import java.util.List;

/**
 * 淘金列表适配器
 */

public class RvYbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int FOOTER_TYPE = 22;
    private Context context;
    private List<IdeaBuyBeen.Data> lists;
    /**
     * A value of "2" selects the icon_item_yanbao icon, and any other value selects
     * icon_item_zhidao.
     */
    private String tag;

    /**
     * Always lists.size() - 1; with 8 rows the footer is position 8, and an empty list gives -1
     * and no items at all.
     */
    private int lastIndex;

    private FooterView footerView;
    private OnRvItemWhichClickListener onClickListener;
    private boolean hasAuth;

    public RvYbAdapter(Context c, List<IdeaBuyBeen.Data> l, String s) {
        context = c;
        lists = l;
        lastIndex = lists.size() - 1;
        tag = s;

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView = new FooterView(c);
        footerView.setLayoutParams(param);
        footerView.setText("点击加载更多");

        // True when the stored auth string contains the tag as a substring; it is read once here.
        hasAuth = SPUtil.getString(c, "user_auth").contains(s);
    }

    @Override
    public int getItemCount() {
        int count = lists.size();
        // The footer is added only when there is data, so 0 rows give 0 items and 7 rows give 8.
        if (count > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == lastIndex + 1) {
            return FOOTER_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FOOTER_TYPE == viewType) {
            // Every footer holder wraps the one footerView built in the constructor.
            return new MyFooterView(footerView);
        } else {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.item_list_yb, parent, false);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == lastIndex + 1) {
            footerView.setOnClickListener(v -> {
                // Footer taps report code 0.
                onClickListener.onItemClick(v, position, 0);
            });
            return;
        }

        MyViewHolder vh = (MyViewHolder) holder;
        IdeaBuyBeen.Data d = lists.get(position);
        vh.tv_ia_source.setText(d.Source);

        //处理标题，添加Icon
        SpannableStringBuilder ssb;
        ImageSpan iSpan;
        // The single placeholder character at index 0 is covered by the image span over 0..1, then
        // two spaces and TipName follow, so the icon leads the title text.
        ssb = new SpannableStringBuilder("1");
        if (TextUtils.equals(tag, "2")) {
            iSpan = new CenteredImageSpan(context, R.drawable.icon_item_yanbao);
        } else {
            iSpan = new CenteredImageSpan(context, R.drawable.icon_item_zhidao);
        }
        ssb.setSpan(iSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("  ");
        ssb.append(d.TipName);
        vh.tv_ia_title.setText(ssb);

        vh.tv_ia_content.setText(d.Contents);

        // The unlock bar is hidden when PurID is above 0 or the user has auth for this tag;
        // otherwise it shows the Unlock count.
        if (d.PurID > 0 || hasAuth) {
            vh.ll_ia_jiesuo.setVisibility(View.GONE);
        } else {
            vh.ll_ia_jiesuo.setVisibility(View.VISIBLE);
            vh.tv_ia_count.setText("解锁全文(" + d.Unlock + "人已解锁)");
        }

        //时间分割
        int len = d.RegTime.length();
        // Keeps the five characters ending three before the end, so a RegTime ending in "14:05:30"
        // shows "14:05"; strings shorter than 8 characters throw StringIndexOutOfBoundsException.
        String subTime = d.RegTime.substring(len - 8, len - 3);
        vh.tv_ia_time.setText(subTime);

        // Row taps report code 1, and taps on the share icon report code 2.
        vh.itemView.setOnClickListener(v -> {
            onClickListener.onItemClick(v, position, 1);
        });

        vh.iv_ia_share.setOnClickListener(v -> {
            onClickListener.onItemClick(v, position, 2);
        });
    }

    public void updateList(List<IdeaBuyBeen.Data> l) {
        lists = l;
        lastIndex = lists.size() - 1;
        notifyDataSetChanged();
    }

    public void addFooterList(List<IdeaBuyBeen.Data> list) {
        // The list is grown in place, and the notify ranges start at the old lastIndex + 1 before
        // lastIndex moves. For example, with 10 rows plus 5, positions 10 to 14 are inserted and
        // the footer moves to 15.
        lists.addAll(list);

        notifyItemRangeInserted(lastIndex + 1, list.size());
        notifyItemRangeChanged(lastIndex + 1, list.size());

        lastIndex = lists.size() - 1;
    }

    public void setFooterLoading(boolean b) {
        footerView.setBuffering(b);
        // Changing the loading state also clears the data-end flag.
        footerView.setDataEnd(false);
    }

    public void setFooterDataEnd(boolean end) {
        footerView.setDataEnd(end);
        // true also hides the footer view; false leaves its visibility as it is.
        if (end){
            footerView.setVisibility(View.GONE);
        }
    }

    public void setOnRvItemClickListener(OnRvItemWhichClickListener l) {
        onClickListener = l;
    }

    /**
     * Caches the views of item_list_yb, including the unlock bar and the share icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ia_title, tv_ia_content, tv_ia_count, tv_ia_time, tv_ia_source;
        LinearLayout ll_ia_jiesuo;
        ImageView iv_ia_suo, iv_ia_share;

        public MyViewHolder(View v) {
            super(v);
            tv_ia_title = v.findViewById(R.id.tv_ia_title);
            tv_ia_content = v.findViewById(R.id.tv_ia_content);
            ll_ia_jiesuo = v.findViewById(R.id.ll_ia_jiesuo);
            tv_ia_count = v.findViewById(R.id.tv_ia_count);
            iv_ia_suo = v.findViewById(R.id.iv_ia_suo);
            tv_ia_time = v.findViewById(R.id.tv_ia_time);
            tv_ia_source = v.findViewById(R.id.tv_ia_source);
            iv_ia_share = v.findViewById(R.id.iv_ia_share);
        }
    }

    /**
     * Holder for the shared footer view; it needs no fields.
     */
    class MyFooterView extends RecyclerView.ViewHolder {

        public MyFooterView(View v) {
            super(v);
        }
    }
}
