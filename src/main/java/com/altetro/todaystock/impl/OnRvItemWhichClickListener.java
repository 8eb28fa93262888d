package com.altetro.todaystock.impl;

import android.view.View;

/**
 * 条目中某个位置的点击，which：0-底部加载更多，1-条目，2-分享
 */
public interface OnRvItemWhichClickListener {
    void onItemClick(View view, int position, int which);
}
