/*
 * Shows stock quotes for the stored user in two network steps. loadData fetches a page of stock
 * codes, page 1 from urlSc and later pages from urlMore. processData joins those codes into urlZx,
 * and loadZxData fetches the quote rows for urlZx, which processZxData puts into the RecyclerView.
 * Each reply is cached under its URL and replayed when a request returns null. While connected and
 * Utils.isStockTime is true, a runnable re-fetches the quotes every 6000 ms, and pausing or hiding
 * stops it. MyHandler carries spinner stops and load-more requests, and the isRefresh and
 * isFooterLoad flags choose how a reply is applied.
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

/**
 * 自选股
 */
public class QuoteZxFragment extends Fragment {


    @BindView(R.id.iv_add_stock)
    ImageView ivAddStock;
    @BindView(R.id.rv_op_view)
    RecyclerView rvView;
    @BindView(R.id.ll_op_layout)
    LinearLayout llLayout;
    @BindView(R.id.sw_op_layout)
    SwipeRefreshLayout swLayout;
    /**
     * MyHandler acts on REFRESH_PULL_DOWN, which stops the spinner, on TO_LOAD_MORE, which loads
     * the page at urlMore, and on STOCK_NAME, which applies msg.obj as a code-list reply in
     * refresh mode.
     */
    private static final int REFRESH_PULL_DOWN = 2;//刷新完成
    private static final int TO_LOAD_MORE = 14;//loadmore
    private static final int STOCK_DATA = 12;
    private static final int STOCK_NAME = 13;

    /**
     * urlSc asks for page 1 of the code list for userId. urlMore is the next-page URL from the
     * latest code-list reply, and empty means no further page. urlZx is the quote URL that
     * processData builds from the codes.
     */
    private String userId;
    private String urlSc;
    private String urlZx;
    private String urlMore;
    /**
     * Recomputed from urlMore on each quote reply; while true, scrolling sends no load-more
     * request.
     */
    private boolean isDataEnd;
    private MyHandler handler;

    private List<ZiXuanGuInfo.Data> zxList = new ArrayList<>();
    private AsyncTask<Void, Integer, String> scTask;
    private AsyncTask<Void, Integer, String> zxTask;
    private RvQuoteOneAdapter adapter;
    /**
     * Set after each quote reply while pages remain, and cleared when a scroll sends TO_LOAD_MORE,
     * so scrolling makes one request per reply.
     */
    private boolean isScroll = false;
    /**
     * Set in onDestroyView; async callbacks check it before changing view visibility.
     */
    private boolean isDestroy = false;

    public static QuoteZxFragment newInstance() {
        return new QuoteZxFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_zx, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init uses the views bound in onCreateView, so it has to run after that.
        init();
    }

