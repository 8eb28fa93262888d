/*
 * Shows a paged, pull-to-refresh list of tips fetched by HTTP GET, with a collapsing header and an
 * expandable intro. onCreate binds the views, init wires the refresh, app bar and back listeners,
 * and loadData fetches a page whose JSON processData parses into the adapter. Callbacks talk back
 * through MyHandler: LOAD_FINISH stops the refresh spinner, and TO_LOAD_MORE, sent by the scroll
 * listener or an item click, starts a footer load. pageIndex, isDataEnd and isFooterLoading are
 * shared across these paths, and a footer load needs the adapter that the first successful load
 * creates.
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

public class ZaozhidaoActivity extends AppCompatActivity {
    /**
     * Message code that stops the swipe-refresh spinner.
     */
    private static final int LOAD_FINISH = 5;
    /**
     * Message code that asks for the next page, or shows a toast once isDataEnd is set.
     */
    private static final int TO_LOAD_MORE = 6;
    @BindView(R.id.iv_zzd_back)
    ImageView ivBack;
    @BindView(R.id.ll_zzd_top)
    LinearLayout llTop;
    @BindView(R.id.tv_zzd_title)
    TextView tvTitle;
    @BindView(R.id.rl_zzd_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_zzd_intro)
    TextView tvIntro;
    @BindView(R.id.iv_zzd_arrow)
    ImageView ivArrow;
    @BindView(R.id.appbar_zzd)
    AppBarLayout appbar;
    @BindView(R.id.rv_zzd)
    RecyclerView rv;
    @BindView(R.id.srl_zzd)
    SwipeRefreshLayout srl;

    /**
     * Read from preferences in init and sent as the uid query parameter.
     */
    private String userId;
    /**
     * Read from preferences in init; item clicks check whether it contains "4" to pick the detail
     * screen.
     */
    private String auth;

    /**
     * Replaced on a refresh or the first load. Item clicks index into it by adapter position.
     */
    private List<IdeaBuyBeen.Data> dataList=new ArrayList<>();
    private RvYbAdapter adapter;
    /**
     * Built in init on the main thread, so its messages are handled there.
     */
    private MyHandler handler;

    /**
     * Set by footer loads, when a page comes back empty or fails to parse, and cleared by a
     * refresh. It gates both the scroll trigger and TO_LOAD_MORE.
     */
    private boolean isDataEnd =false;
    /**
     * Set while a footer load is in flight, so a second scroll or tap does not start another.
     */
    private boolean isFooterLoading=false;
    /**
     * Cleared in onDestroy so that responses arriving after the activity is gone are dropped.
     */
    private boolean isViewCreate=false;
    /**
     * Page number sent as pagenum. It is reset to 1 by non-footer loads and moved up and down by
     * footer loads.
     */
    private int pageIndex=1;
    /**
     * Current line limit of the intro text, toggled between 3 and 6.
     */
    private int maxLines=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaozhidao);
        ButterKnife.bind(this);
        StatusBarUtils.setWindowTranslucentStatusBar(this);

        isViewCreate=true;

        init();

        // This initial load (neither refresh nor footer) creates the adapter, and adapter stays
        // null until it or a later refresh succeeds.
        loadData(false,false);

    }

    private void init() {
        userId = SPUtil.getString(this, "user_name");
        auth = SPUtil.getString(this, "user_auth");

        // The handler must exist before loadData runs, because every callback path posts to it.
        handler = new MyHandler(this);

        srl.setColorSchemeResources(R.color.blue, R.color.green);
        srl.setOnRefreshListener(new MySrlOnRefreshListener());
        // Shows the spinner for the first load; the first LOAD_FINISH hides it.
        srl.setRefreshing(true);

        // While the bar is collapsed, swipe-to-refresh is disabled, so a downward drag scrolls the
        // list instead of refreshing. It is enabled again only when the bar is fully expanded.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // -1: collapsed, 1: expanded
                if (state==-1){
                    tvTitle.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.INVISIBLE);
                    srl.setEnabled(false);
                }else if (state==1){
                    tvTitle.setVisibility(View.INVISIBLE);
                    llTop.setVisibility(View.VISIBLE);
                    srl.setEnabled(true);
                }
            }
        });

        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * A footer load returns at once if another footer load is in flight, and it advances the page.
     * Any other load restarts at page 1. For example, a footer load from page 2 requests page 3;
     * if it fails, onFailed sets the page back to 2.
     */
    private void loadData(boolean isRefresh,boolean isFooterLoad) {
        if (isFooterLoad){
            if (isFooterLoading){
                return;
            }
            isFooterLoading=true;
            // Assumes adapter is non-null, which holds because TO_LOAD_MORE only comes from
            // listeners attached after the adapter is created.
            adapter.setFooterLoading(true);
            pageIndex++;
        }else{
            pageIndex=1;
        }
        String url = "https://app.stock.example/cctv/" + "AppHotTip/GetAppHotTip?tiptype=1&IsHot=-1" + "&uid=" + userId + "&pagenum=" + pageIndex;
        Log.i("wzlog", "yb : " + url);
        OkHttpUtil.getInstance().requestGetByAsync(this, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                processData(result,isRefresh,isFooterLoad);
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failure stops the spinner; a footer load also gives its page back and stops
                // the footer.
                if (isFooterLoad){
                    pageIndex--;
                    isFooterLoading=false;
                    adapter.setFooterLoading(false);
                }
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        });
    }
    /**
     * Gives up if the activity was destroyed. Otherwise it picks one of three branches: a refresh
     * with an existing adapter, a footer page, or the first load, which builds the list.
     */
    private void processData(String result, boolean isRefresh, boolean isFooterLoad) {
        if (!isViewCreate){
            return;
        }
        try {
            IdeaBuyBeen bean = new Gson().fromJson(result, IdeaBuyBeen.class);

            // A refresh after a failed first load has no adapter yet and builds the list below.
            if (isRefresh && adapter != null){
                // A refresh replaces the whole list and clears the end flag, so scrolling can page
                // again from page 1.
                dataList = bean.data;
                isDataEnd=false;
                adapter.setFooterDataEnd(false);
                adapter.updateList(dataList);
                handler.sendEmptyMessage(LOAD_FINISH);
            }else{
                if (isFooterLoad){
                    List<IdeaBuyBeen.Data> moreData = bean.data;
                    adapter.addFooterList(moreData);
                    // An empty page marks the end. For example, if page 4 returns 0 items,
                    // isDataEnd becomes true, scrolling stops asking for pages and TO_LOAD_MORE
                    // only shows a toast.
                    isDataEnd=moreData.size()<1;
                    adapter.setFooterDataEnd(isDataEnd);
                    isFooterLoading=false;
                    adapter.setFooterLoading(false);
                }else{
                    dataList = bean.data;
                    // Runs only on the first successful load, so the decoration and scroll
                    // listener are added once.
                    DividerCustom dividerCustom = new DividerCustom(this, LinearLayoutManager.VERTICAL, 10, 0xffefefef);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                    rv.setLayoutManager(mLayoutManager);
                    rv.setHasFixedSize(false);
                    rv.setFocusable(false);
                    rv.addItemDecoration(dividerCustom);

                    // The adapter is created here and nowhere else, and the footer-load paths
                    // depend on it.
                    adapter = new RvYbAdapter(this, dataList,"4");
                    adapter.setFooterDataEnd(false);
                    adapter.setOnRvItemClickListener(new MyOnItemClickListener());
                    rv.addOnScrollListener(new MyOnRvScrollListener());
                    rv.setAdapter(adapter);

                    handler.sendEmptyMessage(LOAD_FINISH);
                }
            }
        } catch (Exception e) {
            Log.i("wzlog", "dd: : " + e.toString());
            // A parse failure on a footer page is treated as the end of the data. Any other
            // failure only stops the spinner.
            if (isFooterLoad){
                isDataEnd=true;
                adapter.setFooterDataEnd(true);
                isFooterLoading=false;
                adapter.setFooterLoading(false);
            }else{
                handler.sendEmptyMessage(LOAD_FINISH);
            }
        }
    }

    @OnClick({R.id.iv_zzd_arrow, R.id.iv_zzd_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zzd_arrow:
                // Toggles the intro between 3 and 6 lines and flips the arrow icon to match.
                if (maxLines==3){
                    ivArrow.setImageResource(R.drawable.icon_arrow_up_white);
                    maxLines=6;
                    tvIntro.setMaxLines(maxLines);
                }else{
                    ivArrow.setImageResource(R.drawable.icon_arrow_d_white);
                    maxLines=3;
                    tvIntro.setMaxLines(maxLines);
                }
                break;
            case R.id.iv_zzd_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // processData checks this flag before touching views.
        isViewCreate=false;
    }

    private class MySrlOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            loadData(true,false);
        }
    }

    /**
     * On idle, asks for more only when the last adapter position is completely visible and the
     * first visible item is cut off. For example, with firstVisible 3, firstCompletelyVisible 4
     * and lastVisible 10, the differences are 7 and 6. They are unequal, so more data is
     * requested. A short list whose top item is fully visible gives equal differences and no
     * request.
     */
    private class MyOnRvScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState== RecyclerView.SCROLL_STATE_IDLE){
                if (!isDataEnd){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) (rv.getLayoutManager());
                    int lastPosition = adapter.getItemCount()-1;
                    int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                    boolean footerVisible = lastVisible==lastPosition;
                    boolean isFlingToBottom=(lastVisible-firstCompletelyVisible)!=(lastVisible-firstVisible);
                    if (footerVisible&&isFlingToBottom){
                        handler.sendEmptyMessage(TO_LOAD_MORE);
                    }
                }
            }
        }
    }

    /**
     * Type 0 is a tap that requests the next page, type 1 opens the item and type 2 opens a share
     * dialog for it.
     */
    private class MyOnItemClickListener implements OnRvItemWhichClickListener{
        @Override
        public void onItemClick(View view, int position, int type) {
            switch (type){
                case 0:
                    handler.sendEmptyMessage(TO_LOAD_MORE);
                    break;
                case 1:
                    IdeaBuyBeen.Data data = dataList.get(position);
                    // The web detail page opens when auth contains "4" or the item's PurID is
                    // positive. Otherwise the item itself is passed to YanbaoXqActivity with lab
                    // "4".
                    if (auth.contains("4")||data.PurID>0){
                        Intent intent = new Intent(ZaozhidaoActivity.this, WebViewActivity.class);
                        intent.putExtra("title", "早知道");
                        intent.putExtra("path", "https://app.stock.example/cctv/" + "AppHotTip/HotTipDetail?TipID=" + data.TipID);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ZaozhidaoActivity.this, YanbaoXqActivity.class);
                        intent.putExtra("data",data);
                        intent.putExtra("lab", "4");
                        startActivity(intent);
                    }
                    break;

                case 2:
                    data = dataList.get(position);
                    String url = "https://app.stock.example/cctv/" + "AppHotTip/HotTipShare?TipID=" + data.TipID;
                    new ShareDialog(ZaozhidaoActivity.this, data.TipName, data.TipDesc, url).show();
                    break;
            }
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive.
     * Messages arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler{
        private WeakReference<ZaozhidaoActivity> refer;
        
        public MyHandler(ZaozhidaoActivity activity){
            this.refer=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZaozhidaoActivity instance=refer.get();
            if (instance==null){
                return;
            }
            switch (msg.what){
                case LOAD_FINISH:
                    if (instance.srl!=null){
                        instance.srl.setRefreshing(false);
                    }
                    break;
                case TO_LOAD_MORE:
                    // Checks isDataEnd again, since it may have changed after the message was
                    // sent.
                    if (!instance.isDataEnd){
                        instance.loadData(false,true);
                    }else{
                        Utils.showToast(instance, "没有更多数据了");
                    }
                    break;
            }
        }
    }
}
