package com.altetro.todaystock.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.altetro.todaystock.bean.UpdateInfo;
import com.altetro.todaystock.http.HttpDownload;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnHttpLoadListener;

/**
 * 类描述：检查版本更新。保存审核状态 app_audit；有新版本时提示下载到 temp 文件夹；
 * 流程结束（没有新版本、取消、失败或下载完成）时调用 continueStep
 */

public class UpdateChecker {

    private static final String URL_VERSION = "https://api.service.example/cctv/AppService/GetVersion";

    public static void checkUpdate(final Activity activity, final UpdateLoadCallback callback) {
        OkHttpUtil.getInstance().requestGetByAsync(activity, URL_VERSION, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processVersion(activity, result, callback);
            }

            @Override
            public void onFailed(String errorMsg) {
                Log.i("wzlog", "update : " + errorMsg);
                callback.continueStep();
            }
        });
    }

    private static void processVersion(Activity activity, String json, UpdateLoadCallback callback) {
        UpdateInfo info;
        try {
            info = new Gson().fromJson(json, UpdateInfo.class);
        } catch (Exception e) {
            Log.i("wzlog", "update : " + e.toString());
            callback.continueStep();
            return;
        }
        if (info == null) {
            callback.continueStep();
            return;
        }
        //审核状态，Utils.toMiniProgram 读取
        SPUtil.put(activity, "app_audit", info.audit);
        if (info.versionCode > Utils.getVersionCode(activity)) {
            showUpdateDialog(activity, info, callback);
        } else {
            callback.continueStep();
        }
    }

    private static void showUpdateDialog(final Activity activity, final UpdateInfo info, final UpdateLoadCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.description)
                .setCancelable(false)
                .setPositiveButton("立即下载", (dialog, which) -> download(activity, info, callback))
                .setNegativeButton("以后再说", (dialog, which) -> callback.continueStep())
                .create().show();
    }

    //下载安装包到 temp 文件夹，HttpDownload 是阻塞的，放在子线程
    private static void download(final Activity activity, UpdateInfo info, final UpdateLoadCallback callback) {
        Utils.showToast(activity, "正在下载新版本");
        final String folder = Utils.getFolderPath(activity, "temp");
        final String name = "app_" + info.versionCode + ".apk";
        final HttpDownload httpDownload = new HttpDownload(info.url, folder, name, new OnHttpLoadListener() {
            //多线程下载时可能回调多次，只处理第一次
            private boolean finished = false;

            @Override
            public synchronized void onSucceed() {
                if (finished) return;
                finished = true;
                activity.runOnUiThread(callback::continueStep);
            }

            @Override
            public synchronized void onFailed(String msg) {
                if (finished) return;
                finished = true;
                activity.runOnUiThread(() -> {
                    Utils.showToast(activity, "下载失败");
                    callback.continueStep();
                });
            }
        });
        new Thread(httpDownload::downloadFromNet).start();
    }

    public interface UpdateLoadCallback {
        void continueStep();
    }
}