    private void init() {
        handler = new MyHandler(this);
        isDestroy = false;
        // Read through SPUtil under the key "user_name" and put into the page-1 URL.
        userId = SPUtil.getString(getActivity(), "user_name");
        urlSc = "https://app.stockapp.example/cctv/Stock/GetOptionalStock?UserID=" + userId + "&pagenum=1";
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new MyOnSrRefreshListener());
        // The spinner stays on until a REFRESH_PULL_DOWN message or a failed load turns it off.
        swLayout.setRefreshing(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvView.setHasFixedSize(false);
        rvView.setLayoutManager(manager);

        ivAddStock.setOnClickListener(v -> {
            Utils.startActivity(getActivity(), StockSearchActivity.class);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 in build mode, so a new adapter replaces the old one,
        // and polling is scheduled again.
        loadData(false, false);
        checkStockTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending polling runnable and any queued messages, so no poll runs while
        // paused.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Polling is scheduled only if both checks pass at the time of the call. The first poll runs
     * 6000 ms later, and the runnable then reposts itself.
     */
    private void checkStockTime() {
        if (Utils.isConnected(getActivity()) && Utils.isStockTime()) {
            handler.postDelayed(runnable, 6000);
        }
    }

    /**
     * 每6秒刷新一次自选股行情
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With an adapter, the poll updates the rows in place through the refresh path; before
            // the first build it takes the build path.
            if (null != adapter) {
                loadZxData(true, false);
            } else {
                loadZxData(false, false);
            }
            // Reposting keeps the poll going until the handler's callbacks are removed.
            handler.postDelayed(this, 6000);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacksAndMessages(null);
        } else {
            loadData(false, false);
            checkStockTime();
        }
    }

    /**
     * isFooterLoad picks urlMore and shows the footer loading state, which needs an adapter
     * already built; otherwise page 1 from urlSc is fetched. isRefresh is passed through to choose
     * how the quotes are applied.
     */
    private void loadData(final boolean isRefresh, final boolean isFooterLoad) {
        String tempUrl;
        if (isFooterLoad) {
            adapter.setFooterLoading(true);
            tempUrl = urlMore;
        } else {
            tempUrl = urlSc;
        }
        // Fixed here so the reply is cached and looked up under the URL actually requested, even
        // if urlMore changes in the meantime.
        final String url = tempUrl;
        scTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return HttpGetString.requestByGet(url);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result stops the spinner and falls back to the cache; with no cache, the
                // add-stock icon is shown instead of the list.
                if (null != result) {
                    processData(result, isRefresh, isFooterLoad);
                    CacheUtil.saveCacheInfo(getActivity(), url, result);
                } else {
                    swLayout.setRefreshing(false);
                    String cacheContent = CacheUtil.readCacheInfo(getActivity(), url);
                    if (!TextUtils.isEmpty(cacheContent)) {
                        // A cached reply is replayed in the mode that was asked for.
                        processData(cacheContent, isRefresh, isFooterLoad);
                        return;
                    }
                    if (!isDestroy) {
                        llLayout.setVisibility(View.GONE);
                        ivAddStock.setVisibility(View.VISIBLE);
                        swLayout.setRefreshing(false);
                    }
                }
            }
        };
        scTask.execute();
    }

    private void processData(String s, final boolean isRefresh, final boolean isFooterLoad) {
        Gson gson = new Gson();
        // Gson maps the reply onto StockOptional, where url is the next-page link and data holds
        // the codes on this page.
        StockOptional stockOptional = gson.fromJson(s, StockOptional.class);
        // Overwritten on each page, so it points past the latest page loaded.
        urlMore = stockOptional.url;
        List<StockOptional.Data> list = stockOptional.data;
        if (list.size() > 0) {
            // Codes A and B are joined as "A,B,", and the trailing comma is then removed to give
            // "A,B".
            StringBuilder builder = new StringBuilder();
            for (StockOptional.Data data : list) {
                builder.append(data.StockCode);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            // A footer page adds its codes to those of the pages shown, so urlZx always asks for
            // the whole list, and a poll refreshes every row.
            urlZx = (isFooterLoad ? urlZx + "," : "https://quotes.marketdata.example/StockApi/AppService/GetZiXuanGuList?Symbols=") + builder.toString();
            // Quotes are then fetched with the same mode flags.
            loadZxData(isRefresh, isFooterLoad);
        } else {
            // A page with no codes shows the add-stock icon and stops the spinner without fetching
            // quotes.
            if (!isDestroy) {
                llLayout.setVisibility(View.GONE);
                ivAddStock.setVisibility(View.VISIBLE);
                swLayout.setRefreshing(false);
            }
        }
    }

    private void loadZxData(final boolean isRefresh, final boolean isFooterLoad) {
        zxTask = new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // urlZx is read when the task runs, so a poll uses the URL built by the latest
                // processData.
                return HttpGetString.requestByGet(urlZx);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (null != result) {
                    processZxData(result, isRefresh, isFooterLoad);
                    CacheUtil.saveCacheInfo(getActivity(), urlZx, result);
                } else {
                    // On a null result, the cached quotes for this URL are used; with no cache,
                    // only the spinner stops.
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

    private void processZxData(String result, boolean isRefresh, boolean isFooterLoad) {
        // A code-list reply whose url is empty marks the end, so isScroll is re-armed only while
        // more pages remain.
        isDataEnd = TextUtils.isEmpty(urlMore);
        isScroll = !isDataEnd;
        ZiXuanGuInfo info = new Gson().fromJson(result, ZiXuanGuInfo.class);
        // Refresh swaps the list inside the existing adapter, a footer load swaps in the list of
        // every page shown, and any other call builds a new adapter.
        if (isRefresh) {
            zxList = info.Table;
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
            // The refresh path expects an adapter already built.
            adapter.setFooterDataEnd(isDataEnd);
            adapter.updateList(zxList);
            // The spinner stop is posted through the handler.
            handler.sendEmptyMessage(REFRESH_PULL_DOWN);
        } else if (isFooterLoad) {
            zxList = info.Table;
            adapter.setFooterDataEnd(isDataEnd);
            adapter.updateList(zxList);
            // The footer loading state set in loadData is cleared only once the quotes for every
            // shown page have arrived.
            adapter.setFooterLoading(false);
        } else {
            zxList = info.Table;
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
            // The build path replaces the adapter and its scroll listener.
            adapter = new RvQuoteOneAdapter(getActivity(), zxList);
            // The new adapter is attached only while rvView is bound.
            if (null != rvView) {
                rvView.setAdapter(adapter);
                MyOnRvScrollListener rvsLsn = new MyOnRvScrollListener();
                adapter.setOnRvItemWhichClickListener(new MyOnItemClickListener());
                adapter.setFooterDataEnd(isDataEnd);
                // Removing the old listeners first keeps a single scroll listener across rebuilds,
                // so one idle event sends at most one load-more request.
                rvView.clearOnScrollListeners();
                rvView.addOnScrollListener(rvsLsn);
                handler.sendEmptyMessage(REFRESH_PULL_DOWN);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before cancelling, so any callback still running skips view changes. cancel(true)
        // keeps AsyncTask from calling onPostExecute for a task that has not finished.
        isDestroy = true;
        handler.removeCallbacksAndMessages(null);
        if (null != scTask) {
            scTask.cancel(true);
        }
        if (null != zxTask) {
            zxTask.cancel(true);
        }
    }

    /**
     * Created in init. It reads the fragment through the reference taken when it was built and
     * does nothing when that was null.
     */
    private static class MyHandler extends Handler {

        private WeakReference<QuoteZxFragment> refer;
        private QuoteZxFragment instance;

        public MyHandler(QuoteZxFragment fragment) {
            refer = new WeakReference<>(fragment);
            instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == instance) return;
            switch (msg.what) {
                case REFRESH_PULL_DOWN:
                    instance.swLayout.setRefreshing(false);
                    break;
                case TO_LOAD_MORE:
                    // Without a next-page URL, a toast says there is no more data.
                    if (!TextUtils.isEmpty(instance.urlMore)) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance.getActivity(), "没有更多数据啦！！！");
                    }
                    break;
                case STOCK_NAME:
                    // msg.obj must be a code-list reply string, and it is applied as a refresh.
                    instance.processData((String) msg.obj, true, false);
                    break;
            }
        }
    }

    /**
     * SwipeRefreshLayout的下拉刷新监听器
     */
    private class MyOnSrRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A refresh needs an adapter, so before the first build a pull takes the build path.
            swLayout.setRefreshing(true);
            if (null != adapter) {
                loadData(true, false);
            } else {
                loadData(false, false);
            }
        }
    }

    /**
     * 滚动监听
     */
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (Utils.isConnected(getActivity())) {
                // Load-more fires only on an idle state while pages remain, isScroll is set and
                // the last row is fully visible. With 20 items lastIndex is 19, so the row at
                // position 19 must be fully shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDataEnd && isScroll) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvView.getLayoutManager();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int lastIndex = adapter.getItemCount() - 1;
                    if (lastCompletelyVisibleItemPosition == lastIndex) {
                        // Cleared with the request, so a later idle event cannot send a second
                        // request before this one is processed.
                        isScroll = false;
                        handler.sendEmptyMessage(TO_LOAD_MORE);
                    }
                }
            } else {
                // When offline, every scroll state change shows a toast instead.
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * RecyclerView的点击事件
     */
    private class MyOnItemClickListener implements OnRvItemWhichClickListener {

        @Override
        public void onItemClick(View view, int position, int which) {
            switch (which) {
                // A which of 0 comes from the footer and asks for the next page; a which of 1
                // comes from a row and opens its detail screen.
                case 0:
                    if (Utils.isConnected(getActivity())) {
                        handler.sendEmptyMessage(TO_LOAD_MORE);
                    } else {
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // position indexes zxList, the list from the latest refresh, footer load or
                    // build.
                    ZiXuanGuInfo.Data data = zxList.get(position);
                    Intent it = new Intent(getActivity(), StockDetailActivity.class);
                    it.putExtra("name", data.secname);
                    it.putExtra("code", data.seccode);
                    startActivity(it);
                    break;
            }
        }
    }
}
