/*
 * Drives the home screen of a stock app: onActivityCreated reads the stored user values, then
 * starts one asynchronous GET per section (banner, diagnosis counts, notices, gold stock card,
 * picks, reports, tips, commentary, rising stocks), and each response is parsed with Gson or
 * org.json into the ButterKnife-bound views. Most response handlers first check isViewCreate,
 * because a reply can arrive after onDestroyView has nulled the handler and unbound the views. One
 * MyHandler, created in init, turns HOME_LOAD_FINISH into stopping the pull-to-refresh spinner and
 * TO_LOAD_MORE into a next-page fetch, and it also runs ViewPagerTask, which turns the banner
 * every five seconds. Lifecycle and visibility callbacks start and stop that banner loop together
 * with the sliding animation. Click handlers pick an activity, web page or Utils.toMiniProgram
 * target, often by testing the stored auth string.
 */
package com.altetro.todaystock.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.altetro.todaystock.R;
import com.altetro.todaystock.activity.DakaListActivity;
import com.altetro.todaystock.activity.JinGuActivity;
import com.altetro.todaystock.activity.MsgActivity;
import com.altetro.todaystock.activity.StockDetailActivity;
import com.altetro.todaystock.activity.StockSearchActivity;
import com.altetro.todaystock.activity.WebView2Activity;
import com.altetro.todaystock.activity.WebViewActivity;
import com.altetro.todaystock.activity.YanbaoActivity;
import com.altetro.todaystock.activity.YanbaoXqActivity;
import com.altetro.todaystock.activity.ZaozhidaoActivity;
import com.altetro.todaystock.activity.ZhenGuActivity;
import com.altetro.todaystock.adapter.DazgAdapter;
import com.altetro.todaystock.adapter.MyVpAdapter;
import com.altetro.todaystock.adapter.RvTodayAdapter;
import com.altetro.todaystock.adapter.RvYbOneAdapter;
import com.altetro.todaystock.bean.GonggaoBean;
import com.altetro.todaystock.bean.IdeaBuyBeen;
import com.altetro.todaystock.bean.JinguBean;
import com.altetro.todaystock.bean.JinguZjBean;
import com.altetro.todaystock.bean.LunshiBean;
import com.altetro.todaystock.bean.MsgNumberInfo;
import com.altetro.todaystock.bean.TodayStockInfo;
import com.altetro.todaystock.bean.TodayZhenInfo;
import com.altetro.todaystock.bean.VpInfo;
import com.altetro.todaystock.dialog.ShareDialog;
import com.altetro.todaystock.http.OkHttpUtil;
import com.altetro.todaystock.impl.OnItemOneClickListener;
import com.altetro.todaystock.impl.OnRvItemWhichClickListener;
import com.altetro.todaystock.receive.MyJgNotifyReceiver;
import com.altetro.todaystock.util.LogTool;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.Utils;
import com.altetro.todaystock.view.DividerSimple;
import com.altetro.todaystock.view.MarqueeView;
import com.altetro.todaystock.view.ScoreCircleProgBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the per-section lists and flags that the response handlers fill and that the click
 * listeners and the handler read back later. The lists are indexed by the same positions their
 * adapters and views use.
 */
public class HomeFragment extends Fragment {

    /**
     * Message code that MyHandler reads as a request for the next page of tips.
     * MyOnRvZdItemListener sends it on a type 0 click. It differs from HOME_LOAD_FINISH (0x05), so
     * handleMessage can tell the two apart.
     */
    private static final int TO_LOAD_MORE = 0x06;
    /**
     * Serves both as the request code for ZhenGuActivity and as the result code onActivityResult
     * expects back before it reloads the diagnosis counts.
     */
    private static final int TO_ZHENGU = 0x07;
    /**
     * Request code for MsgActivity. onActivityResult reloads the unread badge on this code,
     * whatever result code comes back.
     */
    private static final int TO_MSG_PAGE = 0x08;

