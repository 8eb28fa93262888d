/*
 * Shows a paged list of news items fetched with OkHttpUtil. The first load builds the adapter, and
 * a swipe refresh replaces the list with page 1. Scrolling to the end or clicking the footer posts
 * TO_LOAD_MORE, and MyHandler then loads the next page into the footer. pageIndex, isDataEnd and
 * isFooterLoading are shared by loadData, processData and the handler to keep paging in step.
 * Callbacks return early once onDestroyView clears isViewCreate, and clicking a row opens its
 * detail page in WebViewActivity.
 */
package com.altetro.todaystock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.WebViewActivity;
import com.altetro.todaystock.adapter.ZixunAdapter;
import com.altetro.todaystock.bean.ZixunBean;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.LogTool;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 资讯
 */
public class ZixunFragment extends Fragment {


    @BindView(R.id.rv_zx)
    RecyclerView rv;
    @BindView(R.id.srl_zx)
    SwipeRefreshLayout srl;
    /**
     * Returned by ButterKnife.bind and used in onDestroyView to clear the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_zx_empty)
    TextView tvEmpty;
    /**
     * True from onCreateView until onDestroyView; network callbacks return early when it is false.
     */
    private boolean isViewCreate = false;
    private List<ZixunBean.Data> dataList = new ArrayList<>();
    /**
     * 1-based. It is reset to 1 for the first load or a refresh and incremented before each footer
     * request, and taken back when that request fails.
     */
    private int pageIndex = 1;
    private ZixunAdapter adapter;
    /**
     * Set when a footer page comes back empty and cleared by a refresh. While true, scrolling
     * sends no load-more request and the handler shows a toast.
     */
    private boolean isDataEnd = false;
    /**
     * True while a footer page is loading, so that further load-more requests are dropped.
     */
    private boolean isFooterLoading = false;
    private MyHandler handler;
    /**
     * LOAD_FINISH stops the spinner; TO_LOAD_MORE asks MyHandler to load the next page.
     */
    private static final int LOAD_FINISH = 5;
    private static final int TO_LOAD_MORE = 6;
    public String userId;
    public String userPid;
    public String userToken;
    private String category;

