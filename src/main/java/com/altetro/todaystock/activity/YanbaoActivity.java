/*
 * Shows a paged list of report entries fetched over HTTP, with pull-to-refresh, load-more at the
 * bottom, and taps that open a web page, a paid detail screen or a share dialog. onCreate binds
 * the views, init wires the listeners and the handler, and loadData requests page 1. processData
 * parses the JSON with Gson and either builds the RecyclerView, replaces the list on a refresh, or
 * appends a footer page. Scroll stops and footer taps post TO_LOAD_MORE to MyHandler, which calls
 * loadData for the next page, while LOAD_FINISH stops the refresh spinner; pageIndex, isDataEnd
 * and isFooterLoading tie these paths together.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.RvYbAdapter;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.dialog.ShareDialog;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.AppBarStateChangeListener;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.StatusBarUtils;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.DividerCustom;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 研报列表
 */

public class YanbaoActivity extends AppCompatActivity {

    /**
     * Message code for MyHandler that stops the refresh spinner; it is sent after a first load, a
     * refresh or a failed request.
     */
    private static final int LOAD_FINISH = 5;
    /**
     * Message code for MyHandler that starts the next footer load, or shows a toast once isDataEnd
     * is set.
     */
    private static final int TO_LOAD_MORE = 6;
    @BindView(R.id.iv_yb_back)
    ImageView ivBack;
    @BindView(R.id.ll_yb_top)
    LinearLayout llTop;
    @BindView(R.id.tv_yb_title)
    TextView tvTitle;
    @BindView(R.id.rl_yb_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_yb_intro)
    TextView tvIntro;
    @BindView(R.id.iv_yb_arrow)
    ImageView ivArrow;
    @BindView(R.id.appbar_yb)
    AppBarLayout appbar;
    @BindView(R.id.rv_yb)
    RecyclerView rv;
    @BindView(R.id.srl_yb)
    SwipeRefreshLayout srl;