    @BindView(R.id.sw_hm_layout)
    SwipeRefreshLayout swLayout;
    @BindView(R.id.vp_hm)
    ViewPager vpHm;
    @BindView(R.id.ll_point_home)
    LinearLayout llPointHome;
    @BindView(R.id.iv_hm_msg) ImageView ivHmMsg;
    @BindView(R.id.iv_hm_tip) TextView ivHmTip;
    @BindView(R.id.mqv_hm) MarqueeView mqv;
    @BindView(R.id.ll_hm_search) LinearLayout llHmSearch;
    @BindView(R.id.tv_hm_zhidao) TextView tvHmZhidao;
    @BindView(R.id.stv_hm_kanjingu) SuperTextView stvHmKanjingu;
    @BindView(R.id.tv_hm_jingu) TextView tvHmJingu;
    @BindView(R.id.tv_hm_lunshi) TextView tvHmLunshi;
    @BindView(R.id.tv_hm_zijin) TextView tvHmZijin;
    @BindView(R.id.tv_hm_jishu) TextView tvHmJishu;
    @BindView(R.id.tv_hm_jichu) TextView tvHmJichu;
    @BindView(R.id.vi_hm_zijin) View viHmZijin;
    @BindView(R.id.vi_hm_jishu) View viHmJishu;
    @BindView(R.id.vi_hm_jichu) View viHmJichu;
    @BindView(R.id.tv_hm_jg_name) TextView tvHmJgName;
    @BindView(R.id.scpb_jg) ScoreCircleProgBar scpbJg;
    @BindView(R.id.tv_hm_jg_desc) TextView tvHmJgDesc;
    @BindView(R.id.tv_hm_jg_gupiao) TextView tvHmJgGupiao;
    @BindView(R.id.tv_hm_jg_code) TextView tvHmJgCode;
    @BindView(R.id.tv_hm_jg_zhang) TextView tvHmJgZhang;
    @BindView(R.id.tv_hm_jg_date) TextView tvHmJgDate;
    @BindView(R.id.tv_hm_tsyb) TextView tvHmTsyb;
    @BindView(R.id.tv_hm_more_zd) TextView tvHmMoreZd;
    @BindView(R.id.rv_hm_know) RecyclerView rvHmKnow;
    @BindView(R.id.tv_hm_more_yb) TextView tvHmMoreYb;
    @BindView(R.id.rv_hm_yb) RecyclerView rvHmYb;
    @BindView(R.id.tv_hm_jiedu) TextView tvHmJiedu;
    @BindView(R.id.ll_hm_lunshi) LinearLayout llLunshi;
    @BindView(R.id.tv_hm_zg_name1) TextView tvHmZgName1;
    @BindView(R.id.tv_hm_zg_num1) TextView tvHmZgNum1;
    @BindView(R.id.tv_hm_zg_count1) TextView tvHmZgCount1;
    @BindView(R.id.tv_hm_zg_name2) TextView tvHmZgName2;
    @BindView(R.id.tv_hm_zg_num2) TextView tvHmZgNum2;
    @BindView(R.id.tv_hm_zg_count2) TextView tvHmZgCount2;
    @BindView(R.id.tv_hm_more_ls) TextView tvHmMoreLs;
    @BindView(R.id.iv_hm_ls_pic) ImageView ivHmLsPic;
    @BindView(R.id.tv_hm_ls_title) TextView tvHmLsTitle;
    @BindView(R.id.tv_hm_ls_content) TextView tvHmLsContent;
    @BindView(R.id.tv_hm_ls_laiyuan) TextView tvHmLsLaiyuan;
    @BindView(R.id.tv_hm_ls_time) TextView tvHmLsTime;
    @BindView(R.id.tv_hm_more_jd) TextView tvHmMoreJd;
    @BindView(R.id.rv_hm_jd) RecyclerView rvHmJd;
    @BindView(R.id.tv_hm_jd_title) TextView tvHmJdTitle;
    @BindView(R.id.iv_hm_zhengu) ImageView ivHmZhengu;
    @BindView(R.id.iv_hm_lq_stock) ImageView ivHmLqStock;
    @BindView(R.id.iv_hm_zg_cur) ImageView ivHmZgCur;
    @BindView(R.id.rv_hm_today_stock) RecyclerView rvToday;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. After that the
     * bound view fields are null.
     */
    Unbinder unbinder;

    private String userId;
    /**
     * Index of the banner page last chosen by ViewPagerTask. onDestroyView resets it to 0, so a
     * rebuilt view starts again from the first page.
     */
    private int currPage = 0;
    /**
     * Parsed banner items. Their positions match the ViewPager pages and the dot views, so a click
     * position indexes straight into this list. onDestroyView clears it and sets it to null.
     */
    private List<VpInfo.Data> listVp = new ArrayList<>();
    /**
     * onHiddenChanged sets it false on hide and true on show. onStart reads it so it does not
     * restart the banner loop and animation while the fragment is hidden.
     */
    private boolean isThisShowing = true;
    /**
     * Notice items, in the same order as the TextViews handed to the marquee, so
     * MqItemClickListener can look up the clicked index here.
     */
    private List<GonggaoBean.Data> listMq = new ArrayList<>();
    /**
     * Scores and strategy texts for the three stock tabs. It stays null until processJingu parses
     * a response, and until then processJg1 to processJg3 leave the card alone.
     */
    private JinguBean.Data jgData;
    /**
     * The tab last chosen on the stock card, one of "zj", "js" or "jb". onClick passes it to
     * JinGuActivity as the "tag" extra.
     */
    private String jgTag = "zj";
    private DazgAdapter dzgAdapter;
    private TranslateAnimation transAnim;
    /**
     * Holds at most one tip, the first item of the last nonempty response. zzdAdapter is built
     * over this list.
     */
    private List<IdeaBuyBeen.Data> zzdList = new ArrayList<>();
    private boolean isLogined = false;

    /**
     * Follows the same one-item rule as zzdList, for the report section and ybOneAdapter.
     */
    private List<IdeaBuyBeen.Data> ybList = new ArrayList<>();

    /**
     * The first commentary post shown. A click on ll_hm_lunshi opens its detail page by PostID.
     */
    private LunshiBean.Data lsData;
    /**
     * Stored permission string. The click listeners test it with contains for "2", "3" or "4" to
     * choose between the full content and the other path.
     */
    private String auth;
    private ViewPagerTask taskVp;
    /**
     * Next-page address from the last tips response. When it is empty or null there are no more
     * pages, which MyHandler checks before it loads more.
     */
    private String urlMore;
    /**
     * Created in init and set to null in onDestroyView. The response callbacks send to it only
     * after checking isViewCreate.
     */
    private MyHandler handler;
    /**
     * True from onCreateView until onDestroyView. A callback that arrives later sees false and
     * returns before it touches any view or the handler.
     */
    private boolean isViewCreate;
    private boolean isDataEnd;

    private List<TodayStockInfo.Data> todayList = new ArrayList<>();
    private RvTodayAdapter todayAdapter;
    private RvYbOneAdapter ybOneAdapter;
    private RvYbOneAdapter zzdAdapter;


