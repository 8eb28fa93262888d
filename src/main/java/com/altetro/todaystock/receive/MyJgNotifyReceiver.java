package com.altetro.todaystock.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 极光推送广播接收，收到推送时通知所有监听（如首页的未读消息数）
 */
public class MyJgNotifyReceiver extends BroadcastReceiver {

    public static List<ReceiveListener> receiveListeners = new ArrayList<>();

    public static void addReceiveListener(ReceiveListener listener) {
        receiveListeners.add(listener);
    }

    //在主线程中调用
    @Override
    public void onReceive(Context context, Intent intent) {
        for (ReceiveListener listener : receiveListeners) {
            listener.onReceive();
        }
    }

    public interface ReceiveListener {
        void onReceive();
    }
}
