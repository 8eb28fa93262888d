/*
 * Shows the message list. onCreate marks messages read on the server, then loads page 1 into a
 * RecyclerView under a pull-to-refresh spinner. Pull-to-refresh reloads page 1, and scrolling to
 * the end or tapping the footer fetches the page in urlMore and appends it. Each successful reply
 * resets urlMore and isDataEnd, and isFooterLoading allows one footer load at a time. Paging
 * requests and spinner stops pass through MyHandler as TO_LOAD_MORE and HOME_LOAD_FINISH messages.
 */
package com.altetro.todaystock.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.MyInfoAdapter;
import com.altetro.todaystock.bean.MsgInfo;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends AppCompatActivity {
    @BindView(R.id.iv_msg_left) ImageView ivLeft;
    @BindView(R.id.rv_msg) RecyclerView rvMsg;
    @BindView(R.id.sw_msg_layout) SwipeRefreshLayout swLayout;

    private List<MsgInfo.Data> dataList = new ArrayList<>();
    private MyHandler handler;
    private MyInfoAdapter adapter;
    /**
     * Handler message that stops the refresh spinner. It is sent after every load except a
     * successful footer load.
     */
    private static final int HOME_LOAD_FINISH = 4;
    /**
     * Handler message asking for the next page; MyHandler shows a toast instead when urlMore is
     * empty.
     */
    private static final int TO_LOAD_MORE = 12;
    /**
     * Next-page URL from the latest successful reply; a failed load leaves it as it was.
     */
    private String urlMore;
    /**
     * True when the latest reply had no next-page URL; it keeps the scroll listener from asking
     * for more.
     */
    private boolean isDataEnd;
    /**
     * Set while a footer load is in flight, so a second scroll or tap does not fetch the same page.
     */
    private boolean isFooterLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarWithColor(this, Color.parseColor("#e62735"));

        init();
        toRead();
        // The first load creates the adapter, or a refresh does when this load fails. Footer loads
        // call the adapter, so they depend on one having succeeded.
        loadData(false,false);
    }

    private void init() {
        handler = new MyHandler(this);
        swLayout.setColorSchemeResources(R.color.blue,R.color.green);
        swLayout.setOnRefreshListener(new MySrOnRefreshListener());
        // The spinner starts on for the first load, and HOME_LOAD_FINISH turns it off.
        swLayout.setRefreshing(true);
        ivLeft.setOnClickListener(view -> MsgActivity.this.finish());
    }

    private void toRead() {
        // Tells the server the stored user has read the messages; the reply is ignored.
        String url = "https://api.service.example/cctv/AppMessageCenter/ReadMsgTotals?uid=" + SPUtil.getString(this,"user_name");
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    private void loadData(boolean isRefresh, boolean isFooterLoad) {
        String url;
        if (isFooterLoad) {
            // Example: a scroll and a footer tap both ask for more. The first sets isFooterLoading
            // and shows the footer spinner, and the second returns here.
            if (isFooterLoading) return;
            isFooterLoading = true;
            adapter.setFooterLoading(true);
            url = urlMore;
        } else {
            // Every non-footer load, first or refresh, fetches page 1.
            url = "https://api.service.example/cctv/AppInterface/GetAppInfoMsgForContent?pageNumber=1";
        }
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result, isRefresh, isFooterLoad);
            }

            @Override
            public void onFailed(String errorMsg) {
                Utils.showTopToast(MsgActivity.this,"网络连接异常请稍后再试试。");
                // urlMore is still the failed page's, so the footer can ask for it again.
                if (isFooterLoad) {
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processData(String json, boolean isRefresh, boolean isFooterLoad) {
        MsgInfo msgInfo = new Gson().fromJson(json, MsgInfo.class);
        urlMore = msgInfo.url;
        // urlMore and isDataEnd are set before any branch, so each success moves the paging
        // position. A null or empty url marks the end.
        isDataEnd = TextUtils.isEmpty(urlMore);
        // A refresh replaces the list, a footer load appends to it, and otherwise this is the
        // first load (or a refresh after it failed), which builds the RecyclerView.
        if (isRefresh && adapter != null) {
            dataList = msgInfo.data;
            adapter.setFooterDataEnd(isDataEnd);
            adapter.updateList(dataList);
            handler.sendEmptyMessage(HOME_LOAD_FINISH);
        } else if (isFooterLoad) {
            List<MsgInfo.Data> list = msgInfo.data;
            adapter.setFooterDataEnd(isDataEnd);
            adapter.addFooterList(list);
            isFooterLoading = false;
            adapter.setFooterLoading(false);
        } else {
            dataList = msgInfo.data;
            LinearLayoutManager linear = new LinearLayoutManager(this);
            DividerCustom decoration = new DividerCustom(this, LinearLayoutManager.VERTICAL, 2, 0xFFF0F0F0);
            // The decoration and scroll listener are added only in this branch. The branch runs
            // just once, on the first load that succeeds, so they are never added twice.
            rvMsg.addItemDecoration(decoration);
            rvMsg.setHasFixedSize(false);
            rvMsg.setLayoutManager(linear);
            rvMsg.setFocusable(false);
            adapter = new MyInfoAdapter(this, dataList);
            adapter.setFooterDataEnd(isDataEnd);
            adapter.setOnRvItemClickListener(new MyOnRvItemAllListener());
            rvMsg.addOnScrollListener(new MyOnRvScrollListener());
            rvMsg.setAdapter(adapter);
            handler.sendEmptyMessage(HOME_LOAD_FINISH);
        }
    }

    private void toOpenInfo(int position) {
        // Positions past dataList are ignored; otherwise only that one row is redrawn.
        if (position < dataList.size()) {
            adapter.refreshSingleItem(position);
        }
    }

    //处理消息列表点击事件
    private class MyOnRvItemAllListener implements OnRvItemWhichClickListener {
        @Override
        public void onItemClick(View view, int position, int tag) {
            // Tag 0 asks for more through the handler and tag 1 redraws the tapped item; other
            // tags do nothing.
            switch (tag) {
                case 0:
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                    break;
                case 1:
                    MsgActivity.this.toOpenInfo(position);
                    break;
            }
        }
    }

    //滑动事件
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDataEnd) {
                int lastPosition = ((LinearLayoutManager) rvMsg.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                //判断是否滑动到了最后一个item
                if (lastPosition == (adapter.getItemCount() - 1)) {
                    //最后一个时请求加载更多数据
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                }
            }
        }
    }

    //下拉刷新事件
    private class MySrOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reloads page 1 as a refresh. If no adapter exists yet, processData builds the list
            // instead.
            loadData(true, false);
        }
    }

    //静态内部类
    private static class MyHandler extends Handler {
        private WeakReference<MsgActivity> refer;
        public MyHandler(MsgActivity activity) {
            refer = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is read from the weak reference on each message, and a collected one
            // makes the message a no-op.
            MsgActivity instance = refer.get();
            if (instance == null) return;

            switch (msg.what) {
                case HOME_LOAD_FINISH:
                    instance.swLayout.setRefreshing(false);
                    break;
                case TO_LOAD_MORE:
                    // The scroll path checks isDataEnd but a footer tap does not, so this check
                    // keeps a tap at the end from loading.
                    if (!TextUtils.isEmpty(instance.urlMore)) {
                        instance.loadData(false,true);
                    } else {
                        Utils.showToast(instance,"没有更多数据了");
                    }
                    break;
            }
        }
    }

}
