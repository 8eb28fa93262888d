/*
 * Shows the stocks of one sector chosen by the launching intent. onCreate binds the views and
 * calls init, which reads the sector code and name, sets up the list and swipe layout and starts
 * the spinner; loadData then fetches the sector asynchronously. A response that has a stock list
 * goes through processData, which fills the header via toUiData and either updates or creates the
 * adapter, and is saved to CacheUtil under the request URL. An empty list or a failed request
 * falls back to the cached response for that URL. Each path posts REFRESH_PULL_DOWN to MyHandler,
 * which stops the spinner, and tapping a row opens StockDetailActivity for that stock.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.RvStockBanItemAdapter;
import com.altetro.todaystock.bean.BanKuaiInfo;
import com.altetro.todaystock.bean.GeGuData;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.util.CacheUtil;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 板块股票列表
 */
public class StockBankuaiListActivity extends AppCompatActivity {

    @BindView(R.id.ivd_left)
    ImageView ivdLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rvView)
    RecyclerView rvView;
    @BindView(R.id.swLayout)
    SwipeRefreshLayout swLayout;
    @BindView(R.id.tv_top_zdf)
    TextView tvTopZdf;
    @BindView(R.id.tv_top_sz)
    TextView tvTopSz;
    @BindView(R.id.tv_top_xd)
    TextView tvTopXd;
    @BindView(R.id.tv_top_pp)
    TextView tvTopPp;
    @BindView(R.id.tv_stock_name)
    TextView tvStockName;

    /**
     * Sector code from the intent extra "banCode", concatenated as is into the request URL; a
     * missing extra becomes the text "null" in the URL.
     */
    private String banCode;
    private RvStockBanItemAdapter adapter;
    /**
     * Rows last handed to the adapter; processData replaces it on each load, and the item click
     * listener indexes it by position, so it must match what the adapter shows.
     */
    private List<GeGuData> geGuLists = new ArrayList<>();

    /**
     * The only message code MyHandler acts on: it turns the swipe spinner off.
     */
    private static final int REFRESH_PULL_DOWN = 2;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_concept_item);
        // Binding has to come before init, which reads the bound views.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithColor(this, Color.parseColor("#e62735"));
        init();
        // The first load passes false so processData builds a new adapter rather than updating
        // one.
        loadData(false);
    }

    private void init() {
        banCode = getIntent().getStringExtra("banCode");
        String banName = getIntent().getStringExtra("banName");
        tvTitle.setText(banName);

        handler = new MyHandler(this);
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new MyOnSrRefreshListener());
        // The spinner shows for the first load and is cleared only through REFRESH_PULL_DOWN.
        swLayout.setRefreshing(true);

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        DividerSimple divider = new DividerSimple(this);
        rvView.addItemDecoration(divider);
        rvView.setHasFixedSize(true);
        rvView.setLayoutManager(mManager);

        ivdLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockBankuaiListActivity.this.finish();
            }
        });
    }

    private void loadData(final boolean isRefresh){
        // The same URL string is the cache key, so each sector code has its own cached response.
        String url = "https://api.stockdata.example/StockApi/AppService//GetBanKuanInfoAndCodeList?Symbol="+banCode+"&Order=desc";
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsed here only to test for a stock list; processData parses the same text
                // again.
                BanKuaiInfo mInfoBean = new Gson().fromJson(result, BanKuaiInfo.class);
                if(mInfoBean.Table.gegulist != null){
                    processData(result, isRefresh);
                    // Only responses that carry a list are written to the cache, so an empty reply
                    // never replaces earlier cached rows.
                    CacheUtil.saveCacheInfo(StockBankuaiListActivity.this, url, result);
                }else {
                    //加载缓存数据
                    String cache = CacheUtil.readCacheInfo(StockBankuaiListActivity.this, url);
                    if(!TextUtils.isEmpty(cache)) {
                        processData(cache, isRefresh);
                    }
                    // Sent even when there is no cache so the spinner still stops; processData may
                    // send it too, and a repeat just sets refreshing to false again.
                    handler.sendEmptyMessage(REFRESH_PULL_DOWN);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed request shows a toast and then tries the cached response for this URL.
                Toast.makeText(StockBankuaiListActivity.this, "网络连接错误，请稍后再试试。", Toast.LENGTH_SHORT).show();
                //加载缓存数据
                String cache = CacheUtil.readCacheInfo(StockBankuaiListActivity.this, url);
                if(!TextUtils.isEmpty(cache)) {
                    processData(cache, isRefresh);
                }
                handler.sendEmptyMessage(REFRESH_PULL_DOWN);
            }
        });
    }

    private void processData(String json, boolean isRefresh){
        BanKuaiInfo info = new Gson().fromJson(json, BanKuaiInfo.class);
        this.geGuLists = info.Table.gegulist;
        if(this.geGuLists != null) {
            toUiData(info.Table);

            // A pull refresh reuses the existing adapter; the first load, or a refresh before any
            // adapter exists, creates one and attaches the row click listener.
            if(isRefresh && this.adapter != null) {
                this.adapter.updateList(this.geGuLists);
            }else {
                this.adapter = new RvStockBanItemAdapter(this, this.geGuLists);
                this.adapter.setOnRvItemClickListener(new MyOnItemClickListener());
                rvView.setAdapter(this.adapter);
            }
        }
        handler.sendEmptyMessage(REFRESH_PULL_DOWN);
    }

    private void toUiData(BanKuaiInfo.Table table){
        // The sign is read from the text: a value containing "-" is shown as is in one colour,
        // anything else gets a "+" prefix and the other colour; for example "1.25" shows as
        // "+1.25%" and "-0.8" as "-0.8%".
        if(table.zhangdiefu.contains("-")){
            tvTopZdf.setText(table.zhangdiefu+"%");
            tvTopZdf.setTextColor(Color.parseColor("#2eba80"));
        }else {
            tvTopZdf.setText("+"+table.zhangdiefu+"%");
            tvTopZdf.setTextColor(Color.parseColor("#ff2233"));
        }
        tvTopSz.setText(table.shangzhang);
        tvTopXd.setText(table.xiadie);
        tvTopPp.setText(table.pingpan);
        tvStockName.setText(table.secname);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyOnSrRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            loadData(true);
        }
    }

    /**
     * pos indexes geGuLists, the list last given to the adapter; the stored "user_name" preference
     * is passed on as "userId".
     */
    private class MyOnItemClickListener implements RvStockBanItemAdapter.OnRvItemClickListener {
        @Override
        public void onItemClick(int pos) {
            String userId = SPUtil.getString(StockBankuaiListActivity.this, "user_name", "");
            GeGuData data = geGuLists.get(pos);
            Intent intent = new Intent(StockBankuaiListActivity.this, StockDetailActivity.class);
            intent.putExtra("code", data.seccode);
            intent.putExtra("name", data.secname);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Built in init on the main thread, so it handles messages on that thread and may change views
     * directly.
     */
    private static class MyHandler extends Handler {
        private WeakReference<StockBankuaiListActivity> refer;
        private StockBankuaiListActivity instance;

        public MyHandler(StockBankuaiListActivity activity) {
            this.refer = new WeakReference<>(activity);
            this.instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped when no activity is held.
            if(this.instance == null){
                return;
            }
            switch (msg.what){
                case REFRESH_PULL_DOWN:
                    instance.swLayout.setRefreshing(false);
                    break;
            }
        }
    }
}