    public static ZixunFragment newInstance() {
        return new ZixunFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun, null);
        unbinder = ButterKnife.bind(this, view);
        isViewCreate = true;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // The first load runs in build mode and creates the adapter.
        loadData(false, false);
    }

    private void init() {
        userId = SPUtil.getString(getActivity(), "user_name");
        // Without a stored user name, -1 is sent as uid.
        if (TextUtils.isEmpty(userId)) userId = "-1";
        handler = new MyHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new MySrOnRefreshListener());
        srl.setRefreshing(true);
    }

    private void loadData(final boolean isRefresh, final boolean isFooterLoad) {
        // A footer load needs the adapter. For example, with pageIndex at 2 a footer load asks for
        // page 3, and a failure sets it back to 2; any other load asks for page 1.
        if (isFooterLoad) {
            isFooterLoading = true;
            adapter.setFooterLoading(true);
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        final String url = "https://app.stockapp.example/cctv/AppHotTip/GetAppHotTip?tiptype=2&IsHot=-1&uid=" + userId + "&pagenum=" + pageIndex;
        LogTool.log("zixun: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result, isRefresh, isFooterLoad);
            }

            @Override
            public void onFailed(String error) {
                // Once the view is gone, nothing is touched.
                if (!isViewCreate) return;
                // A failure only stops the spinner, and the footer, whose page the next load asks
                // for again. The list is left as it was.
                if (isFooterLoad) {
                    pageIndex--;
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                }
                handler.sendEmptyMessage(LOAD_FINISH);
            }

        });
    }

    private void processData(String result, boolean isRefresh, boolean isFooterLoad) {
        if (!isViewCreate) return;
        // Any exception while parsing or applying the reply goes to the catch below.
        try {
            ZixunBean zixunBean = new Gson().fromJson(result, ZixunBean.class);
            // A refresh before the first load has built the adapter builds it as that load does.
            if (isRefresh && adapter != null) {
                dataList = zixunBean.data;
                // A refresh shows a non-ended footer again and lets the list load more.
                isDataEnd = false;
                adapter.setFooterDataEnd(false);
                adapter.updateList(dataList);
                handler.sendEmptyMessage(LOAD_FINISH);
            } else if (isFooterLoad) {
                List<ZixunBean.Data> list = zixunBean.data;
                // A footer page is handed to the adapter with addFooterList.
                adapter.addFooterList(list);
                // An empty page ends paging: isDataEnd becomes true and the footer shows the end
                // state.
                isDataEnd = list.size() < 1;
                adapter.setFooterDataEnd(isDataEnd);
                isFooterLoading = false;
                adapter.setFooterLoading(false);
            } else {
                dataList = zixunBean.data;
                // The build path sets up the RecyclerView with a layout manager, a divider
                // decoration, the adapter with its click listener, and a scroll listener. It runs
                // on the first load and on a refresh made before any adapter exists.
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                rv.addItemDecoration(new DividerCustom(getActivity(), LinearLayoutManager.VERTICAL, 20, 0xffefefef));
                rv.setLayoutManager(manager);
                rv.setHasFixedSize(false);
                rv.setFocusable(false);
                adapter = new ZixunAdapter(getActivity(), dataList);
                adapter.setFooterDataEnd(false);
                adapter.setOnRvItemClickListener(new MyOnRvClickListener());
                rv.setAdapter(adapter);
                rv.addOnScrollListener(new MyOnRvScrollListener());
                // An empty first page hides the list and shows tvEmpty.
                if (dataList.size() < 1) {
                    rv.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        } catch (Exception e) {
            Log.i("wzlog", "rd news e: " + e.toString());
            // When a footer page fails to parse, the footer stops loading and shows the end state;
            // otherwise the spinner stops.
            if (isFooterLoad) {
                adapter.setFooterDataEnd(true);
                isFooterLoading = false;
                adapter.setFooterLoading(false);
            } else {
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        }
    }

    private class MyOnRvClickListener implements OnRvItemWhichClickListener {
        @Override
        public void onItemClick(View view, int position, int what) {
            switch (what) {
                case 0:
                    //加载更多
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                    break;
                case 1:
                    //跳到资讯详情
                    ZixunBean.Data news = dataList.get(position);
                    // TipID goes into the detail URL, which WebViewActivity receives as "path"
                    // along with the title.
                    String url = "https://app.stockapp.example/cctv/AppHotTip/HotTipDetail?TipID=" + news.TipID;
                    toWebPage("资讯详情", url);
                    break;
            }
        }
    }

    private void toWebPage(String title, String url) {
        Intent it = new Intent(getActivity(), WebViewActivity.class);
        it.putExtra("title", title);
        it.putExtra("path", url);
        startActivity(it);
    }

    private class MySrOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // This listener asks in refresh mode every time; processData falls back to the build
            // path when no adapter exists yet.
            loadData(true, false);
        }
    }

    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // Sends TO_LOAD_MORE only when the state is idle, paging has not ended, the last item
            // is fully visible and the top item is cut off.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDataEnd) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int lastIndex = adapter.getItemCount() - 1;
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastCompletelyVisibleItemPosition == lastIndex) {
                    // For example, first visible 3, first fully visible 4 and last fully visible
                    // 10, equal to lastIndex, give differences of 6 and 7, so a request goes out.
                    // If the top item is whole, both differences match and nothing is sent.
                    if ((lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition) != (lastCompletelyVisibleItemPosition - firstVisibleItemPosition)) {
                        handler.sendEmptyMessage(TO_LOAD_MORE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first so callbacks that arrive later return early. The handler is then emptied
        // and dropped, and the views are unbound.
        isViewCreate = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        unbinder.unbind();
    }

    /**
     * Created in init. It reads the fragment through the reference taken when it was built and
     * does nothing when that was null.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ZixunFragment> refer;
        private ZixunFragment instance;

        public MyHandler(ZixunFragment fragment) {
            refer = new WeakReference<>(fragment);
            instance = refer.get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == instance) return;
            switch (msg.what) {
                case LOAD_FINISH:
                    instance.srl.setRefreshing(false);
                    break;
                case TO_LOAD_MORE:
                    // A request while a footer page is loading is dropped.
                    if (instance.isFooterLoading) break;
                    // Past the last page, a toast says there is no more data.
                    if (!instance.isDataEnd) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance.getActivity(), "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
