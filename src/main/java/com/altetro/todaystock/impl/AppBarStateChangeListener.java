package com.altetro.todaystock.impl;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout 展开/收起状态监听，state：1-完全展开，-1-完全收起，0-中间状态；状态改变时才回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private int currentState = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int state;
        if (verticalOffset == 0) {
            state = 1;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = -1;
        } else {
            state = 0;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
