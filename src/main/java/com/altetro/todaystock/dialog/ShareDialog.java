package com.altetro.todaystock.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信好友或朋友圈，结果由 WXEntryActivity 处理
 */
public class ShareDialog {

    private Activity activity;
    private String title;
    private String desc;
    private String url;

    public ShareDialog(Activity activity, String title, String desc, String url) {
        this.activity = activity;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈"}, (dialog, which) -> {
                    if (which == 0) {
                        shareToWx(SendMessageToWX.Req.WXSceneSession);
                    } else {
                        shareToWx(SendMessageToWX.Req.WXSceneTimeline);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    private void shareToWx(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID"); //注册appId
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
