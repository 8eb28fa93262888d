/*
 * Shows the user's watch-list stocks with live quotes in a pull-to-refresh list. A load first
 * fetches a page of the user's list, joins its stock codes into a quotes URL, then fetches the
 * quotes and shows them. Each fetch caches its response under its URL and falls back to that cache
 * when the request returns null. While the fragment is visible in trading hours, a runnable
 * re-fetches quotes every six seconds, and scrolling to the end fetches further list pages. The
 * fields urlMore, urlZx, zxList and adapter carry state between these asynchronous steps.
 */
package com.altetro.todaystock.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.StockDetailActivity;
import com.altetro.todaystock.activity.StockSearchActivity;
import com.altetro.todaystock.adapter.RvQuoteOneAdapter;
import com.altetro.todaystock.bean.StockOptional;
import com.altetro.todaystock.bean.ZiXuanGuInfo;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.CacheUtil;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class QuoteZixuanFragment extends Fragment {

    @BindView(R.id.iv_add_stock) ImageView ivAddStock;
    @BindView(R.id.rv_op_view) RecyclerView rvView;
    @BindView(R.id.ll_op_layout) LinearLayout llLayout;
    @BindView(R.id.sw_op_layout) SwipeRefreshLayout swLayout;

    /**
     * Rows currently shown. Each quotes response replaces it whole, and item clicks index it by
     * adapter position.
     */
    private List<ZiXuanGuInfo.Data> zxList = new ArrayList<>();
    private RvQuoteOneAdapter adapter;
    /**
     * urlSc is the first page of the user's list. urlMore is the next-page URL from the last list
     * response and is empty on the last page. urlZx is the quotes URL for every code shown so far.
     */
    private String userId, urlSc, urlZx, urlMore;
    /**
     * isDataEnd is true when there is no next page. isScroll gates footer loading, and isDestroy
     * keeps async callbacks from touching views after onDestroyView.
     */
    private boolean isScroll = false, isDataEnd, isDestroy = false;
    /**
     * Kept so that onDestroyView can cancel them.
     */
    private AsyncTask<Void, Integer, String> scTask, zxTask;
    private MyHandler handler;
    /**
     * Message codes dispatched by MyHandler.
     */
    private static final int REFRESH_PULL_DOWN = 2, STOCK_DATA = 12, STOCK_NAME = 13, TO_LOAD_MORE = 14;

    public QuoteZixuanFragment() {
    }

    public static QuoteZixuanFragment newInstance() {
        return new QuoteZixuanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quote_zixuan, null);
        // Fills the @BindView fields, which init relies on when it runs later from
        // onActivityCreated.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // Created on the main thread, so its messages and posted runnables run there together with
        // the view code.
        handler = new MyHandler(this);
        // Reset here because a fragment whose view was destroyed can create a new view and run
        // init again.
        isDestroy = false;
        // The saved user name is sent as UserID, and the list request always starts at page 1.
        userId = SPUtil.getString(getActivity(), "user_name");
        urlSc = "https://api.example/cctv/Stock/GetOptionalStock?UserID=" + userId + "&pagenum=1";

        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new MyOnSrRefreshListener());
        // Shows the spinner at once. REFRESH_PULL_DOWN or a failed fetch with no cache clears it.
        swLayout.setRefreshing(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvView.setHasFixedSize(false);
        rvView.setLayoutManager(manager);

        ivAddStock.setOnClickListener(v -> Utils.startActivity(getActivity(), StockSearchActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1 in first-load mode, which builds a new
        // adapter.
        loadData(false, false);
        checkStockTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling runnable and any pending messages while paused.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Polling starts only when the device is online and Utils.isStockTime holds. The first poll
     * comes six seconds later and then reschedules itself.
     */
    private void checkStockTime() {
        if (Utils.isConnected(getActivity()) && Utils.isStockTime()) {
            handler.postDelayed(runnable, 6 * 1000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide changes do not call onResume or onPause, so hiding pauses polling here,
        // and showing reloads and restarts it.
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            loadData(false, false);
            checkStockTime();
        }
    }

    /**
     * With isFooterLoad, it fetches urlMore and shows the footer spinner, so an adapter must
     * already exist. Otherwise it fetches page 1. isRefresh only passes through to processZxData.
     */
    private void loadData(final boolean isRefresh, final boolean isFooterLoad) {
        final String url;
        if (isFooterLoad) {
            adapter.setFooterLoading(true);
            url = urlMore;
        } else {
            url = urlSc;
        }
        // The request runs off the main thread. onPostExecute runs on the main thread and is
        // skipped once the task is cancelled.
        scTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null result means the request failed. A successful body is processed and then
                // cached under its URL.
                if (s != null) {
                    processData(s, isRefresh, isFooterLoad);
                    // 存入缓存
                    CacheUtil.saveCacheInfo(getActivity(), url, s);
                } else {
                    swLayout.setRefreshing(false);
                    // 获取缓存
                    String cacheContent = CacheUtil.readCacheInfo(getActivity(), url);
                    // With no cached entry, it falls back to the empty-list view, hiding the list
                    // and showing the add-stock button.
                    if (!TextUtils.isEmpty(cacheContent)) {
                        // Cached content is processed in the mode that was asked for.
                        processData(cacheContent, isRefresh, isFooterLoad);
                    } else if (!isDestroy) {
                        llLayout.setVisibility(View.GONE);
                        ivAddStock.setVisibility(View.VISIBLE);
                        swLayout.setRefreshing(false);
                    }
                }
            }
        };
        scTask.execute();
    }

    private void processData(String s, boolean isRefresh, boolean isFooterLoad) {
        StockOptional sc = new Gson().fromJson(s, StockOptional.class);
        // Stores the next-page URL; TO_LOAD_MORE and processZxData read it later.
        urlMore = sc.url;
        List<StockOptional.Data> scList = sc.data;
        // An empty page shows the empty-list view and makes no quotes request.
        if (scList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (StockOptional.Data info : scList) {
                stringBuilder.append(info.StockCode).append(",");
            }
            // Drops the trailing comma. For example, codes 600000 and 000001 give "600000,000001",
            // and a later footer page with 600036 makes urlZx end in "600000,000001,600036".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            // A footer page adds its codes to those of the pages shown, so urlZx always covers the
            // whole list and a poll refreshes every row.
            urlZx = (isFooterLoad ? urlZx + "," : "https://quotes.example/StockApi/AppService/GetZiXuanGuList?Symbols=") + stringBuilder.toString();
            loadZxData(isRefresh, isFooterLoad);
        } else {
            if (!isDestroy) {
                llLayout.setVisibility(View.GONE);
                ivAddStock.setVisibility(View.VISIBLE);
                swLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Fetches quotes for all codes in urlZx, with the same cache fallback as loadData. With no
     * cache, it only stops the spinner and leaves the current rows in place.
     */
    private void loadZxData(final boolean isRefresh, final boolean isFooterLoad) {
        zxTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(urlZx);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s != null) {
                    processZxData(s, isRefresh, isFooterLoad);
                    // 存入缓存
                    CacheUtil.saveCacheInfo(getActivity(), urlZx, s);
                } else {
                    // 获取缓存
                    String cacheContent = CacheUtil.readCacheInfo(getActivity(), urlZx);
                    if (!TextUtils.isEmpty(cacheContent)) {
                        processZxData(cacheContent, isRefresh, isFooterLoad);
                    } else {
                        swLayout.setRefreshing(false);
                    }
                }
            }
        };
        zxTask.execute();
    }

    /**
     * There are three modes. A refresh replaces the rows in the existing adapter. A footer load
     * replaces them with the rows of every page shown. Any other call builds a new adapter and
     * attaches the click and scroll listeners.
     */
    private void processZxData(String r, boolean isRefresh, boolean isFooterLoad) {
        // Recomputed after every quotes response. An empty urlMore marks the last page, and
        // otherwise isScroll is re-armed so that scrolling may request the next page.
        isDataEnd = TextUtils.isEmpty(urlMore);
        isScroll = !isDataEnd;
        ZiXuanGuInfo myZxInfo = new Gson().fromJson(r, ZiXuanGuInfo.class);
        if (isRefresh) {
            // Refresh mode reuses the existing adapter and toggles between the list and the
            // add-stock button by whether any rows came back.
            zxList = myZxInfo.Table;
            if (zxList.size() <= 0) {
                if (!isDestroy) {
                    llLayout.setVisibility(View.GONE);
                    ivAddStock.setVisibility(View.VISIBLE);
                }
            } else {
                if (!isDestroy) {
                    llLayout.setVisibility(View.VISIBLE);
                    ivAddStock.setVisibility(View.GONE);
                }
            }
            adapter.setFooterDataEnd(isDataEnd);
            adapter.updateList(zxList);
            // The handler message clears the pull-to-refresh spinner.
            handler.sendEmptyMessage(REFRESH_PULL_DOWN);
        } else if (isFooterLoad) {
            // Because urlZx accumulates codes, this response covers every page shown, so it
            // replaces the rows instead of appending.
            zxList = myZxInfo.Table;
            adapter.setFooterDataEnd(isDataEnd);
            adapter.updateList(zxList);
            adapter.setFooterLoading(false);
        } else {
            zxList = myZxInfo.Table;
            if (zxList.size() <= 0) {
                if (!isDestroy) {
                    llLayout.setVisibility(View.GONE);
                    ivAddStock.setVisibility(View.VISIBLE);
                }
            } else {
                if (!isDestroy) {
                    llLayout.setVisibility(View.VISIBLE);
                    ivAddStock.setVisibility(View.GONE);
                }
            }
            // A new adapter is built on each first-load call, so the click listener is attached
            // afresh. clearOnScrollListeners keeps only one scroll listener on the list.
            adapter = new RvQuoteOneAdapter(getActivity(), zxList);
            if (rvView != null) {
                rvView.setAdapter(adapter);
                MyOnRvScrollListener myRvListener = new MyOnRvScrollListener();
                adapter.setOnRvItemWhichClickListener(new MyOnItemClickListener());
                adapter.setFooterDataEnd(isDataEnd);
                rvView.clearOnScrollListeners();
                rvView.addOnScrollListener(myRvListener);
                handler.sendEmptyMessage(REFRESH_PULL_DOWN);
            }
        }
    }

    /**
     * Runs the message codes on the main thread against the fragment given at construction.
     * REFRESH_PULL_DOWN stops the spinner, and TO_LOAD_MORE fetches the next list page or shows a
     * toast when there is none.
     */
    private static class MyHandler extends Handler {
        private WeakReference<QuoteZixuanFragment> refer;
        private QuoteZixuanFragment instance;

        public MyHandler(QuoteZixuanFragment fragment) {
            refer = new WeakReference<>(fragment);
            instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_PULL_DOWN:
                    instance.swLayout.setRefreshing(false);
                    break;
                case STOCK_DATA:
                    break;
                case STOCK_NAME:
                    instance.processData((String) msg.obj, true, false);
                    break;
                case TO_LOAD_MORE:
                    // An empty urlMore means the last list page is already loaded.
                    if (!TextUtils.isEmpty(instance.urlMore)) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance.getActivity(), "没有更多数据啦！！！");
                    }
                    break;
            }
        }
    }

    /**
     * Polls quotes every six seconds by reposting itself. Refresh mode updates the existing
     * adapter; with no adapter yet, the first result builds one. onPause, onHiddenChanged and
     * onDestroyView remove it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                loadZxData(true, false);
            } else {
                loadZxData(false, false);
            }
            handler.postDelayed(this, 6 * 1000);
        }
    };

    /**
     * Pull-to-refresh reloads from page 1, which rebuilds urlZx from that page alone and resets
     * urlMore. Refresh mode needs an adapter, so before one exists it does a first load instead.
     */
    private class MyOnSrRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            swLayout.setRefreshing(true);
            if (adapter != null) {
                loadData(true, false);
            } else {
                loadData(false, false);
            }
        }
    }

    /**
     * Requests the next page when scrolling stops with the final item fully visible and more pages
     * remain.
     */
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When offline, every scroll-state change shows a toast instead.
            if (Utils.isConnected(getActivity())) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isDataEnd && isScroll) {
                        // For example, with getItemCount() at 21, position 20 must be completely
                        // visible.
                        int lastVisibleItemPosition = ((LinearLayoutManager) rvView.getLayoutManager())
                                .findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                            // Cleared with the request, so one page is asked for at a time.
                            isScroll = false;
                            handler.sendEmptyMessage(TO_LOAD_MORE);
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * viewType 0 is the footer and 1 is a stock row. For a row, position is used directly as an
     * index into zxList.
     */
    private class MyOnItemClickListener implements OnRvItemWhichClickListener {
        @Override
        public void onItemClick(View view, int position, int viewType) {
            switch (viewType) {
                // footer: load more
                case 0:
                    if (Utils.isConnected(getActivity())) {
                        handler.sendEmptyMessage(TO_LOAD_MORE);
                    } else {
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // stock item: open details
                case 1:
                    ZiXuanGuInfo.Data data = zxList.get(position);
                    Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                    // The detail screen receives the stock's name and code as the "name" and
                    // "code" extras.
                    intent.putExtra("name", data.secname);
                    intent.putExtra("code", data.seccode);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks check this flag before changing views.
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
        // Cancelling keeps both tasks' onPostExecute from running against a destroyed view.
        if (scTask != null) {
            scTask.cancel(true);
        }
        if (zxTask != null) {
            zxTask.cancel(true);
        }
    }
}
