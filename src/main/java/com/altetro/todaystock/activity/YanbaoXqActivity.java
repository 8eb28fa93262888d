/*
 * Shows one report entry's title, date and content, either from the entry passed by the list
 * screen or fetched by id. init reads the extras and the "user_auth" preference, then calls
 * processData directly or after loadData's request returns. processData shows the whole content
 * when the entry is bought or the preference contains lab; otherwise it cuts the content to 8
 * lines and shows tvJiesuo. tvJiesuo and ivLingqu open a mini program through Utils and report the
 * tap with uploadBehavior.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altetro.todaystock.R;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;

import org.json.JSONObject;

/**
 * 研报详情
 */

public class YanbaoXqActivity extends AppCompatActivity {

    @BindView(R.id.iv_yx_left)
    ImageView ivLeft;
    @BindView(R.id.tv_yx_biaoti)
    TextView tvBiaoti;
    @BindView(R.id.tv_yx_date)
    TextView tvDate;
    @BindView(R.id.tv_yx_content)
    TextView tvContent;
    @BindView(R.id.iv_yx_pic)
    ImageView ivPic;
    @BindView(R.id.tv_yx_jiesuo)
    TextView tvJiesuo;
    @BindView(R.id.iv_yx_lingqu)
    ImageView ivLingqu;
    /**
     * Entry shown by processData; it is set from the "data" extra or rebuilt by loadData.
     */
    private IdeaBuyBeen.Data mData;
    private boolean isViewCreate = false;
    private String userId;
    private String lab;
    /**
     * True when the "user_auth" preference contains lab; YanbaoActivity passes "2".
     */
    private boolean hasAuth;
    /**
     * Entry id from the "id" extra; 0 means the passed entry is shown without a request.
     */
    private int itemId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_xq);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithColor(this, 0xff46475b);
        isViewCreate = true;

        init();
    }

    private void init() {
        Intent intent = getIntent();
        mData = (IdeaBuyBeen.Data) intent.getSerializableExtra("data");
        lab = intent.getStringExtra("lab");
        // Without an "id" extra getIntExtra returns 0; YanbaoActivity puts no id, so its entries
        // take the processData path with the passed data.
        itemId = intent.getIntExtra("id", 0);
        String auth = SPUtil.getString(this, "user_auth");
        hasAuth = auth.contains(lab);
        userId = SPUtil.getString(this, "user_name");
        if (itemId == 0) {
            processData();
        } else {
            loadData(String.valueOf(itemId));
        }
    }

    private void loadData(String id) {
        String url = "https://app.host.example/cctv/AppHotTip/GetAppHotTipByID?TipID=" + id;
        Log.i("wzlog", "ybxq : " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String title = object.getString("TipName");
                    String content = object.getString("Contents");
                    String date = object.getString("RegTime");
                    // The response fills only id, name, contents and time into a fresh entry,
                    // which replaces whatever came from the data extra.
                    mData = new IdeaBuyBeen.Data();
                    mData.TipID = itemId;
                    mData.TipName = title;
                    mData.Contents = content;
                    mData.RegTime = date;
                    processData();
                } catch (Exception e) {
                    Log.i("wzlog", "ybxq e : " + e.toString());
                }
            }

            @Override
            public void onFailed(String info) {

            }
        });
    }

    private void processData() {
        if (!isViewCreate) {
            return;
        }
        // If mData is null, as with neither a data nor an id extra, the catch logs the exception
        // and the views keep their current content.
        try {
            tvBiaoti.setText(mData.TipName);
            tvDate.setText(mData.RegTime);
            tvContent.setText(mData.Contents);
            if (mData.PurID > 0 || hasAuth) {//已购买
                tvJiesuo.setVisibility(View.GONE);
            } else {//未购买
                tvContent.setMaxLines(8);
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                tvJiesuo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.i("wzlog", "ybxq: : " + e.toString());
        }
    }

    @OnClick({R.id.iv_yx_left, R.id.tv_yx_jiesuo, R.id.iv_yx_lingqu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_yx_left:
                finish();
                break;
            case R.id.tv_yx_jiesuo:
                // lab "2" maps to type "7" and its model name; any other lab, including null, maps
                // to "8" and the other name.
                String type = TextUtils.equals(lab, "2") ? "7" : "8";
                Utils.toMiniProgram(this, type);
                String modelName = TextUtils.equals(lab, "2") ? "脱水研报" : "早知道";
                Utils.uploadBehavior(userId, modelName);
                break;
            case R.id.iv_yx_lingqu:
                Utils.toMiniProgram(this, "10");
                Utils.uploadBehavior(userId, "领取严选股票");
                break;
        }
    }
}
