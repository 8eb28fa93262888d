/*
 * A ViewFlipper that cycles through the views given to setViews, sliding each in and out with the
 * marquee animations from resources and switching every 5000 ms once started. Each view is given a
 * click listener that reports its position in the list to the current OnItemClickListener.
 */
package com.altetro.todaystock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.altetro.todaystock.R;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    private Context mContext;
    public OnItemClickListener mOnItemClickListener;
    private boolean isSetAnimDuration = false;
    /**
     * Flip interval in ms, passed to setFlipInterval.
     */
    private int interval = 5000;
    private int animDuration = 300;

    /**
     * The only constructor takes an AttributeSet, so the view is built by inflation or with
     * explicit attributes.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) {
            animIn.setDuration(animDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) {
            animOut.setDuration(animDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     *
     * @param views
     */
    public void setViews(List<View> views) {
        // A null or empty list returns early, leaving the current views in place and not changing
        // the flipping state.
        if (null == views || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Copied into a final local so each listener keeps its own index in the given list.
            final int pos = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickListener can be called
                    // before or after setViews.
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick(v, pos);
                    }
                }
            });
            addView(views.get(i));
        }
        //开始轮播
        startFlipping();
    }

    /**
     * 点击事件回调接口
     *
     */
    public interface OnItemClickListener {
        /**
         * pos is the view's index in the list passed to setViews.
         */
        void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
