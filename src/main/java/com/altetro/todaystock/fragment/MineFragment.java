package com.altetro.todaystock.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.MsgActivity;
import com.altetro.todaystock.activity.WebViewActivity;
import com.altetro.todaystock.bean.MsgNumberInfo;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.util.LogTool;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 我的
 */
public class MineFragment extends Fragment {

    @BindView(R.id.iv_me_portrait)
    ImageView ivMePortrait;
    @BindView(R.id.tv_me_user)
    TextView tvMeUser;
    @BindView(R.id.tv_me_alert_num)
    TextView tvMeAlertNum;
    @BindView(R.id.rl_me_alert)
    RelativeLayout rlMeAlert;
    @BindView(R.id.tv_me_about)
    TextView tvMeAbout;
    @BindView(R.id.tv_me_exit)
    TextView tvMeExit;
    @BindView(R.id.tv_me_version)
    TextView tvMeVersion;
    @BindView(R.id.tv_me_xieyi)
    TextView tvMeXieyi;
    @BindView(R.id.tv_me_yinsi)
    TextView tvMeYinsi;
    Unbinder unbinder;

    private String userId;
    private boolean isLogined = false;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvMeVersion.setText(Utils.getVersionName(getActivity()));
    }

    /**
     * 微信登录页关闭、消息页返回时都会走这里，重新读取登录状态
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    //显示登录用户
    private void refreshUser() {
        userId = SPUtil.getString(getActivity(), "user_name");
        isLogined = SPUtil.getBoolean(getActivity(), "user_has_login", false);
        if (isLogined) {
            tvMeUser.setText(SPUtil.getString(getActivity(), "user_role"));
            Glide.with(this).load(SPUtil.getString(getActivity(), "user_portrait_url")).circleCrop().into(ivMePortrait); // circleCrop 剪裁成圆形图片
        } else {
            tvMeUser.setText("点击登录");
            Glide.with(this).clear(ivMePortrait);
            ivMePortrait.setImageResource(R.drawable.icon_portrait_def);
        }
        loadLabelCount();
    }

    /**
     * 未读消息数，与首页角标同一请求
     */
    private void loadLabelCount() {
        if (!isLogined) {
            tvMeAlertNum.setVisibility(View.GONE);
            return;
        }
        String url = "https://api.home.example/cctv/AppMessageCenter/GetMsgTotals?uid=" + userId;
        LogTool.log("me label: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    MsgNumberInfo info = new Gson().fromJson(response, MsgNumberInfo.class);
                    // The response can arrive after unbind has cleared the bound views.
                    if (tvMeAlertNum == null) return;
                    if (info.MAXIMID > 0) {
                        tvMeAlertNum.setVisibility(View.VISIBLE);
                        if (info.MAXIMID > 99) {
                            tvMeAlertNum.setText("99+");
                            tvMeAlertNum.setBackgroundResource(R.drawable.bg_dot_white_tip2);
                        } else if (info.MAXIMID > 9) {
                            tvMeAlertNum.setText(String.valueOf(info.MAXIMID));
                            tvMeAlertNum.setBackgroundResource(R.drawable.bg_dot_white_tip2);
                        } else {
                            tvMeAlertNum.setText(String.valueOf(info.MAXIMID));
                            tvMeAlertNum.setBackgroundResource(R.drawable.bg_dot_white_tip1);
                        }
                    } else {
                        tvMeAlertNum.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {}
        });
    }

    //微信登录，结果由 WXEntryActivity 接收并保存
    private void toWxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }

    //退出登录：清除登录时保存的信息
    private void logout() {
        SPUtil.put(getActivity(), "wx_openid", "");
        SPUtil.put(getActivity(), "user_role", "");
        SPUtil.put(getActivity(), "user_portrait_url", "");
        SPUtil.put(getActivity(), "user_name", "");
        SPUtil.put(getActivity(), "user_has_login", false);
        refreshUser();
    }

    private void toWebPage(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", url);
        startActivity(intent);
    }

    @OnClick({R.id.iv_me_portrait, R.id.tv_me_user, R.id.rl_me_alert, R.id.tv_me_about,
            R.id.tv_me_exit, R.id.tv_me_xieyi, R.id.tv_me_yinsi})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_me_portrait:
            case R.id.tv_me_user:
                if (!isLogined) {
                    toWxLogin();
                }
                break;
            case R.id.rl_me_alert:
                Utils.startActivity(getActivity(), MsgActivity.class);
                break;
            case R.id.tv_me_about:
                toWebPage("关于我们", "file:///android_asset/about.html");
                break;
            case R.id.tv_me_exit:
                logout();
                break;
            case R.id.tv_me_xieyi:
                toWebPage("用户协议", "file:///android_asset/agreement.html");
                break;
            case R.id.tv_me_yinsi:
                toWebPage("隐私政策", "file:///android_asset/privacy.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
