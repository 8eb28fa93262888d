/*
 * Shows one teacher's profile header, filled from intent extras, above a paged list of that
 * teacher's posts fetched as JSON from a web endpoint. onCreate binds the views, init fills the
 * header and sets up the refresh and app bar listeners, and loadData then requests page 1.
 * processData parses each response and either builds the RecyclerView on the first success,
 * replaces the list on refresh, or appends a page on footer load. Later pages are asked for when
 * scrolling stops at the last item or when the footer is clicked; both paths go through
 * MyHandler's TO_LOAD_MORE message, which checks isDataEnd first. pageIndex, isFooterLoading,
 * isDataEnd, dataList and adapter are shared by these steps, and isViewCreate makes processData
 * drop responses that arrive after onDestroy.
 */
package com.altetro.todaystock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.adapter.DakaIntroAdapter;
import com.altetro.todaystock.bean.LunshiBean;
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
 * 大咖（老师）介绍及其文章列表 Activity
 */
public class DakaIntroActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields, and they stay null until then. They are not
     * private because the generated binding class assigns them directly.
     */
    @BindView(R.id.ll_dd_top)
    LinearLayout llTop;
    @BindView(R.id.iv_dd_back)
    ImageView ivBack;
    @BindView(R.id.tv_dd_title)
    TextView tvTitle;
    @BindView(R.id.rl_dd_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_dd_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_dd_name)
    TextView tvName;
    @BindView(R.id.stv_dd_tag)
    SuperTextView stvTag;
    @BindView(R.id.tv_dd_intro)
    TextView tvIntro;
    @BindView(R.id.appbar_dd)
    AppBarLayout appbar;
    @BindView(R.id.rv_dd)
    RecyclerView rv;
    @BindView(R.id.srl_dd)
    SwipeRefreshLayout srl;

    /**
     * Created in init before the first request, because onFailed sends messages through it.
     */
    private MyHandler handler;
    /**
     * While the activity is alive, every outcome of a first-page or refresh request sends
     * LOAD_FINISH, so the spinner started in init always stops.
     */
    private static final int LOAD_FINISH = 5;   // 刷新结束
    private static final int TO_LOAD_MORE =6;   // 加载更多操作

    /**
     * Taken from the "id" extra and sent as the userid query parameter of each page request.
     */
    private String laoshi; // 老师id
    private String userId;  // 用户id
    /**
     * The item click listener reads posts from this list by adapter position. Both the first load
     * and a refresh replace it with the parsed page.
     */
    private List<LunshiBean.Data> dataList = new ArrayList<>();
    /**
     * Set when a footer page comes back empty or cannot be parsed, and cleared only by a
     * successful refresh. MyHandler and the scroll listener both check it before loading more.
     */
    private boolean isDataEnd = false;  // 是否无更多数据
    private boolean isFooterLoading = false;  // 底部是否正在加载，加载中不再发起
    private boolean isViewCreate = false;   // 是否onCreate过，解决OKHttp的callback线程异步，当 finish 后还回调影响刷新的问题
    /**
     * Raised before each footer request, lowered again when that request fails, and reset to 1 for
     * the first load and for every refresh.
     */
    private int pageIndex = 1;  // 当前需要加载的索引，从1开始
    /**
     * Stays null until the first successful load that is not a footer load. The footer paths may
     * only run after that, and they do, because their listeners are attached in the same step.
     */
    private DakaIntroAdapter adapter;

    /**
     * The order matters: views are bound before init uses them, and isViewCreate is set before
     * loadData so that processData accepts the first response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daka_intro);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowTranslucentStatusBar(this);

        isViewCreate = true;
        init();
        // Neither refresh nor footer, so a successful response takes the branch in processData
        // that builds the list.
        loadData(false, false);
    }

    private void init() {
        Intent intent = getIntent();
        laoshi = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        String img = intent.getStringExtra("img");
        String intro = intent.getStringExtra("intro");
        String tag = intent.getStringExtra("tag");

        Glide.with(this).load(img).circleCrop().into(ivPortrait); // circleCrop 剪裁成圆形图片
        tvTitle.setText(name);
        tvName.setText(name);
        tvIntro.setText(intro);
        // TextUtils.isEmpty also treats a missing (null) extra as empty, so the tag is hidden in
        // both cases.
        if (TextUtils.isEmpty(tag)) {
            stvTag.setVisibility(View.GONE);
        } else {
            stvTag.setVisibility(View.VISIBLE);
            stvTag.setText(tag);
        }
        userId = SPUtil.getString(this, "user_name");

        handler = new MyHandler(this);
        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new MySrlOnRefreshListener());
        srl.setRefreshing(true);    // 进入界面先刷新

        // Any other state value leaves the title, the top bar and the refresh setting as they
        // were.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                if (state == 1) {    // 展开
                    tvTitle.setVisibility(View.GONE);
                    llTop.setVisibility(View.VISIBLE);
                    srl.setEnabled(true);       // 展开侧拉刷新
                } else if (state == -1) {    // 折叠
                    tvTitle.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.GONE);
                    srl.setEnabled(false);  // 收缩不侧拉刷新
                }
            }
        });

        ivBack.setOnClickListener(view -> finish());
    }

    /**
     * 加载数据
     *
     * @param isRefresh 是否是刷新而来
     * @param isFooterLoad 是否是 RV 数据自动加载
     */
    private void loadData(boolean isRefresh, boolean isFooterLoad) {
        // Only one footer request runs at a time. A second trigger while one is pending is ignored
        // and pageIndex is left unchanged.
        if (isFooterLoad) {
            if (isFooterLoading) {
                return;
            }
            isFooterLoading = true;
            adapter.setFooterLoading(true); // 显示底部正在加载
            // For example, after page 1 this asks for pagenum=2. If the request fails, onFailed
            // lowers pageIndex back to 1 so the same page can be tried again.
            pageIndex++;
        } else { // 刷新或者初始化，都加载第一页，且都清空页码
            pageIndex = 1;
        }
        // The page number and teacher id are appended to the query string without encoding.
        String url = "https://app.stockapp.example/cctv/AppPost/GetAppLSPost?pagenum=" + pageIndex + "&userid=" + laoshi;
        Log.i("wzlog", "dd: " + url);
        // The callbacks capture this call's isRefresh and isFooterLoad, so each response is
        // handled in the mode of the request that produced it.
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result, isRefresh, isFooterLoad);
            }

            @Override
            public void onFailed(String errorMsgInfo) {
                if (isFooterLoad) { // 底部加载失败，退回页码，可再次加载
                    pageIndex--;
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                }
                // When a first-page or refresh request fails, the list is left as it was and only
                // the spinner stops.
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        });
    }

    /**
     * 处理数据
     * 
     * @param result 待处理的json
     * @param isRefresh 是否是刷新而来
     * @param isFooterLoad 是否是 RV 数据自动加载
     */
    private void processData(String result, boolean isRefresh, boolean isFooterLoad) {
        if (!isViewCreate) {    // 已经 finish
            return;
        }
        try {
            // A parse error, or a null bean when bean.data is read, throws into the catch below.
            LunshiBean bean = new Gson().fromJson(result, LunshiBean.class);
            // A refresh replaces the whole list and clears the end flag, so scrolling can load
            // more pages again. A refresh after a failed first load builds the list instead.
            if (isRefresh && adapter != null) {    // 刷新而来
                dataList = bean.data;
                isDataEnd = false;
                adapter.setFooterDataEnd(false);
                adapter.updateList(dataList);
                handler.sendEmptyMessage(LOAD_FINISH);
            } else {
                if (isFooterLoad) {    // 自动加载更多
                    List<LunshiBean.Data> list = bean.data;
                    adapter.addFooterList(list);
                    // An empty page marks the end. For example, page 3 with 0 items stops further
                    // loads, while a page with 5 items lets scrolling continue. If data is null,
                    // list.size() throws into the catch, which also marks the end.
                    isDataEnd = list.size() < 1;
                    adapter.setFooterDataEnd(isDataEnd);
                    // Clearing these flags lets the next TO_LOAD_MORE start a new request.
                    isFooterLoading = false;
                    adapter.setFooterLoading(false);
                } else {
                    // Initial load, or a refresh after it failed. The layout manager, divider,
                    // adapter and scroll listener are set up once here. A refresh reuses them, so
                    // decorations and listeners are not added a second time.
                    dataList = bean.data;
                    // 添加分割线
                    DividerCustom divider = new DividerCustom(this, LinearLayoutManager.VERTICAL, 10, 0xffefefef);
                    // 设置布局管理器
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    rv.setLayoutManager(manager);
                    rv.addItemDecoration(divider);
                    rv.setHasFixedSize(false);     // 优化点一
                    rv.setFocusable(false);        // 优化点一，防止跳到第一个
                    adapter = new DakaIntroAdapter(this, dataList);
                    adapter.setFooterDataEnd(false);
                    adapter.setOnRvItemClickListener(new MyOnItemClickListener());
                    // Attached only once the adapter exists, because the listener reads
                    // adapter.getItemCount().
                    rv.addOnScrollListener(new MyOnRvScrollListener());
                    rv.setAdapter(adapter);

                    handler.sendEmptyMessage(LOAD_FINISH);
                }
            }
        } catch (Exception e) {
            Log.i("wzlog", "dd: : " + e.toString());
            if (isFooterLoad) { // 自动加载更多
                // Treating an unreadable page as the end stops scrolling from asking for it again,
                // until a successful refresh clears the flag.
                isDataEnd = true;
                adapter.setFooterDataEnd(true); // 加载失败，标识数据无更多，不用显示正在加载
                isFooterLoading = false;
                adapter.setFooterLoading(false);
            } else {
                // A first-page or refresh parse failure only stops the spinner; pageIndex stays at
                // 1.
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        }
    }

    /**
     * Clearing the flag makes processData ignore any response that arrives after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isViewCreate = false;
    }

    /**
     * 防止内存泄露
     */
    private static class MyHandler extends Handler {
        private WeakReference<DakaIntroActivity> refer;

        public MyHandler(DakaIntroActivity activity) {
            refer = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DakaIntroActivity instance = refer.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case LOAD_FINISH:   // 加载结束，关闭SRL
                    if (instance.srl != null) {
                        instance.srl.setRefreshing(false);
                    }
                    break;
                // Both the scroll listener and a footer click arrive here. isDataEnd is checked
                // again so that a click after the end shows a toast instead of making a request.
                case TO_LOAD_MORE:  // RV 上滑加载更多
                    if (!instance.isDataEnd) {
                        instance.loadData(false, true);
                    } else {
                        Utils.showToast(instance, "没有更多数据了");
                    }
                    break;
            }
        }
    }

    /**
     * RV 的 item 点击事件：0 为底部加载更多；1 为查看全文；2 为分享
     */
    private class MyOnItemClickListener implements OnRvItemWhichClickListener {
        /**
         * The type argument selects the action. pos is used directly as an index into dataList for
         * types 1 and 2.
         */
        @Override
        public void onItemClick(View view, int pos, int type) {
            switch (type) {
                case 1: // 查看全文（跳转H5）
                    // The detail page URL is built from the post's PostID and opened in
                    // WebView2Activity with the title.
                    LunshiBean.Data data = dataList.get(pos);
                    String url = "https://app.stockapp.example/cctv/AppPost/LSPostDetail?PostID=" + data.PostID;
                    Intent intent = new Intent(DakaIntroActivity.this, WebView2Activity.class);
                    intent.putExtra("path", url);
                    intent.putExtra("biaoti", data.PostTitle);
                    startActivity(intent);
                    break;
                case 2: // 分享
                    // Sharing uses the same detail URL as the full-text view, with the post's
                    // title and content.
                    LunshiBean.Data data1 = dataList.get(pos);
                    String url1 = "https://app.stockapp.example/cctv/AppPost/LSPostDetail?PostID=" + data1.PostID;
                    new ShareDialog(DakaIntroActivity.this, data1.PostTitle, data1.PostContent, url1).show();
                    break;
                case 0: // 底部FootView加载更多
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                    break;
            }
        }
    }

    /**
     * SwipeRefreshLayout 的刷新事件
     */
    private class MySrlOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A refresh resets pageIndex to 1 and replaces the whole list in processData.
            loadData(true, false);
        }
    }

    /**
     * RV 滑动监听
     */
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener {
        /**
         * The check runs only when scrolling stops, not on every scroll event, so a fling triggers
         * at most one load request.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {   // 滚动停止
                if (!isDataEnd) {   // 有更多数据
                    // 底部布局检测是否显示新内容
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    // The index of the last adapter item; for example, 11 items give 10.
                    int lastPos = adapter.getItemCount() - 1;
                    // 用于判断是否是静止状态触发的底部加载更多
                    int firstCompletePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();   // 显示完全的第一个view
                    int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();                // 显示部分/完全的第一个view
                    int lastCompletePos = linearLayoutManager.findLastCompletelyVisibleItemPosition();   // 显示完全的最后一个view
                    if (lastCompletePos == lastPos) { // 判断是否滑动到了最后一个item
                        // This is equivalent to firstCompletePos != firstVisiblePos, meaning the top
                        // visible item is partly clipped. If every item fits on screen
                        // (firstVisiblePos = firstCompletePos = 0), no load is sent. If
                        // firstVisiblePos = 3 and firstCompletePos = 4, a load is sent.
                        if (lastCompletePos - firstCompletePos != lastCompletePos - firstVisiblePos) {  // 最后一个item显示部分或完全(当能完全显示所有item时排除)
                            handler.sendEmptyMessage(TO_LOAD_MORE);
                        }
                    }
                }
            }
        }
    }
}
