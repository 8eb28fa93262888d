/*
 * Hosts a four-tab screen and runs startup work: onCreate fills the tab bar array, then builds or
 * restores the tab fragments. It then starts a login refresh, a permission check that leads to an
 * update check, push setup and an open report. All tabs share one FrameLayout; listFm, fmTags and
 * rbs use the same index, and currentFrag holds the one shown, so chooseFrag hides it and shows
 * the chosen one. init must run before initFragment and the network and push calls, since it fills
 * rbs and reads userId. Only the login reply changes stored state.
 */
package com.altetro.todaystock.activity;

import android.Manifest;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.altetro.todaystock.R;
import com.altetro.todaystock.fragment.HomeFragment;
import com.altetro.todaystock.fragment.MineFragment;
import com.altetro.todaystock.fragment.QuoteFragment;
import com.altetro.todaystock.fragment.ZixunFragment;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.receive.MyJgNotifyReceiver;
import com.altetro.todaystock.util.LogTool;
import com.altetro.todaystock.util.MyPermissionCheck;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.UpdateChecker;
import com.altetro.todaystock.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.fl_base) FrameLayout flBase;
    @BindView(R.id.tv_home) TextView tvHome;
    @BindView(R.id.tv_quote) TextView tvQuote;
    @BindView(R.id.tv_optional) TextView tvOptional;
    @BindView(R.id.tv_mine) TextView tvMine;
    @BindView(R.id.iv_gold_stock) ImageView ivGoldStock;
    @BindView(R.id.ll_base) FrameLayout llBase;

    /**
     * Tab fragments in tab order: 0 home, 1 quote, 2 optional, 3 mine, matching fmTags and rbs by
     * index.
     */
    private List<Fragment> listFm = new ArrayList<>();
    /**
     * Fragment manager tag per tab index; the tag is how initFragment finds a tab the manager
     * restored. Only the first four are used.
     */
    private String[] fmTags = {"fm_0","fm_1","fm_2","fm_3","fm_4"};
    /**
     * Tab bar views by tab index; init fills slots 0 to 3 and slot 4 stays empty.
     */
    private TextView[] rbs = new TextView[5];

    //上次按返回键的时间，2000毫秒内再次按下则退出
    private long exitTime = 0;
    private MyHandler myHandler;
    /**
     * Index of the visible tab: 0 on a fresh start, or the restored visible tab after recreation.
     */
    private int currentFrag = 0;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithResColor(this);

        this.init();
        this.initFragment();
        this.loadUserData();

        //检查权限
        this.checkPermissions();
        this.initJPush();
        this.uploadOpen();

        //使用Handler来处理消息
        myHandler = new MyHandler(this);
        // Registered with the application object so other code can reach this handler through
        // MyApp.getHandler().
        MyApp app = (MyApp) getApplication();
        app.setHandler(myHandler);

        //清空极光推送接收监听
        MyJgNotifyReceiver.receiveListeners.clear();
    }

    //参数初始化
    private void init() {
        // userId feeds the login URL, the push alias and tags, and the behavior report.
        userId = SPUtil.getString(this,"user_name");
        this.rbs[0] = tvHome;
        this.rbs[1] = tvQuote;
        this.rbs[2] = tvOptional;
        this.rbs[3] = tvMine;
        // Home starts highlighted; initFragment then clears it and highlights currentFrag, which
        // differs from 0 only after recreation.
        tvHome.setSelected(true);
    }

    //初始化fragment
    private void initFragment() {
        HomeFragment fragment0 = HomeFragment.newInstance();
        QuoteFragment fragment1 = QuoteFragment.newInstance();
        ZixunFragment fragment2 = ZixunFragment.newInstance();
        MineFragment fragment3 = MineFragment.newInstance();
        listFm.add(fragment0);
        listFm.add(fragment1);
        listFm.add(fragment2);
        listFm.add(fragment3);
        // After a recreation the manager has restored the tabs added before, with their hidden
        // state. They take the place of the new ones, and the one shown is the current tab.
        for (int i = 0; i < listFm.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(fmTags[i]);
            if (restored != null) {
                listFm.set(i, restored);
                if (!restored.isHidden()) {
                    currentFrag = i;
                }
            }
        }
        // Example: recreated while tab 2 was shown, fm_0 and fm_2 come back and fm_2 is not
        // hidden, so currentFrag is 2. Tab 0 loses its highlight and tab 2 gains it.
        rbs[0].setSelected(false);
        rbs[currentFrag].setSelected(true);
        // Adding tab 0 again under fm_0 would leave two fragments with one tag, so it is added
        // only when the manager does not already hold it.
        if (listFm.get(0).isAdded()) {
            return;
        }
        //显示第一页
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fl_base,listFm.get(0),fmTags[0]).commit();
    }

    //选择相应frag
    private void chooseFrag(int position) {
        // A tap on the current tab does nothing. Example: from tab 0, tapping Quote adds fragment1
        // under fm_1 once, hides fm_0, shows fm_1, moves the highlight and sets currentFrag to 1.
        // A later tap back on Home only hides and shows.
        if (currentFrag != position) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = listFm.get(position);
            //如果已经添加就不用再add，否则不能同时存在两个相同的tag
            if (!fragment.isAdded()) {
                beginTransaction.add(R.id.fl_base,fragment,fmTags[position]);
            }
            beginTransaction.hide(listFm.get(currentFrag)).show(fragment).commit();
            rbs[currentFrag].setSelected(false);
            rbs[position].setSelected(true);
            //重新赋值
            currentFrag = position;
        }
    }

    @OnClick({R.id.tv_home,R.id.tv_quote,R.id.tv_optional,R.id.tv_mine,R.id.iv_gold_stock})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                chooseFrag(0);
                break;
            case R.id.tv_quote:
                chooseFrag(1);
                break;
            case R.id.tv_optional:
                chooseFrag(2);
                break;
            case R.id.tv_mine:
                chooseFrag(3);
                break;
            // The gold stock button opens a mini program and reports a behavior event; the tab and
            // currentFrag stay unchanged.
            case R.id.iv_gold_stock:
                Utils.toMiniProgram(this,"9");
                Utils.uploadBehavior(userId,"领金股");
                break;
        }
    }

    //获取用户数据
    public void loadUserData() {
        // The uid is the stored user_name. Only the Auth value of the reply is used.
        String url = "https://api.service.example/cctv/AppService/ReLogin?type=0&uid=" + this.userId;
        LogTool.log("main login: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processUser(result);
            }

            // Failures are ignored, so user_auth keeps its previous value.
            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }

    /**
     * Stores the reply's Auth string under user_auth. Bad JSON or a missing Auth key is logged and
     * leaves the stored value unchanged.
     */
    private void processUser(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String auth = object.getString("Auth");
            SPUtil.put(this,"user_auth",auth);
        } catch (Exception e) {
            Log.i("wzlog","main login : "+e.toString());
        }
    }

    private void checkPermissions() {
        // Before Android M, permissions are granted at install, so the update check runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            UpdateChecker.checkUpdate(this, new MyUpdateLoadCallback());
            return;
        }
        //先检查是否有权限
        boolean result = MyPermissionCheck.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A true result leads to a request for the three permissions, and the update check then
        // waits for onRequestPermissionsResult.
        if (result) {
            //没有权限后走申请流程
            MyPermissionCheck.toRequestPermis(this, null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
            return;
        }
        UpdateChecker.checkUpdate(this, new MyUpdateLoadCallback());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides the outcome. The update check runs only when request code
        // T_ACCESS returns with that first result granted; an interrupted request has no results
        // and is ignored.
        if (requestCode == MyPermissionCheck.T_ACCESS && grantResults.length > 0) {
            // On denial the same three permissions are asked for again through a dialog, and no
            // update check runs.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //再次请求权限
                MyPermissionCheck.showShouldRequestDialog(this, null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
            } else {
                UpdateChecker.checkUpdate(this, new MyUpdateLoadCallback());
            }
        }
    }

    /**
     * Passed to each UpdateChecker.checkUpdate call. continueStep is empty, so nothing follows the
     * update check here.
     */
    private class MyUpdateLoadCallback implements UpdateChecker.UpdateLoadCallback {

        @Override
        public void continueStep() {

        }
    }

    //初始化JPush
    private void initJPush() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.app_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        // Registers this notification style under builder id 1: app logo icon, cancelled when
        // tapped, default sound.
        JPushInterface.setPushNotificationBuilder(1,builder);
        //最多十条
        JPushInterface.setLatestNotificationNumber(this,10);
        Set<String> set = new HashSet<>();
        // Tags are "0" and userId cut to its first 40 characters. Example: a 50-character id is
        // tagged by characters 0 to 39, while the alias keeps all 50.
        set.add(0+"");
        set.add(userId.length()>40? userId.substring(0,40) : userId);
        Random random = new Random();
        // One random sequence number from 0 to 999 is shared by the alias call and the tags call.
        int sequence = random.nextInt(1000);
        JPushInterface.setAlias(this, sequence, userId);
        JPushInterface.setTags(this, sequence, set);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with exitTime 0, a first Back at 10000 ms is more than 2000 apart, so a
            // toast shows and exitTime becomes 10000. Back again at 11500 is 1500 apart and
            // finishes the activity. Every key returns false without calling the superclass.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Utils.showToast(this,"再按一次退出程序");
                MainActivity.this.exitTime = System.currentTimeMillis();
            } else {
                MainActivity.this.finish();
            }
        }
        return false;
    }

    public void uploadOpen() {
        String mac;
        // From Android Q on, the id comes from Utils.getIMEI, and below it from Utils.getDeviceId.
        // Either value is sent as the mac parameter with event_type 1, and the reply is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
             mac = Utils.getIMEI(this);
        } else {
            mac = Utils.getDeviceId(this);
        }
        String url = "https://api.service.example/app/AppInterface/AndroidReport?event_type=1&mac=" + mac;
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }


    //静态内部类
    private static class MyHandler extends Handler {
        private WeakReference<MainActivity> refer;
        private MainActivity instance;
        public MyHandler(MainActivity activity) {
            refer = new WeakReference<>(activity);
            instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (instance == null) return;

        }
    }
}
