/*
 * Shows a market-quotes screen with four sections: index quotes, top concept and industry sectors,
 * and the gainer, loser and swing rankings. Four Runnables fetch JSON on ThreadScheduledManager
 * threads and post the raw string to MyHandler, which calls the matching process method on the
 * main thread. Each process method caches a non-empty response under its URL or falls back to the
 * cache, parses it with Gson, builds the RecyclerView adapter the first time and afterwards only
 * swaps its list. checkStockTime starts the fetches on resume or when the fragment is shown, while
 * pause, hide and view destruction stop them or drop pending messages.
 */
package com.altetro.todaystock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.MainActivity;
import com.altetro.todaystock.activity.StockAreaListActivity;
import com.altetro.todaystock.activity.StockBankuaiListActivity;
import com.altetro.todaystock.activity.StockDetailActivity;
import com.altetro.todaystock.adapter.MyRvStConceptAdapter;
import com.altetro.todaystock.adapter.MyRvStDefAdapter;
import com.altetro.todaystock.adapter.MyRvStUpAdapter;
import com.altetro.todaystock.bean.StockConceptInfo;
import com.altetro.todaystock.bean.StockItemBean;
import com.altetro.todaystock.bean.StockListUp;
import com.altetro.todaystock.bean.ZiXuanGuInfo;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.impl.OnItemOneClickListener;
import com.altetro.todaystock.util.CacheUtil;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.ThreadScheduledManager;
import com.altetro.todaystock.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情页面
 */
public class QuoteHqFragment extends Fragment {
    /**
     * Message codes that MyHandler.handleMessage routes; each fetch Runnable posts exactly one of
     * these first four.
     */
    private static final int STOCK_REFRESH = 11;//实时指数行情刷新
    private static final int STOCK_CEPT = 12;//实时概念板块刷新
    private static final int STOCK_HANG = 13;//实时行业板块刷新
    private static final int STOCK_UP = 14;//实时涨跌数据
    /**
     * Sent from one place only, when the first index result builds its grid, to stop the spinner
     * that init turns on.
     */
    private static final int REFRESH_PULL_FINISH = 21;

    /**
     * Each URL is both the request address and the CacheUtil key for its last non-empty response,
     * so changing a URL means its earlier cached response is no longer found.
     */
    private static final String urlDef = "https://quote-api.example/StockApi/AppService/GetZhiShuList?Symbols=000001.sh,399001.sz,399006.sz";
    /**
     * type=2 feeds the concept grid and type=1 (urlHang) feeds the industry grid; both parse as
     * StockConceptInfo and ask for top=3 rows, which fill one row of the three-column grid.
     */
    private static final String urlConce = "https://quote-api.example/StockApi/AppService/GetBanKuanOrder?type=2&order=desc&top=3";
    private static final String urlHang = "https://quote-api.example/StockApi/AppService/GetBanKuanOrder?type=1&order=desc&top=3";
    /**
     * One response carries all three rankings (zhangfubang, diefubang, zhenfubang), top 5
     * requested, and processZdData splits it into three lists.
     */
    private static final String urlUp = "https://quote-api.example/StockApi/AppService/GetCodeOrder?order=zfb,dfb,zhenfb&top=5";  //涨幅 跌幅 振幅

    @BindView(R.id.rv_q_def) RecyclerView rvQDef;
    @BindView(R.id.tv_q_concept) TextView tvQConcept;
    @BindView(R.id.rv_q_concept) RecyclerView rvQConcept;
    @BindView(R.id.tv_q_industry) TextView tvQIndustry;
    @BindView(R.id.rv_q_industry) RecyclerView rvQIndustry;
    @BindView(R.id.tv_q_up) TextView tvQUp;
    @BindView(R.id.rv_q_up) RecyclerView rvQUp;
    @BindView(R.id.tv_q_down) TextView tvQDown;
    @BindView(R.id.rv_q_down) RecyclerView rvQDown;
    @BindView(R.id.tv_q_swing) TextView tvQSwing;
    @BindView(R.id.rv_q_swing) RecyclerView rvQSwing;
    @BindView(R.id.srl_quote) SwipeRefreshLayout srlQuote;

