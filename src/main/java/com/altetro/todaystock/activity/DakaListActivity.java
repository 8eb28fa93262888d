/*
 * Shows a paged list of entries fetched over HTTP, with pull-to-refresh, loading more at the
 * bottom, and a detail screen for each entry. loadData builds the page URL and passes the response
 * to processData. processData replaces the list on a refresh, appends a page on a footer load, or,
 * on the first success, sets up the RecyclerView and adapter. Scrolling to the end and tapping an
 * item both ask for more through the TO_LOAD_MORE message. First loads, refreshes and failed
 * requests post LOAD_FINISH to stop the spinner. pageIndex, isFooterLoading and isDataEnd are
 * shared by these paths and are kept in step with the adapter's footer state.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.altetro.todaystock.adapter.DakaListAdapter;
import com.altetro.todaystock.bean.DakaBean;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DakaListActivity extends AppCompatActivity {

    /**
     * Message codes for MyHandler: LOAD_FINISH stops the refresh spinner, and TO_LOAD_MORE asks
     * for the next page unless the data has ended.
     */
    private static final int LOAD_FINISH = 11;
    private static final int TO_LOAD_MORE = 12;

    @BindView(R.id.iv_sr_left)
    ImageView ivLeft;
    @BindView(R.id.tv_sr_title)
    TextView tvTitle;
    @BindView(R.id.srl_sr)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_sr)
    RecyclerView rv;
    @BindView(R.id.tv_sr_empty)
    TextView tvEmpty;
    private DakaListAdapter adapter;
    public String userId;
    private MyHandler handler;

    /**
     * Set in onCreate and cleared in onDestroy; processData drops any response that arrives while
     * it is false.
     */
    private boolean isViewCreate = false;

    /**
     * Rows of the list; replaced as a whole on the first load and on a refresh, and read by the
     * item click handler by position.
     */
    private List<DakaBean.Data> dataList = new ArrayList<>();
    /**
     * True once a footer load returned an empty page; it stops the scroll listener and the handler
     * from asking for more until a refresh resets it.
     */
    private boolean isDataEnd = false;
    /**
     * Set while a footer load is in flight, so a second scroll or tap does not start another.
     */
    private boolean isFooterLoading = false;
    /**
     * Page number sent as pagenum. A first load or refresh resets it to 1, and a footer load
     * raises it before the request (1 becomes 2) and lowers it back to 1 if that request fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srl_rv);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithColor(this, Color.parseColor("#e62735"));

        // Must be set before the first request so that processData accepts its response.
        isViewCreate = true;
        init();
        loadData(false, false);
    }

    private void init() {
        tvTitle.setText("大咖论市");
        handler = new MyHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new MySrOnRefreshListener());
        // The spinner runs from launch until the first load posts LOAD_FINISH.
        srl.setRefreshing(true);
        ivLeft.setOnClickListener(view -> finish());
    }

    /**
     * isRefresh marks a pull-to-refresh and isFooterLoad a next-page request; both false is the
     * first load. Footer requests call into the adapter, so they rely on the first load having
     * created it.
     */
    private void loadData(boolean isRefresh, boolean isFooterLoad) {
        if (isFooterLoad) {
            // If a footer load is already in flight, this call returns without changing the page
            // number.
            if (isFooterLoading) {
                return;
            }
            isFooterLoading = true;
            adapter.setFooterLoading(true);
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        String url = "https://api.stockapp.example/cctv/AppUserInfoLS/GetAppUserInfoLS?pagenum=" + pageIndex;
        Log.i("wzlog", "daka : " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result, isRefresh, isFooterLoad);
            }

            @Override
            public void onFailed(String errorMsg) {
                // On failure the spinner is stopped and a footer load gives its page back; the
                // list is left as it is.
                if (isFooterLoad) {
                    pageIndex--;
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                }
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        });
    }

    private void processData(String json, boolean isRefresh, boolean isFooterLoad) {
        // 没看见，就不加载了
        if (!isViewCreate) {
            return;
        }
        DakaBean bean = new Gson().fromJson(json, DakaBean.class);
        // A refresh after a failed first load has no adapter yet, so it builds the list as the
        // first load does.
        if (isRefresh && adapter != null) {
            dataList = bean.data;
            // A refresh puts the end flag and the adapter footer back into their not-ended state.
            isDataEnd = false;
            adapter.setFooterDataEnd(false);
            adapter.updateList(dataList);
            handler.sendEmptyMessage(LOAD_FINISH);
        } else if (isFooterLoad) {
            List<DakaBean.Data> list = bean.data;
            adapter.addFooterList(list);
            // An empty page marks the end; a page with at least one row keeps loading more
            // enabled.
            isDataEnd = list.size() < 1;
            adapter.setFooterDataEnd(isDataEnd);
            isFooterLoading = false;
            adapter.setFooterLoading(false);
        } else {
            // Only the first successful load configures the RecyclerView, so the divider and
            // scroll listener are added once.
            dataList = bean.data;

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            DividerCustom itemDecoration = new DividerCustom(this, LinearLayoutManager.VERTICAL, 1, 0xffeeeeee);
            rv.addItemDecoration(itemDecoration);
            rv.setHasFixedSize(false);
            rv.setLayoutManager(layoutManager);
            rv.setFocusable(false);
            adapter = new DakaListAdapter(this, dataList);
            adapter.setFooterDataEnd(false);
            adapter.setOnRvItemWhichClickListener(new MyOnRvItemAllListener());
            rv.setAdapter(adapter);
            rv.addOnScrollListener(new MyOnRvScrollListener());
            handler.sendEmptyMessage(LOAD_FINISH);
        }
        // An empty list after processing hides the refresh layout and shows the empty-text view
        // instead.
        if (dataList.size() < 1) {
            srl.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Responses that come in after this are ignored by processData, so they do not touch the
        // views of a destroyed screen.
        isViewCreate = false;
    }

    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only once scrolling has stopped and while more data may exist.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDataEnd) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                int lastPosition = adapter.getItemCount() - 1;
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Loads more only when the last item is fully shown and the top item is cut off,
                // meaning the list is longer than the screen. With 10 items, last fully visible 9,
                // first visible 3 and first fully visible 4, 9-4=5 differs from 9-3=6, so a page
                // is requested. When everything fits, first visible equals first fully visible and
                // nothing is sent.
                if (lastCompletelyVisibleItemPosition == lastPosition
                        && lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition != lastCompletelyVisibleItemPosition - firstVisibleItemPosition) {
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                }
            }
        }
    }

    private class MySrOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            loadData(true, false);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen reachable, and
     * ignores a message once the activity is gone.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DakaListActivity> refer;

        public MyHandler(DakaListActivity activity) {
            refer = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DakaListActivity instance = refer.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case LOAD_FINISH:
                    instance.srl.setRefreshing(false);
                    break;
                case TO_LOAD_MORE:
                    // isDataEnd is checked again here because the item click path posts
                    // TO_LOAD_MORE without checking it; at the end a toast is shown instead.
                    if (!instance.isDataEnd) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    private class MyOnRvItemAllListener implements OnRvItemWhichClickListener {
        @Override
        public void onItemClick(View view, int position, int which) {
            // which 0 posts a load-more request; which 1 opens DakaIntroActivity with that row's
            // fields passed as extras.
            if (which == 0) {
                handler.sendEmptyMessage(TO_LOAD_MORE);
            } else if (which == 1) {
                DakaBean.Data data = dataList.get(position);
                Intent intent = new Intent(DakaListActivity.this, DakaIntroActivity.class);
                intent.putExtra("id", data.UserID);
                intent.putExtra("name", data.TrueName);
                intent.putExtra("img", data.UserImage);
                intent.putExtra("intro", data.UserIntro);
                intent.putExtra("tag", data.UserDesc);
                startActivity(intent);
            }
        }
    }

}
