/*
 * A RecyclerView decoration that reads the theme's list divider drawable once and, after the
 * children are drawn, paints it under each visible item except the last. It stretches across the
 * parent width between its left and right padding.
 */
package com.altetro.todaystock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleView简单的分隔线
 */

public class DividerSimple extends RecyclerView.ItemDecoration {

    /**
     * Read from the theme in the constructor and reused for every divider through setBounds.
     */
    private Drawable mDivider;  //取默认的分割线 需要在 item上下设置padding留出空间

    //取的系统参数
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    //初始化
    public DividerSimple(Context context) {
        //获得分割线
        final TypedArray a = context.obtainStyledAttributes(ATTRS);

        // Index 0 matches the only entry in ATTRS, listDivider.
        mDivider = a.getDrawable(0);
        //必须回收
        a.recycle();
    }

    /**
     * onDrawOver runs after the items are drawn, so the divider sits on top of item content rather
     * than beneath it.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //在每个item下方画分割线，最后一个不画，因此下标只要走到 count-1
        int childCount = parent.getChildCount();
        //去掉左右padding，得到分割线的左右边界
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();


        // Only the attached children are visited; with zero or one child the loop draws nothing.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            //获得item布局参数
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //item的bottom 加上 bottomMargin
            int top = child.getBottom() + params.bottomMargin;
            //分割线的bottom=top+分割线的高度
            int bottom = top + mDivider.getIntrinsicHeight();
            //设置边界
            mDivider.setBounds(left, top, right, bottom);
            //画出
            mDivider.draw(c);
        }
    }
}