    /**
     * Set in init and set to null in onDestroyView; the fetch Runnables check it, so a result that
     * arrives after the view is gone is dropped.
     */
    private MyHandler handler;
    /**
     * These lists hold the last parsed data; click listeners read them by adapter position, so
     * they must stay in step with what the adapters show.
     */
    private List<ZiXuanGuInfo.Data> defList = new ArrayList<>();
    private List<StockConceptInfo.Data> conceptList,hangList;
    private MyRvStDefAdapter defAdapter;
    private MyRvStConceptAdapter conAdapter;
    private MyRvStConceptAdapter hangAdapter;
    private List<StockItemBean> upList,downList,swingList;
    private MyRvStUpAdapter upAdapter,downAdapter,swingAdapter;
    private GetStockRun getStockRun;//定时请求指数
    private GetStockConceptRun getStockConceptRun;//定时请求板块
    private GetStockHangRun getStockHangRun;//定时请求行业
    private GetStockListUp getStockListUpRun;//定时请求排行数据
    /**
     * Shared instance from ThreadScheduledManager.getInstance; onPause and hiding call shutdown on
     * it, and checkStockTime schedules on it again.
     */
    private ThreadScheduledManager scheduledPool;
    private String userId;
    /**
     * Each flag stays true until its section's adapter exists: the first parsed result builds the
     * adapter, and later results call updateList.
     */
    private boolean isFirstDef = true;
    private boolean isFirstConc = true;
    private boolean isFirstHang = true;
    private boolean isFirstUp = true;

