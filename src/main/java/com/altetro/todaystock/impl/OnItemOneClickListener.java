package com.altetro.todaystock.impl;

/**
 * 条目点击
 */
public interface OnItemOneClickListener {
    void onItemClick(int position);
}
