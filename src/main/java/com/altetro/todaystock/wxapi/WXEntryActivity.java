/*
 * Receives callbacks from the WeChat SDK. onCreate passes the launching intent to the SDK, which
 * calls back onReq for requests that come from WeChat or onResp for results of requests this app
 * sent earlier. A successful auth response starts a three-step chain in getWxToken: exchange the
 * code, refresh the token, then fetch the user profile. Each step's async callback issues the next
 * call using values parsed from the previous JSON reply. The last step saves the login through
 * SPUtil and closes the activity, while any failure along the way shows a toast and closes it.
 */
package com.altetro.todaystock.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.util.LogTool;
import com.altetro.todaystock.util.SPUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The SDK reads the intent and calls back onReq or onResp on this object.
        wxapi.handleIntent(getIntent(), this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("wzlog", "req : " + baseReq.getType() + ", " + baseReq.openId);

        // Only these two request types are acted on; any other type is logged and ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，
    // 会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("wzlog", "onResp baseResp : " + baseResp.getType() + ", " + baseResp.errCode + ", " + baseResp.errStr);
        // Only success codes are dispatched by type. A successful response of a type not listed
        // below does not call finish, so the activity stays open.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            switch (baseResp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    Log.i("wzlog", "resp : " + resp.errCode);
                    // Unlike the other cases, this does not finish here. Closing is left to the
                    // end of the token chain, which finishes on success or on any failure.
                    getWxToken(0, resp.code, null, null, null);
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                    String extraData = launchMiniProgramResp.extMsg;
                    finish();
                    Log.i("wzlog", "extraData : " + extraData);
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    finish();
                    break;
            }
        } else {
            // Every non-success code ends in a toast and finish. Codes not listed explicitly fall
            // to the default message.
            String result = "";
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "发送被拒绝";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "发送取消";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    result = "不支持错误";
                    break;
                default:
                    result = "发送返回";
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // index 0: 用 code 换取 token，1: 刷新 token，其余: 获取用户信息
    private void getWxToken(final int index, String code, String openId, String accessToken, String refreshToken) {
        String url = "";
        if (index == 0) {
            url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID" +
                    "&secret=" + "YOUR_WX_APP_SECRET" +
                    "&code=" + code +
                    "&grant_type=authorization_code";
        } else if (index == 1) {
            url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + "YOUR_WX_APP_ID" +
                    "&grant_type=refresh_token" +
                    "&refresh_token=" + refreshToken;
        } else {
            url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        }

        // Every step shares this callback, and index tells it which stage's reply it is parsing.
        OkHttpUtil.getInstance().requestGetByAsync(WXEntryActivity.this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject;
                try {
                    LogTool.log(index + ": response received");
                    // A body that is not valid JSON at any stage ends the login.
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    Log.i("wzlog", "wxt : " + e.toString());
                    Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                try {
                    // Example chain: the index 0 reply yields refresh_token, which is passed to
                    // index 1. That reply yields access_token and openid for index 2, whose reply
                    // carries the profile. getString throws JSONException when a key is absent, so
                    // a reply holding an error object instead of tokens lands in the catch below.
                    if (index == 0) {
                        String refreshToken = jsonObject.getString("refresh_token");
                        getWxToken(1, null, null, null, refreshToken);
                    } else if (index == 1) {
                        String accessToken = jsonObject.getString("access_token");
                        String openId = jsonObject.getString("openid");
                        getWxToken(2, null, openId, accessToken, null);
                    } else {
                        String openId = jsonObject.getString("openid");
                        String nickname = jsonObject.getString("nickname");
                        String headUrl = jsonObject.getString("headimgurl");
                        // The openid is stored under both wx_openid and user_name, the nickname
                        // under user_role, and the login flag is set to true.
                        SPUtil.put(WXEntryActivity.this, "wx_openid", openId);
                        SPUtil.put(WXEntryActivity.this, "user_role", nickname);
                        SPUtil.put(WXEntryActivity.this, "user_name", openId);
                        SPUtil.put(WXEntryActivity.this, "user_has_login", true);
                        if (!TextUtils.isEmpty(headUrl)) {
                            headUrl = headUrl.replaceFirst("http:", "https:");
                            SPUtil.put(WXEntryActivity.this, "user_portrait_url", headUrl);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    Log.i("wzlog", "wxt : " + index + ", " + e.toString());
                    Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailed(String error) {
                // A request failure at any of the three stages ends the login the same way.
                Log.i("wzlog", "wx token : " + error);
                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void goToGetMsg() {
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The message's media object must be a WXAppExtendObject for this cast to succeed.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        // The assembled text is only written to the log and is not shown on screen.
        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        Log.i("wzlog", "goToShowMsg : " + msg);
    }
}