    public HomeFragment() {}

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        unbinder = ButterKnife.bind(this, view);
        // Set before any load starts in onActivityCreated, so the response handlers accept results
        // for this view.
        isViewCreate = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init has to run before the loads. Their URLs use userId read there, and their callbacks
        // use handler and taskVp created there.
        init();
        loadVp();
        loadZhen();
        loadGonggao();
        // Type 0 fills the card's scores and texts. Type 1 fills the stock row under the card. The
        // two requests are independent and may finish in either order.
        loadJingu(0);
        loadJingu(1);
        // false marks a first load, so each handler builds its layout manager and adapter rather
        // than updating an existing one.
        loadXuan(false);
        loadYanbao(false);
        loadZhidao(false, false);
        loadLunshi();
        loadDazhanggu(false);
    }

    private void init() {
        // These values are read only here, once per view creation. A login that happens later
        // takes effect only when the view is rebuilt.
        userId = SPUtil.getString(getActivity(), "user_name");
        auth = SPUtil.getString(getActivity(), "user_auth");
        isLogined = SPUtil.getBoolean(getActivity(), "user_has_login", false);
        handler = new MyHandler(this);
        taskVp = new ViewPagerTask();
        swLayout.setColorSchemeResources(R.color.blue, R.color.green);
        swLayout.setOnRefreshListener(new MySrOnRefreshListener());
        // Shows the spinner for the first load. The first HOME_LOAD_FINISH, from whichever section
        // finishes first, hides it.
        swLayout.setRefreshing(true);

        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        // The slide covers three fifths of that width, so a 500 px wide image gives 300 px.
        // transAnim stays null until this has run.
        ivHmZhengu.post(() -> {
            int width = ivHmZhengu.getWidth() * 3 / 5;
            transAnim = Utils.getTranslateAbsoluteAnim(width, 0, 2200);
            ivHmZgCur.startAnimation(transAnim);
        });

        // The badge count and its push listener apply only to logged-in users. loadLabelCount also
        // checks the flag itself.
        if (isLogined) {
            loadLabelCount();
            // Each push reported by MyJgNotifyReceiver reruns loadLabelCount, so the badge follows
            // new messages.
            MyJgNotifyReceiver.addReceiveListener(this::loadLabelCount);
        }
    }

    private void loadVp() {
        String url = "https://api.home.example/cctv/AppInterface/GetAct?typeid=0&uid=" + userId;
        LogTool.log("hm vp: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processVp(response);
            }

            @Override
            public void onFailed(String message) {
                // A failure that arrives after onDestroyView returns here, because handler is null
                // by then.
                if (!isViewCreate) {
                    return;
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processVp(String response) {
        if (!isViewCreate) {
            return;
        }
        // Sent before parsing, so the spinner stops even when the body fails to parse or holds no
        // items.
        handler.sendEmptyMessage(HOME_LOAD_FINISH);
        try {
            listVp = new Gson().fromJson(response, VpInfo.class).data;
        } catch (Exception e) {
            Log.i("wzlog", "vp e : " + e.toString());
            return;
        }
        // Returning here on a missing or empty list is what makes getChildAt(0) below non-null.
        if (listVp == null || listVp.size() < 1) {
            return;
        }
        // Builds one rounded image page and one dot per banner item, so page index, dot index and
        // listVp index stay equal.
        List<ImageView> list = new ArrayList<>();
        for (VpInfo.Data info : listVp) {
            String url = info.ActivityImage;
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(25));
            Glide.with(this).load(url).apply(options).into(iv);
            list.add(iv);

            View view = new View(getActivity());
            view.setBackgroundResource(R.drawable.icon_dot_white);
            // The dot is 15 by 15 pixels with a 30 pixel right margin. LinearLayout.LayoutParams
            // takes raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.rightMargin = 30;
            llPointHome.addView(view, params);
        }
        // The first dot marks page 0. MyOnPageChangeListener moves the red mark afterwards.
        llPointHome.getChildAt(0).setBackgroundResource(R.drawable.icon_dot_red);
        MyVpAdapter adapter = new MyVpAdapter(list);
        adapter.setOnItemClickListener(new MyOnVpItemClickListener());
        vpHm.setAdapter(adapter);
        vpHm.addOnPageChangeListener(new MyOnPageChangeListener(llPointHome));
        vpHm.setFocusable(false);
        if (listVp.size() > 0) {
            // Removing first keeps a single ViewPagerTask chain. Each run reposts itself, so two
            // chains would advance the banner twice per period.
            handler.removeCallbacks(taskVp);
            handler.postDelayed(taskVp, 5000);
        }
    }

    public void loadZhen() {
        String url = "https://api.home.example/cctv/DiagnosisShares/GetDiagnStoTD";
        LogTool.log("hm zhen: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processZhen(response);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processZhen(String response) {
        if (!isViewCreate) {
            return;
        }
        try {
            List<TodayZhenInfo.Data> list = new Gson().fromJson(response, TodayZhenInfo.class).data;
            // An empty list keeps the old values. Two rows are shown. A one-entry list fills the
            // first row, then throws at get(1), and the catch leaves the second row as it was.
            if (list.size() < 1) {
                return;
            }
            tvHmZgName1.setText(list.get(0).Title);
            tvHmZgNum1.setText(list.get(0).TodayCount);
            tvHmZgCount1.setText(list.get(0).Total);
            tvHmZgName2.setText(list.get(1).Title);
            tvHmZgNum2.setText(list.get(1).TodayCount);
            tvHmZgCount2.setText(list.get(1).Total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadGonggao() {
        String url = "https://api.home.example/cctv/AppPubSign/GetAppPubSign?uid=" + userId;
        LogTool.log("hm zixun: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processGonggao(response);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processGonggao(String response) {
        if (!isViewCreate) {
            return;
        }
        try {
            GonggaoBean bean = new Gson().fromJson(response, GonggaoBean.class);
            listMq = bean.data;
            List<View> list = new ArrayList<>();
            // Each notice becomes a one-line, 14 sp, dark grey TextView, cut with an ellipsis at
            // the end when it is too long.
            for (int i = 0; i < listMq.size(); i++) {
                GonggaoBean.Data data = listMq.get(i);
                TextView tv = new TextView(getActivity());
                tv.setTextColor(0xff333333);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(data.SignTitle);
                list.add(tv);
            }
            mqv.setViews(list);
            // The listener reads listMq by the clicked index, which matches the order of list.
            mqv.setOnItemClickListener(new MqItemClickListener());
        } catch (Exception e) {
            Log.i("wzlog", "marquee e : " + e.toString());
        }
    }

    public void loadJingu(int type) {
        // The type picks one of two endpoints. Both append userId.
        String url = (type == 0 ? "https://api.home.example/cctv/AppGoldStock/GetAppGoldStock?uid="
                : "https://api.home.example/cctv/AppGoldStock/GetAppGoldStockOld?uid=") + userId;
        Log.i("wzlog", "jg : " + type + ", " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                if (type == 0) {
                    processJingu(response);
                } else {
                    processJgGupiao(response);
                }
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                // On failure this section shows a toast and never sends HOME_LOAD_FINISH, so it
                // does not stop the spinner.
                Utils.showToast(getActivity(), "加载失败");
            }
        });
    }

    private void processJingu(String response) {
        if (!isViewCreate) {
            return;
        }
        try {
            JinguBean bean = new Gson().fromJson(response, JinguBean.class);
            jgData = bean.data;
            // Each tab label is built from its own score, so all three are visible whichever tab
            // is selected.
            tvHmZijin.setText("评分" + jgData.ZJMScore + "分");
            tvHmJishu.setText("评分" + jgData.JSMScore + "分");
            tvHmJichu.setText("评分" + jgData.JBMScore + "分");
            // Draws the "zj" card, which matches jgTag's starting value.
            processJg1();
        } catch (Exception e) {
            Log.i("wzlog", "marquee e : " + e.toString());
        }
    }

    /**
     * processJg1, processJg2 and processJg3 fill the same card from different fields of jgData.
     * Each leaves the card as it is until processJingu has set jgData, and the scores are drawn
     * out of 10.
     */
    private void processJg1() {
        if (jgData == null) {
            return;
        }
        tvHmJgName.setText(jgData.ZJMStrategy);
        tvHmJgDesc.setText(jgData.ZJMStrategyDesc);
        scpbJg.setMaxScore(10.0f);
        scpbJg.setCurScore(jgData.ZJMScore);
    }

    private void processJg2() {
        if (jgData == null) {
            return;
        }
        tvHmJgName.setText(jgData.JSMStrategy);
        tvHmJgDesc.setText(jgData.JSMStrategyDesc);
        scpbJg.setMaxScore(10.0f);
        scpbJg.setCurScore(jgData.JSMScore);
    }

    private void processJg3() {
        if (jgData == null) {
            return;
        }
        tvHmJgName.setText(jgData.JBMStrategy);
        tvHmJgDesc.setText(jgData.JBMStrategyDesc);
        scpbJg.setMaxScore(10.0f);
        scpbJg.setCurScore(jgData.JBMScore);
    }

    /**
     * Only the first entry is shown. An empty list throws IndexOutOfBoundsException, which is
     * caught and leaves the stock as it was.
     */
    private void processJgGupiao(String response) {
        if (!isViewCreate) {
            return;
        }
        try {
            JinguZjBean bean = new Gson().fromJson(response, JinguZjBean.class);
            JinguZjBean.Data data = bean.data.get(0);
            tvHmJgCode.setText(data.StockCode);
            tvHmJgGupiao.setText(data.StockName);
            tvHmJgDate.setText(data.SignalTime);
            // String.valueOf turns UpSide into text before it reaches setText.
            tvHmJgZhang.setText(String.valueOf(data.UpSide));
        } catch (Exception e) {
            Log.i("wzlog", "jg gupiao e : " + e.toString());
        }
    }

    private void loadXuan(boolean isRefresh) {
        String url = "https://api.home.example/cctv/OptionalStock/GetOptionalStock";
        LogTool.log("hm xuan: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processXuan(response, isRefresh);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    /**
     * Keeps at most the first three stocks. For example, 5 returned gives 3 shown. The refresh
     * path reuses the adapter built by the first load, or builds it if that load failed.
     */
    private void processXuan(String response, boolean isRefresh) {
        if (!isViewCreate) {
            return;
        }
        try {
            TodayStockInfo info = new Gson().fromJson(response, TodayStockInfo.class);
            List<TodayStockInfo.Data> list = info.data;
            if (list != null && list.size() > 3) {
                // subList gives a view of the parsed list's first three items. A list of three or
                // fewer, or null, is kept as it is.
                this.todayList = list.subList(0, 3);
            } else {
                this.todayList = list;
            }
            if (isRefresh && todayAdapter != null) {
                todayAdapter.updateList(todayList);
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                // Picks show side by side in one horizontal row.
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                rvToday.setLayoutManager(layoutManager);
                rvToday.setHasFixedSize(true);
                rvToday.setFocusable(true);
                rvToday.setNestedScrollingEnabled(false);
                todayAdapter = new RvTodayAdapter(getActivity(), todayList);
                todayAdapter.setOnRvItemClickListener(new MyOnXuanItemListener());
                rvToday.setAdapter(todayAdapter);
            }
        } catch (Exception e) {
            Log.i("wzlog", "xuan e : " + e.toString());
        }
    }

    private void loadYanbao(boolean isRefresh) {
        String url = "https://api.home.example/cctv/AppHotTip/GetAppHotTip?tiptype=0&pagenum=1&IsHot=-1&uid="
                + userId;
        LogTool.log("hm yb: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processYanbaoData(response, isRefresh);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                Utils.showTopToast(getActivity(), "网络连接异常请稍后再试试。");
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processYanbaoData(String response, boolean isRefresh) {
        if (!isViewCreate) {
            return;
        }
        IdeaBuyBeen info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(response, IdeaBuyBeen.class);
        } catch (Exception e) {
            // A parse failure returns without sending HOME_LOAD_FINISH, so the spinner then
            // depends on another section.
            Log.i("wzlog", "processYanbaoData : " + e.toString());
            return;
        }
        // A null or empty list keeps ybList's previous item, so a refresh that brings no data
        // leaves the old report on screen.
        List<IdeaBuyBeen.Data> list = info.data;
        if (list != null && list.size() > 0) {
            // Cleared and refilled in place, so ybList stays the same list object that was passed
            // to ybOneAdapter.
            ybList.clear();
            ybList.add(list.get(0));
        }

        // A refresh reuses the adapter from the first load; if that load failed, it builds it.
        if (isRefresh && ybOneAdapter != null) {
            rvHmYb.removeAllViews();
            ybOneAdapter.updateList(ybList);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvHmYb.setHasFixedSize(false);
            rvHmYb.setLayoutManager(layoutManager);
            rvHmYb.setFocusable(false);
            ybOneAdapter = new RvYbOneAdapter(getActivity(), ybList);
            ybOneAdapter.setOnRvItemClickListener(new MyOnRvYbItemListener());
            rvHmYb.setNestedScrollingEnabled(false);
            rvHmYb.setAdapter(ybOneAdapter);
        }
    }

    private void loadZhidao(boolean isRefresh, boolean onLoadMore) {
        // On load more, the saved next-page address replaces the first-page URL. MyHandler calls
        // this with onLoadMore true only when urlMore is nonempty.
        String url = onLoadMore ? urlMore
                : "https://api.home.example/cctv/AppHotTip/GetAppHotTip?tiptype=1&pagenum=1&IsHot=-1&uid=" + userId;
        LogTool.log("hm zd: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processZhidaoData(response, isRefresh, onLoadMore);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                Utils.showTopToast(getActivity(), "网络连接异常请稍后再试试。");
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    /**
     * Like processYanbaoData, only the first item is shown. This path also records the next-page
     * address and stops the spinner, also when the parse fails.
     */
    private void processZhidaoData(String response, boolean isRefresh, boolean onLoadMore) {
        if (!isViewCreate) {
            return;
        }
        IdeaBuyBeen info;
        try {
            Gson gson = new Gson();
            info = gson.fromJson(response, IdeaBuyBeen.class);
        } catch (Exception e) {
            Log.i("wzlog", "processZhidaoData : " + e.toString());
            handler.sendEmptyMessage(HOME_LOAD_FINISH);
            return;
        }
        List<IdeaBuyBeen.Data> list = info.data;
        if (list != null && list.size() > 0) {
            // Cleared and refilled in place, so zzdList stays the same list object that was passed
            // to zzdAdapter.
            zzdList.clear();
            zzdList.add(list.get(0));
        }
        // Overwritten on every successful parse, so the next load more follows the page that was
        // just loaded.
        urlMore = info.url;
        isDataEnd = TextUtils.isEmpty(urlMore);

        if (isRefresh && zzdAdapter != null) {
            rvHmKnow.removeAllViews();
            zzdAdapter.updateList(zzdList);
        } else if (onLoadMore) {
            // Load more builds no new adapter; zzdList was updated above.
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvHmKnow.setHasFixedSize(false);
            rvHmKnow.setLayoutManager(layoutManager);
            rvHmKnow.setFocusable(false);
            zzdAdapter = new RvYbOneAdapter(getActivity(), zzdList);
            zzdAdapter.setOnRvItemClickListener(new MyOnRvZdItemListener());
            rvHmKnow.setNestedScrollingEnabled(false);
            rvHmKnow.setAdapter(zzdAdapter);
        }
        // Also sent above on a parse failure, since on a refresh no other section sends it on
        // success.
        handler.sendEmptyMessage(HOME_LOAD_FINISH);
    }

    public void loadLunshi() {
        String url = "https://api.home.example/cctv/AppPost/GetAppLSPostMain";
        LogTool.log("hm lunshi: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processLunshi(response);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processLunshi(String response) {
        if (!isViewCreate) {
            return;
        }
        try {
            LunshiBean bean = new Gson().fromJson(response, LunshiBean.class);
            List<LunshiBean.Data> list = bean.data;
            // With no posts, the earlier post and lsData stay as they were.
            if (list == null || list.isEmpty()) {
                return;
            }
            lsData = list.get(0);
            // The picture loads with corners rounded by 10 pixels.
            Glide.with(this).load(lsData.PostImg).transform(new RoundedCorners(10)).into(ivHmLsPic);
            tvHmLsTitle.setText(lsData.PostTitle);
            tvHmLsContent.setText(lsData.PostContent);
            tvHmLsLaiyuan.setText(lsData.TrueName);
            tvHmLsTime.setText(lsData.RegTime);
        } catch (Exception e) {
            Log.i("wzlog", "lunshi e : " + e.toString());
        }
    }

    private void loadDazhanggu(boolean isRefresh) {
        String url = "https://feed.home.example/sinfo/api.rise_sharply/getinfo_single";
        LogTool.log("hm dzg: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                processDazhanggu(response, isRefresh);
            }

            @Override
            public void onFailed(String message) {
                if (!isViewCreate) {
                    return;
                }
                Log.i("wzlog", "dzg err : " + message);
                handler.sendEmptyMessage(HOME_LOAD_FINISH);
            }
        });
    }

    private void processDazhanggu(String response, boolean isRefresh) {
        if (!isViewCreate) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(response);
            // Expects an object whose data field holds a description string and a stocks array. A
            // missing field throws, and nothing below is shown.
            JSONObject data = obj.getJSONObject("data");
            String desc = data.getString("description");
            JSONArray stocks = data.getJSONArray("stocks");

            // each stock entry is a positional array, flattened to strings for the adapter
            List<List<String>> listOuter = new ArrayList<>();
            int lengthOuter = stocks.length();
            for (int i = 0; i < lengthOuter; i++) {
                // Each stock is an array read by position: 0, 1 and 5 as strings, 2 and 3 as
                // doubles, 4 and 6 as longs. For example, [a, b, 1.5, 2, 3, c, 4] becomes "a",
                // "b", "1.5", "2.0", "3", "c", "4".
                JSONArray stock = stocks.getJSONArray(i);
                List<String> listInner = new ArrayList<>();
                listInner.add(stock.getString(0));
                listInner.add(stock.getString(1));
                listInner.add(String.valueOf(stock.getDouble(2)));
                listInner.add(String.valueOf(stock.getDouble(3)));
                listInner.add(String.valueOf(stock.getLong(4)));
                listInner.add(stock.getString(5));
                listInner.add(String.valueOf(stock.getLong(6)));
                listOuter.add(listInner);
            }
            // The title is set only after every entry has converted, so one bad entry leaves both
            // the title and the list as before.
            tvHmJdTitle.setText(desc);

            if (isRefresh) {
                dzgAdapter.updateList(listOuter);
            } else {
                // This path builds the list once. The shown code calls loadDazhanggu only with
                // false, so this branch runs on each of its calls.
                DividerSimple decor = new DividerSimple(getActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rvHmJd.addItemDecoration(decor);
                rvHmJd.setHasFixedSize(false);
                rvHmJd.setLayoutManager(layoutManager);
                rvHmJd.setFocusable(false);
                dzgAdapter = new DazgAdapter(getActivity(), listOuter);
                rvHmJd.setAdapter(dzgAdapter);
            }
        } catch (Exception e) {
            Log.i("wzlog", "dzg e : " + e.toString());
        }
    }

    public void loadLabelCount() {
        if (!isLogined) {
            return;
        }
        String url = "https://api.home.example/cctv/AppMessageCenter/GetMsgTotals?uid=" + userId;
        LogTool.log("hm label: " + url);
        OkHttpUtil.getInstance().requestGetByAsync(getActivity(), url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    Gson gson = new Gson();
                    MsgNumberInfo info = gson.fromJson(response, MsgNumberInfo.class);
                    // Badge rules: a count above 99 shows "99+" on the wide background, 10 to 99
                    // shows the number on the wide background, 1 to 9 shows the number on the
                    // small one, and 0 or less hides it. So 150 gives "99+", 42 gives "42" and 7
                    // gives "7".
                    if (info.MAXIMID > 0) {
                        // The null check covers a push that arrives after unbind, when ButterKnife
                        // has set the bound fields to null.
                        if (ivHmTip != null) {
                            ivHmTip.setVisibility(View.VISIBLE);
                            if (info.MAXIMID > 99) {
                                ivHmTip.setText("99+");
                                ivHmTip.setBackgroundResource(R.drawable.bg_dot_white_tip2);
                            } else if (info.MAXIMID > 9) {
                                ivHmTip.setText(String.valueOf(info.MAXIMID));
                                ivHmTip.setBackgroundResource(R.drawable.bg_dot_white_tip2);
                            } else {
                                ivHmTip.setText(String.valueOf(info.MAXIMID));
                                ivHmTip.setBackgroundResource(R.drawable.bg_dot_white_tip1);
                            }
                        }
                    } else {
                        if (ivHmTip != null) {
                            ivHmTip.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {}
        });
    }

    /**
     * Opens a tip's detail page, by its id, in WebViewActivity under the title "详情".
     */
    private void toWebDetail(String tipId) {
        String url = "https://api.home.example/cctv/AppHotTip/HotTipDetail?TipID=" + tipId;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "详情");
        intent.putExtra("path", url);
        startActivity(intent);
    }

    @OnClick({R.id.tv_hm_zhidao,
            R.id.tv_hm_more_zd,
            R.id.tv_hm_jingu,
            R.id.stv_hm_kanjingu,
            R.id.tv_hm_lunshi,
            R.id.tv_hm_more_ls,
            R.id.tv_hm_zijin,
            R.id.tv_hm_jichu,
            R.id.tv_hm_jishu,
            R.id.tv_hm_tsyb,
            R.id.tv_hm_more_yb,
            R.id.tv_hm_jiedu,
            R.id.tv_hm_more_jd,
            R.id.ll_hm_lunshi,
            R.id.iv_hm_zhengu,
            R.id.iv_hm_lq_stock,
            R.id.iv_hm_msg,
            R.id.ll_hm_search})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Cases that share a body open the same screen. Ids not listed fall through to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.tv_hm_zhidao:
            case R.id.tv_hm_more_zd:
                Utils.startActivity(getActivity(), ZaozhidaoActivity.class);
                break;
            // Opens the stock list on the tab the user picked last on the card.
            case R.id.tv_hm_jingu:
            case R.id.stv_hm_kanjingu:
                Intent intent = new Intent(getActivity(), JinGuActivity.class);
                intent.putExtra("tag", jgTag);
                startActivity(intent);
                break;
            // Each tab redraws the card from jgData, records its tag and shows only its own
            // underline view. Before jgData has loaded, only the tag and the underline change.
            case R.id.tv_hm_zijin:
                processJg1();
                jgTag = "zj";
                viHmZijin.setVisibility(View.VISIBLE);
                viHmJishu.setVisibility(View.GONE);
                viHmJichu.setVisibility(View.GONE);
                break;
            case R.id.tv_hm_jishu:
                processJg2();
                jgTag = "js";
                viHmZijin.setVisibility(View.GONE);
                viHmJishu.setVisibility(View.VISIBLE);
                viHmJichu.setVisibility(View.GONE);
                break;
            case R.id.tv_hm_jichu:
                processJg3();
                jgTag = "jb";
                viHmZijin.setVisibility(View.GONE);
                viHmJishu.setVisibility(View.GONE);
                viHmJichu.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_hm_tsyb:
            case R.id.tv_hm_more_yb:
                Utils.startActivity(getActivity(), YanbaoActivity.class);
                break;
            case R.id.tv_hm_jiedu:
            case R.id.tv_hm_more_jd:
                toWebPage("大涨股探秘", "https://api.home.example/dzgjd/index.html");
                break;
            case R.id.tv_hm_lunshi:
            case R.id.tv_hm_more_ls:
                Utils.startActivity(getActivity(), DakaListActivity.class);
                break;
            // Uses lsData, which is set only once processLunshi has shown a post; until then the
            // tap does nothing.
            case R.id.ll_hm_lunshi:
                if (lsData == null) {
                    break;
                }
                String url = "https://api.home.example/cctv/AppPost/LSPostDetail?PostID=" + lsData.PostID;
                Intent intent2 = new Intent(getActivity(), WebView2Activity.class);
                intent2.putExtra("path", url);
                intent2.putExtra("biaoti", lsData.PostTitle);
                startActivity(intent2);
                break;
            case R.id.iv_hm_zhengu:
                // onActivityResult reloads the diagnosis counts when this activity returns.
                startActivityForResult(new Intent(getActivity(), ZhenGuActivity.class), TO_ZHENGU);
                break;
            case R.id.iv_hm_lq_stock:
                Utils.toMiniProgram(getActivity(), "9");
                // Records the click under the user's id.
                Utils.uploadBehavior(userId, "领取今日金股");
                break;
            case R.id.iv_hm_msg:
                startActivityForResult(new Intent(getActivity(), MsgActivity.class), TO_MSG_PAGE);
                break;
            case R.id.ll_hm_search:
                Utils.startActivity(getActivity(), StockSearchActivity.class);
                break;
            default:
                break;
        }
    }

    private void toWebPage(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when ZhenGuActivity returns TO_ZHENGU as its result code. The message page
        // reloads the badge on any result.
        if (requestCode == TO_ZHENGU && resultCode == TO_ZHENGU) {
            loadZhen();
        } else if (requestCode == TO_MSG_PAGE) {
            loadLabelCount();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, stops the banner chain and the slide animation. On show, restarts both.
        if (hidden) {
            isThisShowing = false;
            handler.removeCallbacks(taskVp);
            transAnim.cancel();
            ivHmZgCur.clearAnimation();
        } else {
            isThisShowing = true;
            if (listVp != null) {
                // Posts without removing first. The chain onPause stopped starts again here.
                handler.postDelayed(taskVp,5000);
            }
            ivHmZgCur.startAnimation(transAnim);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped while hidden, so coming back to the foreground does not run the banner and
        // animation behind another fragment.
        if (isThisShowing) {
            if (listVp != null) {
                handler.postDelayed(taskVp,5000);
            }
            // transAnim is null until the post in init has run.
            if (transAnim != null) {
                ivHmZgCur.startAnimation(transAnim);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner loop on pause. onStart or onHiddenChanged(false) starts it again.
        handler.removeCallbacks(taskVp);
        if (transAnim != null) {
            transAnim.cancel();
            ivHmZgCur.clearAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first, so callbacks still in flight return early instead of using the null
        // handler.
        isViewCreate = false;
        // A null token removes every pending message and the ViewPagerTask runnable, so no task
        // runs after listVp is set to null below.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        currPage = 0;
        if (listVp != null) {
            listVp.clear();
        }
        listVp = null;
        transAnim.cancel();
        transAnim = null;
        ivHmZgCur.clearAnimation();
        // After unbind the bound view fields are null. Code that can still run later must check
        // them, as loadLabelCount does.
        unbinder.unbind();
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The dot container, with one child per banner page, added in processVp.
         */
        private LinearLayout layout;

        public MyOnPageChangeListener(LinearLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Repaints every dot. For example, with three dots and position 1 they read white,
            // red, white.
            int count = layout.getChildCount();
            for (int i = 0; i < count; i++) {
                layout.getChildAt(i).setBackgroundResource(position == i ?
                        R.drawable.icon_dot_red : R.drawable.icon_dot_white);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }

    /**
     * Pull to refresh reloads four sections only. The banner, notices, stock card, commentary and
     * rising stocks keep their first-load content.
     */
    private class MySrOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            loadZhen();
            loadXuan(true);
            loadYanbao(true);
            // The tips section sends HOME_LOAD_FINISH even on success, and that is what stops the
            // spinner after a refresh.
            loadZhidao(true, false);
        }
    }

    private class MqItemClickListener implements MarqueeView.OnItemClickListener {

        @Override
        public void onItemClick(View mv, int index) {
            // The marquee index matches listMq, because processGonggao added one view per item in
            // order.
            GonggaoBean.Data data = listMq.get(index);
            // A positive ItemID points at a tip. lab is "2" for the title "脱水研报", else "4". If
            // auth contains that digit the full detail page opens, otherwise YanbaoXqActivity gets
            // lab and id. For example, auth "24" always opens the detail page, and auth "3" always
            // opens YanbaoXqActivity.
            if(data.ItemID>0){
                String lab = "4";
                if(TextUtils.equals(data.SignTitle, "脱水研报")){
                    lab = "2";
                }
                if (auth.contains(lab)) {
                    String url2 = "https://api.home.example/cctv/AppHotTip/HotTipDetail?TipID=" + data.ItemID;
                    toWebPage(data.SignTitle, url2);
                } else {
                    Intent intent = new Intent(getActivity(), YanbaoXqActivity.class);
                    intent.putExtra("lab", lab);
                    intent.putExtra("id", data.ItemID);
                    startActivity(intent);
                }
            } else {
                // A zero or negative ItemID routes by SignType. Types not matched here do nothing.
                if (TextUtils.equals(data.SignType, "大涨股解读")) {
                    toWebPage("大涨股探秘", "https://api.home.example/dzgjd/index.html");
                } else if (TextUtils.equals(data.SignType, "大咖论市")) {
                    Utils.startActivity(getActivity(), DakaListActivity.class);
                } else if (TextUtils.equals(data.SignType, "今日金股")) {
                    Utils.startActivity(getActivity(), JinGuActivity.class);
                }
            }
        }
    }

    private class MyOnVpItemClickListener implements OnItemOneClickListener {

        @Override
        public void onItemClick(int position) {
            Log.i("wzlog", "vp click : " + position);
            VpInfo.Data data = listVp.get(position);
            // IsVideo picks the target. 0 or 1 opens ActivityUrl in a web page, 2 calls
            // Utils.toMiniProgram with MID and records the click, 3 opens ZhenGuActivity, and any
            // other value does nothing.
            if (data.IsVideo == 0 || data.IsVideo == 1) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "热点活动");
                intent.putExtra("path", data.ActivityUrl);
                startActivity(intent);
            } else if (data.IsVideo == 2) {
                Utils.toMiniProgram(getActivity(), data.MID);
                Utils.uploadBehavior(userId, "焦点图");
            } else if (data.IsVideo == 3) {
                Utils.startActivity(getActivity(), ZhenGuActivity.class);
            }
        }
    }

    private class MyOnRvZdItemListener implements OnRvItemWhichClickListener {

        @Override
        public void onItemClick(View v, int position, int type) {
            // type tells which part of the row was hit: 1 opens the tip, 2 shares it, 0 asks for
            // the next page.
            if (type == 1) {
                IdeaBuyBeen.Data data = zzdList.get(position);
                // The full detail page opens when auth contains "4" or the tip has PurID above 0.
                // Otherwise YanbaoXqActivity gets the tip with lab "4".
                if (auth.contains("4") || data.PurID > 0) {
                    toWebPage("早知道", "https://api.home.example/cctv/AppHotTip/HotTipDetail?TipID=" + data.TipID);
                } else {
                    Intent intent = new Intent(getActivity(), YanbaoXqActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("lab", "4");
                    startActivity(intent);
                }
            } else if (type == 2) {
                IdeaBuyBeen.Data data = zzdList.get(position);
                String url = "https://api.home.example/cctv/AppHotTip/HotTipShare?TipID=" + data.TipID;
                new ShareDialog(getActivity(), data.TipName, data.TipDesc, url).show();
            } else if(type == 0){
                // Goes through the handler, so MyHandler checks urlMore first and shows a toast
                // when no pages are left.
                handler.sendEmptyMessage(TO_LOAD_MORE);
            }
        }
    }

    private class MyOnXuanItemListener implements OnItemOneClickListener {

        @Override
        public void onItemClick(int position) {
            TodayStockInfo.Data data = todayList.get(position);
            // Stock detail opens when auth contains "3" or IsSkip is not 1. For example, IsSkip 1
            // with auth "24" goes to Utils.toMiniProgram with "6" instead.
            if (auth.contains("3") || data.IsSkip != 1) {
                Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                intent.putExtra("code", data.StockCode);
                intent.putExtra("name", data.StockName);
                startActivity(intent);
            } else {
                Utils.toMiniProgram(getActivity(), "6");
                Utils.uploadBehavior(userId, "今日选股");
            }
        }
    }

    private class MyOnRvYbItemListener implements OnRvItemWhichClickListener {

        @Override
        public void onItemClick(View v, int position, int type) {
            // Mirrors MyOnRvZdItemListener with "2" as the auth digit and lab. This list has no
            // type 0 branch.
            if (type == 1) {
                IdeaBuyBeen.Data data = ybList.get(position);
                if (auth.contains("2") || data.PurID > 0) {
                    toWebPage("脱水研报", "https://api.home.example/cctv/AppHotTip/HotTipDetail?TipID=" + data.TipID);
                } else {
                    Intent intent = new Intent(getActivity(), YanbaoXqActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("lab", "2");
                    startActivity(intent);
                }
            } else if (type == 2) {
                IdeaBuyBeen.Data data = ybList.get(position);
                String url = "https://api.home.example/cctv/AppHotTip/HotTipShare?TipID=" + data.TipID;
                new ShareDialog(getActivity(), data.TipName, data.TipDesc, url).show();
            }
        }
    }

    /**
     * Message code that stops the pull-to-refresh spinner. It is a static compile-time constant,
     * so the methods above can use it before this declaration.
     */
    private static final int HOME_LOAD_FINISH = 0x05;

    /**
     * Static, so it carries no implicit reference to the fragment. It reaches the fragment's
     * fields through instance, set once in the constructor.
     */
    private static class MyHandler extends Handler {

        private WeakReference<HomeFragment> refer;
        private HomeFragment instance;

        public MyHandler(HomeFragment instance) {
            this.refer = new WeakReference<>(instance);
            this.instance = refer.get();
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (instance == null) {
                return;
            }
            // TO_LOAD_MORE either loads the next tips page or shows a toast. HOME_LOAD_FINISH
            // stops the spinner. Other codes are ignored.
            switch (msg.what) {
                case TO_LOAD_MORE:
                    if (!TextUtils.isEmpty(instance.urlMore)) {
                        instance.loadZhidao(false, true);
                    } else {
                        Utils.showToast(instance.getActivity(), "没有更多数据了");
                    }
                    break;
                case HOME_LOAD_FINISH:
                    instance.swLayout.setRefreshing(false);
                    break;
            }
        }

    }

    /**
     * Turns the banner on a timer. It is posted on handler by processVp, onStart and
     * onHiddenChanged, and removed through removeCallbacks(taskVp).
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            int size = listVp.size();
            // With no items the page stays at 0 rather than taking a modulo by zero.
            if (size == 0) {
                currPage = 0;
            } else {
                // Wraps around: with 3 pages the order is 0, 1, 2, 0.
                currPage = (currPage + 1) % size;
            }
            vpHm.setCurrentItem(currPage);
            // Reposts itself, so one post keeps the loop running until removeCallbacks or
            // onDestroyView removes it.
            handler.postDelayed(this, 5000);
        }
    }
}