    public static QuoteHqFragment newInstance() {
        return new QuoteHqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_hangqing, null);
        // Fills the @BindView fields through QuoteHqFragment_ViewBinding; they must be set before
        // init touches srlQuote and the header TextViews.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here, after the view is bound, because it reads the bound views and the host
        // activity.
        init();
    }

    private void init(){
        // The Handler is created on the main thread here, so handleMessage, and every process
        // method it calls, runs on the main thread.
        handler = new MyHandler(this);
        // Read once; item clicks forward it to StockDetailActivity as the userId extra.
        userId = SPUtil.getString(getActivity(), "user_name");
        getStockRun = new GetStockRun();
        getStockConceptRun = new GetStockConceptRun();
        getStockHangRun = new GetStockHangRun();
        getStockListUpRun = new GetStockListUp();
        scheduledPool = ThreadScheduledManager.getInstance();
        srlQuote.setColorSchemeResources(R.color.blue, R.color.green);
        srlQuote.setOnRefreshListener(new MyOnSrRefreshListener());
        // The spinner stays on until the first index result arrives; if neither the network nor
        // the cache gives index data, nothing turns it off.
        srlQuote.setRefreshing(true);

        MyOnClickListener myClickListener = new MyOnClickListener();
        tvQConcept.setOnClickListener(myClickListener);
        tvQIndustry.setOnClickListener(myClickListener);
        tvQUp.setOnClickListener(myClickListener);
        tvQDown.setOnClickListener(myClickListener);
        tvQSwing.setOnClickListener(myClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the fetches on every resume, pairing with the shutdown in onPause.
        checkStockTime();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops polling and drops queued results while paused. onResume calls checkStockTime again
        // to restart.
        scheduledPool.shutdown();
        handler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions don't trigger onPause or onResume, so this repeats their stop
        // and start steps.
        if (hidden){
            scheduledPool.shutdown();
            handler.removeCallbacksAndMessages(null);
        }else {//显示
            checkStockTime();
        }
    }

    /**
     * Routes each msg.what to the matching process method; msg.obj is the raw response string,
     * possibly null or empty, which each process method handles by reading the cache.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QuoteHqFragment> refer;
        private QuoteHqFragment instance;

        public MyHandler(QuoteHqFragment fragment) {
            refer = new WeakReference<>(fragment);
            instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (instance == null){
                return;
            }
            switch (msg.what) {
                case STOCK_REFRESH://指数刷新
                    instance.processDefData((String) msg.obj);
                    break;
                case STOCK_CEPT://概念
                    instance.processConceptData((String) msg.obj);
                    break;
                case STOCK_HANG://行业
                    instance.processHangData((String) msg.obj);
                    break;
                case STOCK_UP://涨跌幅
                    instance.processZdData((String) msg.obj);
                    break;
                case REFRESH_PULL_FINISH://下拉刷新结束
                    instance.srlQuote.setRefreshing(false);
                    break;
            }
        }
    }

    /**
     * Runs on a pool thread; the blocking GET result is posted even when empty, so processDefData
     * can fall back to the cache.
     */
    private class GetStockRun implements Runnable{
        @Override
        public void run() {
            String data = HttpGetString.requestByGet(urlDef);
            // handler is null once onDestroyView has run, so a request that finishes later is
            // discarded.
            if (handler != null){
                Message msg = handler.obtainMessage(STOCK_REFRESH, data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A non-empty network result is cached first; an empty one is replaced by the cached copy. For
     * example, offline on a first launch with nothing cached, it returns before building the grid,
     * isFirstDef stays true, and the next good result builds it.
     */
    private void processDefData(String data) {
        if (!TextUtils.isEmpty(data)) {
            CacheUtil.saveCacheInfo(getActivity(), urlDef, data);
        }else {
            data = CacheUtil.readCacheInfo(getActivity(), urlDef);
            if (TextUtils.isEmpty(data)){
                return;
            }
        }
        ZiXuanGuInfo zsInfo = new Gson().fromJson(data, ZiXuanGuInfo.class);
        defList = zsInfo.Table;
        if (isFirstDef){
            // The host must be a MainActivity, or this cast throws.
            MainActivity activity = (MainActivity) getActivity();
            // Three columns, one for each of the three symbols in urlDef.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            rvQDef.setHasFixedSize(true);
            rvQDef.setLayoutManager(gridLayoutManager);
            defAdapter = new MyRvStDefAdapter(getActivity(), defList);
            defAdapter.setOnRvItemClickListener(new MyOnDefItemClickListener(0));
            rvQDef.setAdapter(defAdapter);
            isFirstDef = false;
            // Only the first index build stops the spinner; later updates and the other sections
            // never send this.
            handler.sendEmptyMessage(REFRESH_PULL_FINISH);
        }else {
            // Later results reuse the adapter and layout and only replace the list.
            defAdapter.updateList(defList);
        }
    }

    /**
     * Same pattern as GetStockRun, for the concept sectors, posted as STOCK_CEPT.
     */
    private class GetStockConceptRun implements Runnable{
        @Override
        public void run() {
            String data = HttpGetString.requestByGet(urlConce);
            if (handler != null){
                Message msg = handler.obtainMessage(STOCK_CEPT, data);
                handler.sendMessage(msg);
            }
        }
    }
    /**
     * Same pattern for the industry sectors, posted as STOCK_HANG.
     */
    private class GetStockHangRun implements Runnable{
        @Override
        public void run() {
            String data = HttpGetString.requestByGet(urlHang);
            if (handler != null){
                Message msg = handler.obtainMessage(STOCK_HANG, data);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same cache-or-fallback path as processDefData, keyed by urlConce, feeding the three-column
     * concept grid.
     */
    private void processConceptData(String data) {
        if (!TextUtils.isEmpty(data)) {
            CacheUtil.saveCacheInfo(getActivity(), urlConce, data);
        }else {
            data = CacheUtil.readCacheInfo(getActivity(), urlConce);
            if (TextUtils.isEmpty(data)){
                return;
            }
        }
        StockConceptInfo conceptInfo = new Gson().fromJson(data, StockConceptInfo.class);
        conceptList = conceptInfo.Table;
        if (isFirstConc) {
            MainActivity activity = (MainActivity) getActivity();
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            conAdapter = new MyRvStConceptAdapter(activity, conceptList);
            // Index 0 makes taps read conceptList; the industry grid passes 1 so taps read
            // hangList.
            conAdapter.setOnRvItemInnerClickListener(new MyOnConcItemClickListener(0));
            rvQConcept.setHasFixedSize(true);
            rvQConcept.setLayoutManager(gridLayoutManager);
            rvQConcept.setAdapter(conAdapter);
            rvQConcept.setNestedScrollingEnabled(false);
            isFirstConc = false;
        }else {
            conAdapter.updateList(conceptList);
        }
    }

    /**
     * Mirrors processConceptData for the industry sectors from urlHang, with its own cache entry,
     * list, adapter and flag.
     */
    private void processHangData(String data) {
        if (!TextUtils.isEmpty(data)) {
            CacheUtil.saveCacheInfo(getActivity(), urlHang, data);
        }else {
            data = CacheUtil.readCacheInfo(getActivity(), urlHang);
            if (TextUtils.isEmpty(data)){
                return;
            }
        }
        StockConceptInfo conceptInfo = new Gson().fromJson(data, StockConceptInfo.class);
        hangList = conceptInfo.Table;
        if (isFirstHang) {
            MainActivity activity = (MainActivity) getActivity();
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            hangAdapter = new MyRvStConceptAdapter(activity, hangList);
            hangAdapter.setOnRvItemInnerClickListener(new MyOnConcItemClickListener(1));
            rvQIndustry.setHasFixedSize(true);
            rvQIndustry.setLayoutManager(gridLayoutManager);
            rvQIndustry.setAdapter(hangAdapter);
            rvQIndustry.setNestedScrollingEnabled(false);
            isFirstHang = false;
        }else {
            hangAdapter.updateList(hangList);
        }
    }

    /**
     * Fetches the combined ranking response and posts it as STOCK_UP.
     */
    private class GetStockListUp implements Runnable{
        @Override
        public void run() {
            String data = HttpGetString.requestByGet(urlUp);
            if (handler != null){
                Message msg = handler.obtainMessage(STOCK_UP, data);
                handler.sendMessage(msg);
            }
        }
    }

    private void processZdData(String data) {
        if (!TextUtils.isEmpty(data)) {
            CacheUtil.saveCacheInfo(getActivity(), urlUp, data);
        }else {
            data = CacheUtil.readCacheInfo(getActivity(), urlUp);
            if (TextUtils.isEmpty(data)){
                return;
            }
        }
        // One parsed StockListUp.Data fills all three ranking lists, so one fetch refreshes three
        // RecyclerViews.
        StockListUp.Data up = new Gson().fromJson(data, StockListUp.class).Table;
        upList = up.zhangfubang;
        downList = up.diefubang;
        swingList = up.zhenfubang;
        if (isFirstUp) {
            MainActivity activity = (MainActivity) getActivity();
            // A LayoutManager can be attached to only one RecyclerView, so each ranking list gets
            // its own.
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            final LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            final LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

            //涨幅
            upAdapter = new MyRvStUpAdapter(activity, upList);
            // Indexes 1, 2 and 3 tell MyOnDefItemClickListener to read upList, downList or
            // swingList respectively.
            upAdapter.setOnRvItemInnerClickListener(new MyOnDefItemClickListener(1));
            rvQUp.setHasFixedSize(false);
            rvQUp.setLayoutManager(linearLayoutManager);
            rvQUp.setAdapter(upAdapter);
            rvQUp.setNestedScrollingEnabled(false);
            //跌幅
            downAdapter = new MyRvStUpAdapter(activity, downList);
            downAdapter.setOnRvItemInnerClickListener(new MyOnDefItemClickListener(2));
            rvQDown.setHasFixedSize(false);
            rvQDown.setLayoutManager(linearLayoutManager2);
            rvQDown.setAdapter(downAdapter);
            rvQDown.setNestedScrollingEnabled(false);
            //振幅
            swingAdapter = new MyRvStUpAdapter(activity, swingList);
            swingAdapter.setOnRvItemInnerClickListener(new MyOnDefItemClickListener(3));
            rvQSwing.setHasFixedSize(false);
            rvQSwing.setLayoutManager(linearLayoutManager3);
            rvQSwing.setAdapter(swingAdapter);
            rvQSwing.setNestedScrollingEnabled(false);
            isFirstUp = false;
        }else {
            upAdapter.updateList(upList);
            downAdapter.updateList(downList);
            swingAdapter.updateList(swingList);
        }
    }

    /**
     * Opens StockBankuaiListActivity for the tapped sector, passing its seccode and secname as
     * banCode and banName; index 0 reads conceptList and any other value reads hangList.
     */
    private class MyOnConcItemClickListener implements OnItemOneClickListener{
        int index;
        public MyOnConcItemClickListener(int i){
            index = i;
        }
        @Override
        public void onItemClick(int position) {
            StockConceptInfo.Data data;
            if (index == 0){
                data = conceptList.get(position);
            }else {
                data = hangList.get(position);
            }
            Intent intent = new Intent(getActivity(), StockBankuaiListActivity.class);
            intent.putExtra("banCode",data.seccode);
            intent.putExtra("banName",data.secname);
            startActivity(intent);
        }
    }

    /**
     * Opens StockDetailActivity for the tapped stock with code, name and userId; index 0 is the
     * index grid, 1 gainers, 2 losers, and any other value the swing list.
     */
    private class MyOnDefItemClickListener implements OnItemOneClickListener{
        int index;
        public MyOnDefItemClickListener(int i){
            index = i;
        }
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(getActivity(), StockDetailActivity.class);
            if (index == 0){
                ZiXuanGuInfo.Data data = defList.get(position);
                intent.putExtra("code", data.seccode);
                intent.putExtra("name", data.secname);
            }else {//涨跌幅
                StockItemBean bean;
                if (index == 1){
                    bean = upList.get(position);
                }else if (index == 2){
                    bean = downList.get(position);
                }else {
                    bean = swingList.get(position);
                }
                intent.putExtra("code", bean.seccode);
                intent.putExtra("name", bean.secname);
            }
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    /**
     * Online, it schedules all four fetches on the pool; offline, it renders every section from
     * the cache directly and shows a toast.
     */
    private void checkStockTime(){
        if (Utils.isConnected(getActivity())) {
            // During Utils.isStockTime() each task starts at once and repeats with period 5 in the
            // manager's units; otherwise each gets one run with delay 0.
            if (Utils.isStockTime()) {
                scheduledPool.executePeriod(getStockRun, 0, 5);
                scheduledPool.executePeriod(getStockConceptRun, 0, 5);
                scheduledPool.executePeriod(getStockHangRun, 0, 5);
                scheduledPool.executePeriod(getStockListUpRun, 0, 5);
            } else {
                scheduledPool.executeDelay(getStockRun, 0);
                scheduledPool.executeDelay(getStockConceptRun, 0);
                scheduledPool.executeDelay(getStockHangRun, 0);
                scheduledPool.executeDelay(getStockListUpRun, 0);
            }
        }else {
            // Called directly on the main thread; when a section has no cached copy its process
            // method returns and leaves that section unchanged.
            processDefData(CacheUtil.readCacheInfo(getActivity(), urlDef));
            processConceptData(CacheUtil.readCacheInfo(getActivity(), urlConce));
            processHangData(CacheUtil.readCacheInfo(getActivity(), urlHang));
            processZdData(CacheUtil.readCacheInfo(getActivity(), urlUp));
            Toast.makeText(getActivity(), "请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pulling down only hides the spinner again; fresh data still comes from the running schedule
     * or the next resume.
     */
    private class MyOnSrRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            srlQuote.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued results, and the null lets Runnables still in flight see that the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // A recreated view has empty lists, so the next results build their adapters again.
        isFirstDef = isFirstConc = isFirstHang = isFirstUp = true;
    }

    /**
     * Header taps open StockAreaListActivity with a section index: concept 0, industry 1, gainers
     * 2, losers 3, swing 4.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_q_concept:
                    toJumpList(0);
                    break;
                case R.id.tv_q_industry:
                    toJumpList(1);
                    break;
                case R.id.tv_q_up:
                    toJumpList(2);
                    break;
                case R.id.tv_q_down:
                    toJumpList(3);
                    break;
                case R.id.tv_q_swing:
                    toJumpList(4);
                    break;
            }
        }
    }

    /**
     * This index numbers sections differently from MyOnDefItemClickListener, where 0 is the index
     * grid and the gainers start at 1.
     */
    private void toJumpList(int index){
        Intent intent = new Intent(getActivity(), StockAreaListActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }
}
