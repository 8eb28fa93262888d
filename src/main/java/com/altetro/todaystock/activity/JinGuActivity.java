/*
 * Shows one stock pick screen filled by two independent GET requests keyed by the stored user
 * name: index 0 fills the signal header and images, and index 1 fills the history list. init must
 * run before loadData, because the URLs use userId and processTop reads tag and hasAuth. The tag
 * extra picks which of three strategy field sets is shown. hasAuth decides whether the stock name
 * and code are filled in and the unlock text hidden. Tapping the unlock text opens a dialog whose
 * image launches a mini program.
 */
package com.altetro.todaystock.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.JiGuLszjAdapter;
import com.altetro.todaystock.bean.JinguBean;
import com.altetro.todaystock.bean.JinguZjBean;
import com.altetro.todaystock.dialog.CustomDialog;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;

import java.util.List;

public class JinGuActivity extends AppCompatActivity {

    @BindView(R.id.iv_jg_left)
    ImageView ivLeft;
    @BindView(R.id.tv_jg_zhibiao)
    TextView tvZhibiao;
    @BindView(R.id.tv_jg_desc)
    TextView tvDesc;
    @BindView(R.id.iv_jg_k)
    ImageView ivK;
    @BindView(R.id.iv_jg_zoushi)
    ImageView ivZoushi;
    @BindView(R.id.tv_jg_jiesuo)
    TextView tvJiesuo;
    @BindView(R.id.tv_jg_gpmc)
    TextView tvGpmc;
    @BindView(R.id.tv_jg_gpdm)
    TextView tvGpdm;
    @BindView(R.id.ll_jg_gp)
    LinearLayout llGp;
    @BindView(R.id.tv_jg_lishi)
    TextView tvLishi;
    @BindView(R.id.rv_jg)
    RecyclerView rv;
    @BindView(R.id.tv_jg_up)
    TextView tvUp;
    @BindView(R.id.tv_jg_up_time)
    TextView tvUpTime;

    /**
     * Intent extra that chooses the strategy shown: "js", "jb", or anything else, including null,
     * for the ZJM fields.
     */
    private String tag;
    /**
     * True when the stored user_auth string contains 3; set in init.
     */
    private boolean hasAuth = false;
    private String userId;
    private JiGuLszjAdapter adapter;
    private List<JinguZjBean.Data> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingu);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithResColor(this);
        init();
        // The two requests are started together and write to different views, so either may finish
        // first; a failure of either shows the same toast.
        loadData(0);
        loadData(1);
    }

    @OnClick({R.id.tv_jg_jiesuo, R.id.iv_jg_left})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_jg_left) {
            finish();
        } else if (id == R.id.tv_jg_jiesuo) {
            // The image is looked up on the dialog, not the activity, because it lives in the
            // dialog's own layout.
            Dialog dialog = CustomDialog.createDialog(this, R.layout.dialog_jingu_jiesuo);
            ImageView ivLing = dialog.findViewById(R.id.iv_jgd_ling);
            ivLing.setOnClickListener(v -> {
                Utils.toMiniProgram(this, "6");
            });
            dialog.show();
        }
    }

    private void init() {
        tag = getIntent().getStringExtra("tag");
        userId = SPUtil.getString(this, "user_name");
        String auth = SPUtil.getString(this, "user_auth");
        // Any occurrence of the character 3 in the stored value grants access; for example, "1,3"
        // does.
        hasAuth = auth.contains("3");
    }

    private void loadData(int index) {
        String url;
        if (index == 0) {
            url = "https://api.stockapp.example/cctv/AppGoldStock/GetAppGoldStock?uid=" + userId;
        } else {
            url = "https://api.stockapp.example/cctv/AppGoldStock/GetAppGoldStockOld?uid=" + userId;
        }
        Log.i("wzlog", "jg : " + index + ", " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                if (index == 0) {
                    processTop(result);
                } else {
                    processData(result);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                Utils.showToast(JinGuActivity.this, "加载失败");
            }
        });
    }

    private void processTop(String json) {
        JinguBean.Data data = new Gson().fromJson(json, JinguBean.class).data;
        tvUp.setText(data.UpSide);
        tvUpTime.setText(data.SignalTime);
        Glide.with(this).load(data.StockImage).into(ivZoushi);

        // TextUtils.equals accepts a null tag, which falls through to the ZJM set.
        if (TextUtils.equals(tag, "js")) {
            tvZhibiao.setText(data.JSMStrategy);
            tvDesc.setText(data.JSMStrategyDesc);
            Glide.with(this).load(data.JSMImageUrl).into(ivK);
        } else if (TextUtils.equals(tag, "jb")) {
            tvZhibiao.setText(data.JBMStrategy);
            tvDesc.setText(data.JBMStrategyDesc);
            Glide.with(this).load(data.JBMImageUrl).into(ivK);
        } else {
            tvZhibiao.setText(data.ZJMStrategy);
            tvDesc.setText(data.ZJMStrategyDesc);
            Glide.with(this).load(data.ZJMImageUrl).into(ivK);
        }

        // Without auth nothing here changes these views, so the stock name and code are never
        // filled.
        if (hasAuth) {
            tvJiesuo.setVisibility(View.GONE);
            llGp.setVisibility(View.VISIBLE);
            tvGpmc.setText(data.StockName);
            tvGpdm.setText(data.StockCode);
        }
    }

    private void processData(String json){
        // Builds a new layout manager and adapter on each call; it runs once per activity, since
        // loadData(1) is called only from onCreate.
        list = new Gson().fromJson(json, JinguZjBean.class).data;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setHasFixedSize(false);
        rv.setFocusable(false);
        rv.setLayoutManager(layoutManager);
        adapter = new JiGuLszjAdapter(this, list);
        rv.setAdapter(adapter);
    }
}
