/*
 * Binds a HomeFragment's view fields to the widgets found in a layout tree by resource id, and
 * routes clicks on eighteen of those widgets to the fragment's single onClick method. The
 * constructor does all the work: it looks up each id under the given source view, checks its type,
 * stores it on the fragment and, for clickable ones, also keeps the widget here and attaches a
 * debouncing listener. unbind reverses this once: it nulls every fragment field it set, detaches
 * every listener and forgets the fragment. The fragment, this binding and the widgets share state
 * only through those fields, so every binding added in the constructor needs a matching clear in
 * unbind.
 */
package com.altetro.todaystock.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.altetro.todaystock.R;
import com.altetro.todaystock.view.MarqueeView;
import com.altetro.todaystock.view.ScoreCircleProgBar;

/**
 * Implements ButterKnife's Unbinder, so the fragment can hold this object and call unbind when its
 * view is torn down without knowing which widgets were bound.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call; unbind uses the null state to detect a
   * repeated call.
   */
  private HomeFragment target;

  /**
   * Each of these View fields keeps a widget that received a click listener, solely so unbind can
   * remove that listener later; widgets bound without a listener get no such field.
   */
  private View llHmSearchView;

  private View ivHmMsgView;

  private View ivHmZhenguView;

  private View llLunshiView;

  private View ivHmLqStockView;

  private View tvHmJinguView;

  private View tvHmTsybView;

  private View tvHmZhidaoView;

  private View tvHmLunshiView;

  private View tvHmJieduView;

  private View stvHmKanjinguView;

  private View tvHmZijinView;

  private View tvHmJishuView;

  private View tvHmJichuView;

  private View tvHmMoreYbView;

  private View tvHmMoreZdView;

  private View tvHmMoreLsView;

  private View tvHmMoreJdView;

  /**
   * Precondition: source must contain a view for every id below, of a compatible type, or
   * construction fails with an exception naming the field, leaving the fragment partly bound.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable widget, so it must be copied into its own field before the next
    // lookup overwrites it.
    View view;
    // The description string is used only in the error message when the id is missing, which is
    // why it names both the field and the onClick method.
    view = Utils.findRequiredView(source, R.id.ll_hm_search, "field 'llHmSearch' and method 'onClick'");
    target.llHmSearch = Utils.castView(view, R.id.ll_hm_search, "field 'llHmSearch'", LinearLayout.class);
    llHmSearchView = view;
    // DebouncingOnClickListener ignores a click that arrives before its re-enable step has run on
    // the main thread, and that flag is shared across all such listeners, so a fast double tap on
    // two of these widgets triggers only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable widget in this class calls the same method, so the fragment's onClick
        // must tell them apart by the id of p0; a new clickable widget needs a matching case
        // there.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hm_msg, "field 'ivHmMsg' and method 'onClick'");
    target.ivHmMsg = Utils.castView(view, R.id.iv_hm_msg, "field 'ivHmMsg'", ImageView.class);
    ivHmMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only fields: findRequiredViewAsType finds and casts in one step, and no reference is
    // kept here because there is no listener to remove.
    target.tvHmZgName1 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_name1, "field 'tvHmZgName1'", TextView.class);
    target.tvHmZgNum1 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_num1, "field 'tvHmZgNum1'", TextView.class);
    target.tvHmZgCount1 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_count1, "field 'tvHmZgCount1'", TextView.class);
    target.tvHmZgName2 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_name2, "field 'tvHmZgName2'", TextView.class);
    target.tvHmZgNum2 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_num2, "field 'tvHmZgNum2'", TextView.class);
    target.tvHmZgCount2 = Utils.findRequiredViewAsType(source, R.id.tv_hm_zg_count2, "field 'tvHmZgCount2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hm_zhengu, "field 'ivHmZhengu' and method 'onClick'");
    target.ivHmZhengu = Utils.castView(view, R.id.iv_hm_zhengu, "field 'ivHmZhengu'", ImageView.class);
    ivHmZhenguView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as an ImageView, so the fragment field must be declared as ImageView or a supertype
    // for the cast and assignment to hold.
    target.ivHmZgCur = Utils.findRequiredViewAsType(source, R.id.iv_hm_zg_cur, "field 'ivHmZgCur'", ImageView.class);
    // The ViewPager and the LinearLayout after it are only bound here; any paging or indicator
    // setup happens in the fragment.
    target.vpHm = Utils.findRequiredViewAsType(source, R.id.vp_hm, "field 'vpHm'", ViewPager.class);
    target.llPointHome = Utils.findRequiredViewAsType(source, R.id.ll_point_home, "field 'llPointHome'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_hm_lunshi, "field 'llLunshi' and method 'onClick'");
    target.llLunshi = Utils.castView(view, R.id.ll_hm_lunshi, "field 'llLunshi'", LinearLayout.class);
    llLunshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name rvToday differs from the id name rv_hm_today_stock; the id alone decides
    // which widget is found.
    target.rvToday = Utils.findRequiredViewAsType(source, R.id.rv_hm_today_stock, "field 'rvToday'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_hm_lq_stock, "field 'ivHmLqStock' and method 'onClick'");
    target.ivHmLqStock = Utils.castView(view, R.id.iv_hm_lq_stock, "field 'ivHmLqStock'", ImageView.class);
    ivHmLqStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvHmYb = Utils.findRequiredViewAsType(source, R.id.rv_hm_yb, "field 'rvHmYb'", RecyclerView.class);
    target.rvHmKnow = Utils.findRequiredViewAsType(source, R.id.rv_hm_know, "field 'rvHmKnow'", RecyclerView.class);
    target.swLayout = Utils.findRequiredViewAsType(source, R.id.sw_hm_layout, "field 'swLayout'", SwipeRefreshLayout.class);
    // Despite the iv prefix this id is cast to TextView, so the layout must declare a TextView (or
    // subclass) here or binding fails.
    target.ivHmTip = Utils.findRequiredViewAsType(source, R.id.iv_hm_tip, "field 'ivHmTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hm_jingu, "field 'tvHmJingu' and method 'onClick'");
    target.tvHmJingu = Utils.castView(view, R.id.tv_hm_jingu, "field 'tvHmJingu'", TextView.class);
    tvHmJinguView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_tsyb, "field 'tvHmTsyb' and method 'onClick'");
    target.tvHmTsyb = Utils.castView(view, R.id.tv_hm_tsyb, "field 'tvHmTsyb'", TextView.class);
    tvHmTsybView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_zhidao, "field 'tvHmZhidao' and method 'onClick'");
    target.tvHmZhidao = Utils.castView(view, R.id.tv_hm_zhidao, "field 'tvHmZhidao'", TextView.class);
    tvHmZhidaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_lunshi, "field 'tvHmLunshi' and method 'onClick'");
    target.tvHmLunshi = Utils.castView(view, R.id.tv_hm_lunshi, "field 'tvHmLunshi'", TextView.class);
    tvHmLunshiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_jiedu, "field 'tvHmJiedu' and method 'onClick'");
    target.tvHmJiedu = Utils.castView(view, R.id.tv_hm_jiedu, "field 'tvHmJiedu'", TextView.class);
    tvHmJieduView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // MarqueeView is a project view type; the cast only checks that the widget found for mqv_hm is
    // an instance of it.
    target.mqv = Utils.findRequiredViewAsType(source, R.id.mqv_hm, "field 'mqv'", MarqueeView.class);
    view = Utils.findRequiredView(source, R.id.stv_hm_kanjingu, "field 'stvHmKanjingu' and method 'onClick'");
    // Same click handling as the others, but cast to SuperTextView, so the layout widget must be
    // that library type.
    target.stvHmKanjingu = Utils.castView(view, R.id.stv_hm_kanjingu, "field 'stvHmKanjingu'", SuperTextView.class);
    stvHmKanjinguView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHmJgName = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_name, "field 'tvHmJgName'", TextView.class);
    target.tvHmJgDesc = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_desc, "field 'tvHmJgDesc'", TextView.class);
    // Cast to the project's ScoreCircleProgBar; nothing here sets its values.
    target.scpbJg = Utils.findRequiredViewAsType(source, R.id.scpb_jg, "field 'scpbJg'", ScoreCircleProgBar.class);
    target.tvHmJgCode = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_code, "field 'tvHmJgCode'", TextView.class);
    target.tvHmJgDate = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_date, "field 'tvHmJgDate'", TextView.class);
    target.tvHmJgZhang = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_zhang, "field 'tvHmJgZhang'", TextView.class);
    target.tvHmJgGupiao = Utils.findRequiredViewAsType(source, R.id.tv_hm_jg_gupiao, "field 'tvHmJgGupiao'", TextView.class);
    // tvHmZijin, tvHmJishu and tvHmJichu each get a listener, while the vi_hm_* views bound below
    // get none.
    view = Utils.findRequiredView(source, R.id.tv_hm_zijin, "field 'tvHmZijin' and method 'onClick'");
    target.tvHmZijin = Utils.castView(view, R.id.tv_hm_zijin, "field 'tvHmZijin'", TextView.class);
    tvHmZijinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_jishu, "field 'tvHmJishu' and method 'onClick'");
    target.tvHmJishu = Utils.castView(view, R.id.tv_hm_jishu, "field 'tvHmJishu'", TextView.class);
    tvHmJishuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_jichu, "field 'tvHmJichu' and method 'onClick'");
    target.tvHmJichu = Utils.castView(view, R.id.tv_hm_jichu, "field 'tvHmJichu'", TextView.class);
    tvHmJichuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView returns a plain View with no cast, so these three fields accept any widget
    // type in the layout.
    target.viHmZijin = Utils.findRequiredView(source, R.id.vi_hm_zijin, "field 'viHmZijin'");
    target.viHmJishu = Utils.findRequiredView(source, R.id.vi_hm_jishu, "field 'viHmJishu'");
    target.viHmJichu = Utils.findRequiredView(source, R.id.vi_hm_jichu, "field 'viHmJichu'");
    // The four more_* text views that follow are wired exactly like the earlier clickable ones and
    // share the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_hm_more_yb, "field 'tvHmMoreYb' and method 'onClick'");
    target.tvHmMoreYb = Utils.castView(view, R.id.tv_hm_more_yb, "field 'tvHmMoreYb'", TextView.class);
    tvHmMoreYbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_more_zd, "field 'tvHmMoreZd' and method 'onClick'");
    target.tvHmMoreZd = Utils.castView(view, R.id.tv_hm_more_zd, "field 'tvHmMoreZd'", TextView.class);
    tvHmMoreZdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hm_more_ls, "field 'tvHmMoreLs' and method 'onClick'");
    target.tvHmMoreLs = Utils.castView(view, R.id.tv_hm_more_ls, "field 'tvHmMoreLs'", TextView.class);
    tvHmMoreLsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHmLsPic = Utils.findRequiredViewAsType(source, R.id.iv_hm_ls_pic, "field 'ivHmLsPic'", ImageView.class);
    target.tvHmLsTitle = Utils.findRequiredViewAsType(source, R.id.tv_hm_ls_title, "field 'tvHmLsTitle'", TextView.class);
    target.tvHmLsContent = Utils.findRequiredViewAsType(source, R.id.tv_hm_ls_content, "field 'tvHmLsContent'", TextView.class);
    target.tvHmLsLaiyuan = Utils.findRequiredViewAsType(source, R.id.tv_hm_ls_laiyuan, "field 'tvHmLsLaiyuan'", TextView.class);
    target.tvHmLsTime = Utils.findRequiredViewAsType(source, R.id.tv_hm_ls_time, "field 'tvHmLsTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_hm_more_jd, "field 'tvHmMoreJd' and method 'onClick'");
    target.tvHmMoreJd = Utils.castView(view, R.id.tv_hm_more_jd, "field 'tvHmMoreJd'", TextView.class);
    tvHmMoreJdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHmJdTitle = Utils.findRequiredViewAsType(source, R.id.tv_hm_jd_title, "field 'tvHmJdTitle'", TextView.class);
    // Last binding; a widget added to the fragment must be bound here and also cleared in unbind,
    // or its field outlives the view tree.
    target.rvHmJd = Utils.findRequiredViewAsType(source, R.id.rv_hm_jd, "field 'rvHmJd'", RecyclerView.class);
  }

  /**
   * Must be called at most once, after the fragment's views are no longer used; afterwards every
   * bound fragment field is null.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws instead of touching widget fields that
    // were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so the binding no longer refers to the fragment even though
    // the nulling continues through the local copy.
    this.target = null;

    // Nulling every bound field lets the destroyed view tree be collected while the fragment
    // object itself is still alive.
    target.llHmSearch = null;
    target.ivHmMsg = null;
    target.tvHmZgName1 = null;
    target.tvHmZgNum1 = null;
    target.tvHmZgCount1 = null;
    target.tvHmZgName2 = null;
    target.tvHmZgNum2 = null;
    target.tvHmZgCount2 = null;
    target.ivHmZhengu = null;
    target.ivHmZgCur = null;
    target.vpHm = null;
    target.llPointHome = null;
    target.llLunshi = null;
    target.rvToday = null;
    target.ivHmLqStock = null;
    target.rvHmYb = null;
    target.rvHmKnow = null;
    target.swLayout = null;
    target.ivHmTip = null;
    target.tvHmJingu = null;
    target.tvHmTsyb = null;
    target.tvHmZhidao = null;
    target.tvHmLunshi = null;
    target.tvHmJiedu = null;
    target.mqv = null;
    target.stvHmKanjingu = null;
    target.tvHmJgName = null;
    target.tvHmJgDesc = null;
    target.scpbJg = null;
    target.tvHmJgCode = null;
    target.tvHmJgDate = null;
    target.tvHmJgZhang = null;
    target.tvHmJgGupiao = null;
    target.tvHmZijin = null;
    target.tvHmJishu = null;
    target.tvHmJichu = null;
    target.viHmZijin = null;
    target.viHmJishu = null;
    target.viHmJichu = null;
    target.tvHmMoreYb = null;
    target.tvHmMoreZd = null;
    target.tvHmMoreLs = null;
    target.ivHmLsPic = null;
    target.tvHmLsTitle = null;
    target.tvHmLsContent = null;
    target.tvHmLsLaiyuan = null;
    target.tvHmLsTime = null;
    target.tvHmMoreJd = null;
    target.tvHmJdTitle = null;
    target.rvHmJd = null;

    // Each anonymous listener captures target, so a widget keeps the fragment reachable until its
    // listener is set to null here; these fields are non-null after a successful constructor,
    // which is why no null checks are needed.
    llHmSearchView.setOnClickListener(null);
    llHmSearchView = null;
    ivHmMsgView.setOnClickListener(null);
    ivHmMsgView = null;
    ivHmZhenguView.setOnClickListener(null);
    ivHmZhenguView = null;
    llLunshiView.setOnClickListener(null);
    llLunshiView = null;
    ivHmLqStockView.setOnClickListener(null);
    ivHmLqStockView = null;
    tvHmJinguView.setOnClickListener(null);
    tvHmJinguView = null;
    tvHmTsybView.setOnClickListener(null);
    tvHmTsybView = null;
    tvHmZhidaoView.setOnClickListener(null);
    tvHmZhidaoView = null;
    tvHmLunshiView.setOnClickListener(null);
    tvHmLunshiView = null;
    tvHmJieduView.setOnClickListener(null);
    tvHmJieduView = null;
    stvHmKanjinguView.setOnClickListener(null);
    stvHmKanjinguView = null;
    tvHmZijinView.setOnClickListener(null);
    tvHmZijinView = null;
    tvHmJishuView.setOnClickListener(null);
    tvHmJishuView = null;
    tvHmJichuView.setOnClickListener(null);
    tvHmJichuView = null;
    tvHmMoreYbView.setOnClickListener(null);
    tvHmMoreYbView = null;
    tvHmMoreZdView.setOnClickListener(null);
    tvHmMoreZdView = null;
    tvHmMoreLsView.setOnClickListener(null);
    tvHmMoreLsView = null;
    tvHmMoreJdView.setOnClickListener(null);
    // Last clear; every clickable widget saved in the constructor needs its own pair of lines in
    // this block.
    tvHmMoreJdView = null;
  }
}
