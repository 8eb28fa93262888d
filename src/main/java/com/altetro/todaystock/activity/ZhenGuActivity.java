/*
 * Shows a list of stocks fetched by one HTTP GET. Tapping a row opens that stock's diagnosis page
 * in a web view and sets result code 7. Tapping the search or action text opens the stock search
 * for a result, and the returned code is shown in the search field. The list field, filled by
 * processData, backs the row clicks, so clicks can only happen after a successful load.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.RvZhenGuAdapter;
import com.altetro.todaystock.bean.ZhenGuBean;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnItemOneClickListener;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;

import java.util.List;

public class ZhenGuActivity extends AppCompatActivity {
    @BindView(R.id.iv_zg_left)
    ImageView ivLeft;
    @BindView(R.id.tv_zg_search)
    TextView tvZgSearch;
    @BindView(R.id.tv_zg_do)
    TextView tvZgDo;
    @BindView(R.id.rv_zg)
    RecyclerView rvZg;

    private List<ZhenGuBean.Data> list;
    private RvZhenGuAdapter adapter;
    /**
     * Filled from the search result. Only the code is shown.
     */
    private String stockCode;
    private String stockName;
    /**
     * Read from preferences and passed to Utils.uploadBehavior when a search is started.
     */
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhengu);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithResColor(this);

        init();
        loadData();
    }

    private void init(){
        userId = SPUtil.getString(this, "user_name");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvZg.setHasFixedSize(false);
        rvZg.setFocusable(false);
        rvZg.setLayoutManager(layoutManager);
    }

    /**
     * Fetches a single unpaged list. On failure it shows a toast and leaves the list empty.
     */
    private void loadData(){
        String url = "https://app.stock.example/cctv/" +"DiagnosisShares/GetDiagnStoStar";
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result);
            }

            @Override
            public void onFailed(String errorMsg) {
                Utils.showToast(ZhenGuActivity.this,"加载失败");
            }
        });
    }

    /**
     * Builds a new adapter on each call and replaces the list that row clicks index into.
     */
    private void processData(String result){
        ZhenGuBean bean = new Gson().fromJson(result, ZhenGuBean.class);
        list = bean.data;
        adapter = new RvZhenGuAdapter(this,list);
        adapter.setOnRvItemClickListener(new MyOnItemClickListener());
        rvZg.setAdapter(adapter);
    }

    @OnClick({R.id.iv_zg_left, R.id.tv_zg_search, R.id.tv_zg_do})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zg_left:
                finish();
                break;
            case R.id.tv_zg_search:
            // Both views open the same search screen, tagged "zg".
            case R.id.tv_zg_do:
                Intent intent = new Intent(ZhenGuActivity.this, StockSearchActivity.class);
                intent.putExtra("tag","zg");
                // Request 1: the search returns the picked stock, which onActivityResult shows.
                startActivityForResult(intent, 1);
                Utils.uploadBehavior(userId,"大数据AI诊股");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1 with RESULT_OK and a non-null intent.
        if (requestCode==1&&resultCode== RESULT_OK&&data!=null){
            stockCode = data.getStringExtra("code");
            stockName = data.getStringExtra("name");
            tvZgSearch.setText(stockCode);
        }
    }

    private class MyOnItemClickListener implements OnItemOneClickListener{
        @Override
        public void onItemClick(int position) {
            ZhenGuBean.Data data = list.get(position);
            String url = "https://app.stock.example/cctv/"+"DiagnosisShares/Index?code="+data.StockCode;
            Intent intent = new Intent(ZhenGuActivity.this, WebViewActivity.class);
            intent.putExtra("path",url);
            intent.putExtra("title",data.StockName);
            startActivity(intent);

            // The activity stays open, so its caller receives result 7 only when this activity
            // finishes later.
            setResult(7);
        }
    }
}
