/*
 * Sets up the app process. The crash handler is installed on the calling thread first, then one
 * background thread initializes the X5 web kernel, JPush and JLibrary, in that order. The class
 * also holds a Handler that MainActivity sets for others to read; it stays null until then.
 */
package com.altetro.todaystock.activity;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bun.miitmdid.core.JLibrary;
import com.altetro.todaystock.util.MyCrashHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class MyApp extends Application {
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyCrashHandler.getInstance().init(getApplicationContext());

        //在子线程中初始化第三方SDK
        new Thread(){
            @Override
            public void run() {
                super.run();
                //X5初始化
                initX5();

                //注册到极光推送
                JPushInterface.init(MyApp.this);

                try {
                    // An exception here is logged and ends the thread quietly, after X5 and JPush
                    // have already run.
                    JLibrary.InitEntry(MyApp.this);
                } catch (Exception e) {
                    Log.i("wzlog","jlib e : "+e.toString());
                }

            }
        }.start();

    }

    //TBS初始化
    private void initX5() {
        // Lets X5 download its kernel without Wi-Fi. The listener and callback bodies are empty,
        // so progress and results are not acted on.
        QbSdk.setDownloadWithoutWifi(true);
        //x5内核初始化回调
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {}
            @Override
            public void onInstallFinish(int i) {}
            @Override
            public void onDownloadProgress(int i) {}
        });
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override
            public void onViewInitFinished(boolean b) {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), callback);
        // Runs after initX5Environment and makes the app use the system WebView.
        QbSdk.forceSysWebView();
    }
}