    private RvYbAdapter adapter;
    /**
     * Holds the list from the first load or the latest refresh; item clicks read entries from it
     * by adapter position.
     */
    private List<IdeaBuyBeen.Data> dataList = new ArrayList<>();
    private MyHandler handler;
    private String userId;
    private String auth;
    /**
     * Set when a footer page comes back empty or cannot be parsed; it stops scroll-triggered
     * loads, and a refresh clears it.
     */
    private boolean isDataEnd = false;
    /**
     * Set while a footer load is in flight, so a second scroll or tap does not start another.
     */
    private boolean isFooterLoading = false;
    /**
     * True from onCreate until onDestroy; processData checks it so a response arriving after
     * destroy does not touch the views.
     */
    private boolean isViewCreate = false;
    /**
     * One-based page number sent as pagenum; the first load and a refresh reset it to 1, and
     * footer loads raise it by one.
     */
    private int pageIndex = 1;
    /**
     * Visible line limit of the intro text, switched between 3 and 6 by the arrow.
     */
    private int maxLines = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanbao);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowTranslucentStatusBar(this);
        isViewCreate = true;
        init();
        // Neither flag is set, so a successful response builds the adapter and the list setup in
        // processData.
        loadData(false, false);
    }

    private void init() {
        userId = SPUtil.getString(this, "user_name");
        auth = SPUtil.getString(this, "user_auth");
        handler = new MyHandler(this);

        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new MySrlOnRefreshListener());
        // The spinner stays on through the first load until LOAD_FINISH arrives.
        srl.setRefreshing(true);
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                Log.i("wzlog", "state : " + state);
                if (state == -1) {//顶部收起
                    tvTitle.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.INVISIBLE);
                    // With refresh disabled while collapsed, a downward swipe cannot start a
                    // reload until the header is fully expanded again.
                    srl.setEnabled(false);
                } else if (state == 1) {//顶部展开
                    tvTitle.setVisibility(View.INVISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    srl.setEnabled(true);
                }
            }
        });
        // ButterKnife.bind has already set a click listener on this view; this replaces it, and
        // both paths end in finish.
        ivBack.setOnClickListener(view->finish());
    }

    /**
     * isRefresh reloads page 1 into the existing adapter, isFooterLoad fetches the next page, and
     * both false is the first load. A footer load needs the adapter, which exists only after a
     * successful build, since the scroll listener and item listener that trigger it are installed
     * in processData.
     */
    private void loadData(boolean isRefresh, boolean isFooterLoad) {
        if (isFooterLoad) {//上拉加载
            // Example: two scroll stops while page 3 is loading send two TO_LOAD_MORE messages;
            // the second returns here, so pageIndex stays at 3.
            if (isFooterLoading) {
                return;
            }
            isFooterLoading = true;
            adapter.setFooterLoading(true);
            // The page advances before the request and is rolled back if the request fails.
            pageIndex++;
        } else {
            // Refresh and first load both restart from page 1, so later footer loads continue from
            // page 2.
            pageIndex = 1;
        }

        String url = "https://app.host.example/cctv/AppHotTip/GetAppHotTip?tiptype=0&IsHot=-1&uid=" + userId +
                "&pagenum=" + pageIndex;
        Log.i("wzlog", "yb : " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                // isRefresh and isFooterLoad are captured from this call, so each response is
                // handled by the branch of the request that produced it.
                processData(result, isRefresh, isFooterLoad);
            }

            @Override
            public void onFailed(String info) {
                // A failed request stops the refresh spinner; a footer load also gives its page
                // back and stops the footer.
                if (isFooterLoad) {
                    pageIndex--;
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                }
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        });
    }


    /**
     * Routes a response by the flags of its request. A parse error or missing data falls to the
     * catch: a footer load then ends paging, and any other load only stops the spinner.
     */
    private void processData(String json, boolean isRefresh, boolean isFooterLoad) {
        if (!isViewCreate) {
            return;
        }
        try {
            IdeaBuyBeen bean = new Gson().fromJson(json, IdeaBuyBeen.class);
            if (isRefresh && adapter != null) {
                // A refresh replaces the list with page 1 and clears the end flag so scrolling can
                // load more again. A refresh after a failed first load builds the list below.
                dataList = bean.data;
                isDataEnd = false;
                adapter.setFooterDataEnd(false);
                adapter.updateList(dataList);
                handler.sendEmptyMessage(LOAD_FINISH);
            } else if (isFooterLoad) {
                List<IdeaBuyBeen.Data> list = bean.data;
                adapter.addFooterList(list);
                // An empty page marks the end: for example a page 4 with no entries sets
                // isDataEnd, so later scroll stops no longer request page 5. A null data array
                // ends up in the catch, which ends paging the same way.
                isDataEnd = list.size() < 1;
                adapter.setFooterDataEnd(isDataEnd);
                // Cleared only after the page is appended, so the next scroll stop can request the
                // following page.
                isFooterLoading = false;
                adapter.setFooterLoading(false);
            } else {
                dataList = bean.data;
                // The divider, layout manager and scroll listener are added only in this branch,
                // which runs while adapter is null; once it is built, refreshes take the first
                // branch.
                DividerCustom divider = new DividerCustom(this, LinearLayoutManager.VERTICAL, 10, 0xffefefef);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rv.setLayoutManager(manager);
                rv.setHasFixedSize(false);
                rv.setFocusable(false);
                rv.addItemDecoration(divider);
                adapter = new RvYbAdapter(this, dataList, "2");
                adapter.setFooterDataEnd(false);
                adapter.setOnRvItemClickListener(new MyOnItemClickListener());
                rv.addOnScrollListener(new MyOnRvScrollListener());
                rv.setAdapter(adapter);
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        } catch (Exception e) {
            Log.i("wzlog", "dd: : " + e.toString());
            if (isFooterLoad) {
                isDataEnd = true;
                adapter.setFooterDataEnd(true);
                isFooterLoading = false;
                adapter.setFooterLoading(false);
            } else {
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        }
    }

    /**
     * Both ids arrive through the DebouncingOnClickListener set by the binding class; init later
     * replaces the listener on ivBack.
     */
    @OnClick({R.id.iv_yb_back, R.id.iv_yb_arrow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_yb_back:
                finish();
                break;
            case R.id.iv_yb_arrow:
                // Example: at 3 lines a tap shows the up arrow and allows 6 lines; the next tap
                // restores 3 and the down arrow.
                if (maxLines == 3) {
                    ivArrow.setImageResource(R.drawable.icon_arrow_up_white);
                    maxLines = 6;
                    tvIntro.setMaxLines(maxLines);
                } else {
                    ivArrow.setImageResource(R.drawable.icon_arrow_d_white);
                    maxLines = 3;
                    tvIntro.setMaxLines(maxLines);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, requests still in flight are dropped by processData instead of updating the
        // views.
        isViewCreate = false;
    }

    private class MySrlOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull reloads page 1; processData replaces the list only if the adapter exists, and
            // otherwise builds it as on the first load.
            loadData(true, false);
        }
    }

    private class MyOnItemClickListener implements OnRvItemWhichClickListener {

        @Override
        public void onItemClick(View view, int pos, int which) {
            switch (which) {
                case 0://上拉加载更多
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                    break;
                case 1://跳转详情
                    IdeaBuyBeen.Data data = dataList.get(pos);
                    // auth is the "user_auth" preference read in init; containing "2" opens any
                    // entry directly, otherwise only entries with a positive PurID do. Other
                    // entries go to YanbaoXqActivity with lab "2", which that screen checks
                    // against the same preference, and the entry itself, which it reads back with
                    // getSerializableExtra.
                    if (auth.contains("2") || data.PurID > 0) {//已购买
                        Intent intent = new Intent(YanbaoActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "脱水研报");
                        intent.putExtra("path",
                                "https://app.host.example/cctv/AppHotTip/HotTipDetail?TipID=" + data.TipID);
                        startActivity(intent);
                    } else {//未购买，进收费详情页
                        Intent intent = new Intent(YanbaoActivity.this, YanbaoXqActivity.class);
                        intent.putExtra("data", data);
                        intent.putExtra("lab", "2");
                        startActivity(intent);
                    }
                    break;
                case 2:
                    IdeaBuyBeen.Data data2 = dataList.get(pos);
                    // The share URL carries the entry's TipID; its name and description are passed
                    // to the dialog as well.
                    String url = "https://app.host.example/cctv/AppHotTip/HotTipShare?TipID=" + data2.TipID;
                    ShareDialog dialog = new ShareDialog(YanbaoActivity.this, data2.TipName, data2.TipDesc,
                            url);
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * Requests more only when scrolling stops, the end is not reached, the last adapter position
     * is fully shown and the top item is cut off, which a list shorter than the screen does not
     * have.
     */
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDataEnd) {
                LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
                int lastOfData = adapter.getItemCount() - 1;
                int firstCompletePos = llm.findFirstCompletelyVisibleItemPosition();
                int firstVisiblePos = llm.findFirstVisibleItemPosition();
                // Example: first visible 3, first fully visible 4, last fully visible 12 of 13
                // items gives 8 against 9, so it loads; a short list with first visible 0 and
                // first fully visible 0 gives equal values and loads nothing.
                int lastCompletePos = llm.findLastCompletelyVisibleItemPosition();
                //到底了，加载更多
                if (lastCompletePos == lastOfData &&
                        lastCompletePos - firstCompletePos != lastCompletePos - firstVisiblePos) {
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                }
            }
        }
    }

    /**
     * Created in init on the main thread, so messages are handled there. Handlers use the activity
     * while the weak reference still holds it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<YanbaoActivity> refer;

        public MyHandler(YanbaoActivity context) {
            refer = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YanbaoActivity instance = refer.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case LOAD_FINISH:
                    if (instance.srl != null) {
                        instance.srl.setRefreshing(false);
                    }
                    break;
                case TO_LOAD_MORE:
                    // isDataEnd is checked again because footer taps post TO_LOAD_MORE without
                    // checking it, so a tap after the last page shows the toast instead of sending
                    // a request.
                    if (!instance.isDataEnd) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance, "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
