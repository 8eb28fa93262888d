/*
 * Shows one of five ranked lists chosen by the "index" extra. Indices 0 and 1 are sector lists and
 * 2 to 4 are stock lists. init sets the title, URL and column headers. loadData fetches through
 * OkHttpUtil, and processData parses the JSON with Gson into sectorList or stockList, then creates
 * or updates the matching adapter. The handler stops the swipe spinner after both success and
 * failure. Item taps open a sector or stock screen using the code and name at that position.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.MyRvStUpAdapter;
import com.altetro.todaystock.adapter.RvStockAreaListAdapter;
import com.altetro.todaystock.bean.StockConceptInfo;
import com.altetro.todaystock.bean.StockItemBean;
import com.altetro.todaystock.bean.StockListUp;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnItemOneClickListener;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.view.DividerSimple;

import java.lang.ref.WeakReference;
import java.util.List;

public class StockAreaListActivity extends AppCompatActivity {
	@BindView(R.id.iv_su_left) ImageView ivSuLeft;
	@BindView(R.id.tv_su_title) TextView tvSuTitle;
	@BindView(R.id.tv_su_top1) TextView tvSuTop1;
	@BindView(R.id.tv_su_top2) TextView tvSuTop2;
	@BindView(R.id.tv_su_top3) TextView tvSuTop3;
	@BindView(R.id.rv_su) RecyclerView rvSu;
	@BindView(R.id.swl_su) SwipeRefreshLayout swlSu;
	
	/**
	 * The handler's only message code, sent to stop the swipe-refresh spinner.
	 */
	private final static int REFRESH_PULL_DOWN = 2;

	private String url;
	/**
	 * Ranges over 0 to 4; any other value matches no case in init and leaves url and the title
	 * unset.
	 */
	private int mIndex;
	private MyHandler handler;
	private RvStockAreaListAdapter sectorAdapter;
	private MyRvStUpAdapter stockAdapter;
	private List<StockConceptInfo.Data> sectorList;
	private List<StockItemBean> stockList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stockup_list);
		ButterKnife.bind(this);
		StatusBarUtils.setStatusBarWithColor(this, Color.parseColor("#e62735"));
		init();
		loadData(false);
	}

	private void init(){
		// A missing extra defaults to 0, the first sector list.
		mIndex = getIntent().getIntExtra("index",0);
		switch (mIndex){
			case 0:
				tvSuTitle.setText("热门概念");
				url = "https://api.stock-data.example/StockApi/AppService//GetBanKuanOrder?type=2&order=desc&top=100";
				break;
			case 1:
				tvSuTitle.setText("热门行业");
				url = "https://api.stock-data.example/StockApi/AppService//GetBanKuanOrder?type=1&order=desc&top=100";
				break;
			case 2:
				tvSuTitle.setText("涨幅榜");
				url = "https://api.stock-data.example/StockApi/AppService//GetCodeOrder?order=zfb&top=100";
				break;
			case 3:
				tvSuTitle.setText("跌幅榜");
				url = "https://api.stock-data.example/StockApi/AppService//GetCodeOrder?order=dfb&top=100";
				break;
			case 4:
				tvSuTitle.setText("振幅榜");
				url = "https://api.stock-data.example/StockApi/AppService//GetCodeOrder?order=zhenfb&top=100";
				break;
		}

		// Indices 2 to 4 relabel the three headers for stock columns; 0 and 1 keep the layout's
		// own headers.
		if(mIndex > 1){
			tvSuTop1.setText("股票代码");
			tvSuTop2.setText("最新价");
			tvSuTop3.setText("涨跌幅");
		}

		handler = new MyHandler(this);
		swlSu.setColorSchemeResources(R.color.blue, R.color.green);
		swlSu.setOnRefreshListener(new MyOnSrRefreshListener());
		// The spinner is turned on for the first load too, not only for pull-downs, and is turned
		// off through the handler.
		swlSu.setRefreshing(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		DividerSimple dividerSimple = new DividerSimple(this);
		rvSu.addItemDecoration(dividerSimple);
		rvSu.setHasFixedSize(true);
		rvSu.setLayoutManager(linearLayoutManager);

		ivSuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void loadData(final boolean isRefresh){
		OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
			@Override
			public void onSuccess(String str) {
				processData(str,isRefresh);
			}

			@Override
			public void onFailed(String str) {
				// On failure only the spinner is stopped; the list keeps whatever it showed
				// before.
				handler.sendEmptyMessage(REFRESH_PULL_DOWN);
			}
		});
	}

	private void processData(String str,boolean isRefresh){
		// The same split as init: sector indices parse the Table list of StockConceptInfo, and
		// stock indices parse a Table object holding three lists.
		if(mIndex < 2) {//板块
			sectorList = new Gson().fromJson(str, StockConceptInfo.class).Table;
			// A refresh swaps the list in the adapter made by an earlier load; the first load, or a
			// refresh after it failed, creates and attaches an adapter.
			if(isRefresh && sectorAdapter != null){
				sectorAdapter.updateList(sectorList);
			}else {
				sectorAdapter = new RvStockAreaListAdapter(this, sectorList);
				sectorAdapter.setOnRvItemClickListener(new MyOnItemClickListener());
				rvSu.setAdapter(sectorAdapter);
			}
		}else{
			StockListUp.Data data = new Gson().fromJson(str, StockListUp.class).Table;
			// Picks one of the three lists by index; for example index 3 uses diefubang and index
			// 4 falls to zhenfubang.
			if(mIndex == 2) {//涨幅榜
				stockList = data.zhangfubang;
			}else if(mIndex == 3){
				stockList = data.diefubang;
			}else{
				stockList = data.zhenfubang;
			}
			if(isRefresh && stockAdapter != null){
				stockAdapter.updateList(stockList);
			}else {
				stockAdapter = new MyRvStUpAdapter(this, stockList);
				stockAdapter.setOnRvItemInnerClickListener(new MyOnItemClickListener());
				rvSu.setAdapter(stockAdapter);
			}
		}
		// Sent only after the adapter holds the new data, so the spinner disappears once the list
		// is current.
		handler.sendEmptyMessage(REFRESH_PULL_DOWN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * One listener class serves both adapter types and uses mIndex to decide which list and screen
	 * the position refers to.
	 */
	private class MyOnItemClickListener implements OnItemOneClickListener{

		@Override
		public void onItemClick(int position) {
			if(mIndex < 2){
				// sectorList and stockList are replaced on every load, so the position is read against
				// the list last handed to the adapter.
				StockConceptInfo.Data data = sectorList.get(position);
				// The sector's code and name go to the sector screen under the keys "banCode" and
				// "banName".
				Intent intent = new Intent(StockAreaListActivity.this, StockBankuaiListActivity.class);
				intent.putExtra("banCode",data.seccode);
				intent.putExtra("banName",data.secname);
				startActivity(intent);
			}else{
				StockItemBean bean = stockList.get(position);
				// Stock rows pass their name and code to StockDetailActivity under "name" and
				// "code".
				Intent intent = new Intent(StockAreaListActivity.this,StockDetailActivity.class);
				intent.putExtra("name",bean.secname);
				intent.putExtra("code",bean.seccode);
				startActivity(intent);
			}
		}
	}

	/**
	 * Pull-down passes true so an existing adapter is updated in place rather than replaced.
	 */
	private class MyOnSrRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
		@Override
		public void onRefresh() {
			loadData(true);
		}
	}

	/**
	 * Stops the spinner on REFRESH_PULL_DOWN and ignores every other message.
	 */
	private static class MyHandler extends Handler{
		private WeakReference<StockAreaListActivity> refer;
		private StockAreaListActivity instance;

		public MyHandler(StockAreaListActivity activity){
			refer = new WeakReference<>(activity);
			instance = refer.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(instance == null) return;

			switch (msg.what){
				case REFRESH_PULL_DOWN:
					// instance is read from the weak reference once, in the constructor.
					instance.swlSu.setRefreshing(false);
					break;
				default:
					break;
			}
		}
	}
}
