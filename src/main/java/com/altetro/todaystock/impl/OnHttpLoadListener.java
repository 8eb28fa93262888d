package com.altetro.todaystock.impl;

/**
 * 下载结果回调，在子线程中调用
 */
public interface OnHttpLoadListener {
    void onSucceed();

    void onFailed(String msg);
}
