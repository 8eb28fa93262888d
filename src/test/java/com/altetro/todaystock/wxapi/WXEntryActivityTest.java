/*
 * Feeds WeChat responses and requests straight into WXEntryActivity's onResp and onReq. Each test
 * checks what the activity stores through SPUtil, which toast it shows, and whether it finishes. A
 * sign-in code with a known user fills the user preferences. An empty code, a failed request or an
 * error code shows a toast and closes without signing in.
 */
package com.altetro.todaystock.wxapi;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.util.SPUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WeChat's answers, handed to onResp/onReq as the WeChat SDK hands them on. */
public class WXEntryActivityTest extends AppTestCase {

    /**
     * Only the code is set; errCode keeps its default, which takes the success path.
     */
    private static SendAuth.Resp signInAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    @Test
    public void signInAnswerStoresTheWeChatUser() {
        WXEntryActivity wx = launch(WXEntryActivity.class);
        wx.onResp(signInAnswer("demo1"));
        // Finishing marks that the user lookup has ended.
        await("the user info", wx::isFinishing);
        assertEquals("wx_demo1", SPUtil.getString(wx, "wx_openid"));
        assertEquals("wx_demo1", SPUtil.getString(wx, "user_name"));
        assertEquals("演示用户甲", SPUtil.getString(wx, "user_role"));
        assertEquals("https://api.weixin.qq.com/img/head/wx_demo1.png?w=132&h=132",
                SPUtil.getString(wx, "user_portrait_url"));
        assertTrue(SPUtil.getBoolean(wx, "user_has_login", false));
    }

    @Test
    public void aRefusedCodeSignsNobodyIn() throws Exception {
        WXEntryActivity wx = launch(WXEntryActivity.class);
        // An empty code is refused and stores no user.
        wx.onResp(signInAnswer(""));
        await("the refusal to close it", wx::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString(wx, "user_name"));
        assertFalse(SPUtil.getBoolean(wx, "user_has_login", false));

        // no answer at all: the same toast, and it closes
        intercept(chain -> {
            throw new IOException("offline");
        });
        WXEntryActivity offline = launch(WXEntryActivity.class);
        offline.onResp(signInAnswer("demo2"));
        await("the failure to close it", offline::isFinishing);
        // Two toasts in all: the refusal and this failure.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(SPUtil.getBoolean(wx, "user_has_login", false));
    }

    @Test
    public void miniProgramAndShareAnswersCloseIt() {
        WXEntryActivity wx = launch(WXEntryActivity.class);
        // Mini-program and share answers close the activity at once, with no wait.
        wx.onResp(new WXLaunchMiniProgram.Resp());
        assertTrue(wx.isFinishing());
        WXEntryActivity shared = launch(WXEntryActivity.class);
        shared.onResp(new SendMessageToWX.Resp());
        assertTrue(shared.isFinishing());

        // A message that WeChat shows is only logged.
        WXEntryActivity shown = launch(WXEntryActivity.class);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("info", (String) null));
        shown.onReq(req);
        assertFalse(shown.isFinishing());
    }

    @Test
    public void errorsShowTheirToastAndClose() {
        // Each error code maps to the toast at the same index.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"发送被拒绝", "发送取消", "不支持错误", "发送返回"};
        for (int i = 0; i < codes.length; i++) {
            WXEntryActivity wx = launch(WXEntryActivity.class);
            SendAuth.Resp resp = signInAnswer("demo2");
            // The error code takes its path before the code is used, so no user is stored.
            resp.errCode = codes[i];
            wx.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
        // None of the error answers left a user name behind.
        assertEquals("", SPUtil.getString(launch(WXEntryActivity.class), "user_name"));
    }
}
