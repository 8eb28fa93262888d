/*
 * Makes an activity's content extend under a translucent status bar and pads or re-centres its top
 * views by the status-bar height, and also sets the status-bar colour and icon tint. The bar
 * height is cached in HEIGHT_STATUSBAR and shared by every method here; setStatusBarState fills it
 * on first use, and setStatusBarViewSingle reads it as-is, so it adds nothing unless the height
 * has already been fetched. Layout changes run in View.post callbacks, so measured sizes come from
 * a finished layout pass.
 */
package com.altetro.todaystock.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.altetro.todaystock.R

object StatusBarUtils {
    /**
     * Keys of activities that already received FLAG_TRANSLUCENT_STATUS; each key is the text after
     * the last '.' of activity.toString(), and entries are never removed.
     */
    var activityNames: MutableList<String> = ArrayList()
    /**
     * Status-bar height in pixels; 0 means not fetched yet or unavailable.
     */
    var HEIGHT_STATUSBAR: Int = 0

    /**
     * 设置沉浸式状态态
     * @param activity
     * @param rootViewGroup 注意rootViewGroup 必须是activity最外层布局 如果rootViewGroup是rvBg的话记得处理rvBg的各种背景属性
     */
    fun setStatusBarState(activity: Activity, rootViewGroup: ViewGroup?) {
        // Loads the cached height once, before any posted callback reads it.
        if (HEIGHT_STATUSBAR == 0) {
            HEIGHT_STATUSBAR = getStatusBarHeight(activity)
        }
        val activityClassName = activity.toString()
        val activityIndex = activityClassName.lastIndexOf(".")
        val activityName = activityClassName.substring(activityIndex + 1)
        // Adds the translucent flag only the first time a given key is seen.
        if (!activityNames.contains(activityName)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activityNames.add(activityName)
        }

        if (rootViewGroup is RelativeLayout) {
            val rootView = rootViewGroup
            // True only for a fixed pixel height, because MATCH_PARENT and WRAP_CONTENT are
            // negative constants.
            val hasRootSetHeight = rootView.layoutParams.height > 0
            val rootRVGravity = rootView.gravity
            // Masks out horizontal bits so that, for example, CENTER covers CENTER_VERTICAL too.
            val rootGravityCenterVertical = Gravity.CENTER_VERTICAL == (rootRVGravity and Gravity.VERTICAL_GRAVITY_MASK)
            // Runs after layout so measuredHeight and child sizes are real values.
            rootViewGroup.post {
                val rootOldHeight = rootView.measuredHeight
                val rootViewPL = rootView.paddingStart
                val rootViewPT = rootView.paddingTop
                val rootViewPR = rootView.paddingEnd
                val rootViewPB = rootView.paddingBottom
                // The root's top padding is cleared here and added back into each shifted child's
                // topMargin below.
                if (rootViewPT != 0) {
                    rootView.setPadding(rootViewPL, 0, rootViewPR, rootViewPB)
                }
                // Stops the root from centring children itself, so the margins computed below
                // position them.
                if (rootGravityCenterVertical) {
                    rootView.gravity = Gravity.START or Gravity.TOP
                }
                val rootParams = rootView.layoutParams
                // The root grows by the bar height, e.g. 200 + 72 = 272 px.
                val newHeight = rootOldHeight + HEIGHT_STATUSBAR
                rootParams.height = newHeight
                rootView.layoutParams = rootParams
                val count = rootView.childCount
                for (i in 0..<count) {
                    val child = rootView.getChildAt(i)

                    // Children of a RelativeLayout carry RelativeLayout.LayoutParams, so this cast
                    // relies on the child being laid out there.
                    val childParams = child.layoutParams as RelativeLayout.LayoutParams

                    val rules = childParams.rules
                    // Children centred vertically have the rule swapped out, because topMargin has
                    // no effect while a centring rule is active.
                    if (rules[RelativeLayout.CENTER_VERTICAL] == RelativeLayout.TRUE || rules[RelativeLayout.CENTER_IN_PARENT] == RelativeLayout.TRUE) {//保持居中
                        if (rules[RelativeLayout.CENTER_VERTICAL] == RelativeLayout.TRUE) {//垂直居中
                            childParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)//去掉垂直居中 否则topMargin无效
                        } else {
                            //居中时候 TOP无效 改为水平居中
                            childParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0)
                            childParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }
                        // Re-centres the child in the area below the bar: root 272, child 50, bar
                        // 72 gives (272-50-72)/2 = 75, then topMargin = 75 + 72 + old paddingTop.
                        val offsetY: Int = (newHeight - child.measuredHeight - HEIGHT_STATUSBAR) / 2
                        childParams.topMargin = offsetY + HEIGHT_STATUSBAR + rootViewPT//top有效
                        child.layoutParams = childParams
                    } else {
                        // Only a fixed-height, vertically centred root gets centring margins;
                        // other roots take the plain shift in the else branch.
                        if (rootGravityCenterVertical && hasRootSetHeight) {//rootView centerVertical
                            // Children anchored to a sibling through ALIGN_TOP, BELOW,
                            // ALIGN_BOTTOM or ABOVE are left alone, since they move with that
                            // sibling.
                            if (rules[RelativeLayout.ALIGN_TOP] == 0 && rules[RelativeLayout.BELOW] == 0 && rules[RelativeLayout.ALIGN_BOTTOM] == 0 && rules[RelativeLayout.ABOVE] == 0) {
                                val offsetY: Int = (newHeight - child.measuredHeight - HEIGHT_STATUSBAR) / 2
                                childParams.topMargin = HEIGHT_STATUSBAR + offsetY + rootViewPT
                                child.layoutParams = childParams
                            }
                        } else {
                            //默认重属性 layout_padding > layout_margin > layout_gravity
                            if (rules[RelativeLayout.ALIGN_TOP] == 0 && rules[RelativeLayout.BELOW] == 0 && rules[RelativeLayout.ALIGN_BOTTOM] == 0 && rules[RelativeLayout.ABOVE] == 0) {
                                //parent其他view 如果再次设置android:gravity="center_vertical" 需要处理 这是相对于外层 status_bar_height 是无效的
                                childParams.topMargin = childParams.topMargin + HEIGHT_STATUSBAR + rootViewPT
                                // The existing margin is kept and offset, e.g. 16 + 72 + 0 = 88.
                                child.layoutParams = childParams
                            }
                        }
                    }
                }
            }
        } else if (rootViewGroup is LinearLayout) {
            val rootView = rootViewGroup
            // LinearLayout and FrameLayout roots grow by the bar height and push their content
            // down with extra top padding, so the visible content area keeps its old height.
            rootViewGroup.post {
                val rootOldHeight = rootView.measuredHeight
                val rootParams = rootView.layoutParams
                rootParams.height = rootOldHeight + HEIGHT_STATUSBAR
                val rootViewPL = rootView.paddingStart
                val rootViewPT = rootView.paddingTop
                val rootViewPR = rootView.paddingEnd
                val rootViewPB = rootView.paddingBottom
                rootView.setPadding(rootViewPL, rootViewPT + HEIGHT_STATUSBAR, rootViewPR, rootViewPB)
                rootView.layoutParams = rootParams
            }
        } else if (rootViewGroup is FrameLayout) {
            val rootView = rootViewGroup
            rootViewGroup.post {
                val rootOldHeight = rootView.measuredHeight
                val rootParams = rootView.layoutParams
                rootParams.height = rootOldHeight + HEIGHT_STATUSBAR
                val rootViewPL = rootView.paddingStart
                val rootViewPT = rootView.paddingTop
                val rootViewPR = rootView.paddingEnd
                val rootViewPB = rootView.paddingBottom
                rootView.setPadding(rootViewPL, rootViewPT + HEIGHT_STATUSBAR, rootViewPR, rootViewPB)
                rootView.layoutParams = rootParams
            }
        }
    }

    /**
     * 设置状态栏文字的状态(黑或白)
     * @param isTextToBlack 是否是黑色的文字状态栏
     */
    fun setStatusBarTextColor(activity: Activity, isTextToBlack: Boolean) {
        val window = activity.window
        // Light status-bar icons need API 23; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isTextToBlack) {
                // Assigning replaces the whole systemUiVisibility value, so any other flags set
                // earlier on the decor view are cleared.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }
    }

    /**
     * 设置一个View 作为状态栏
     * @param activity
     * @param vi
     */
    fun setStatusBarViewSingle(activity: Activity?, vi: View) {
        // The height is read at post time, so a later getStatusBarHeight call does not change
        // callbacks that have already run.
        vi.post {
            val rootOldHeight = vi.measuredHeight
            val rootParams = vi.layoutParams
            rootParams.height = rootOldHeight + HEIGHT_STATUSBAR
            val rootViewPL = vi.paddingStart
            val rootViewPT = vi.paddingTop
            val rootViewPR = vi.paddingEnd
            val rootViewPB = vi.paddingBottom
            vi.setPadding(rootViewPL, rootViewPT + HEIGHT_STATUSBAR, rootViewPR, rootViewPB)
            vi.layoutParams = rootParams
        }
    }

    /**
     * 设置状态栏背景色
     * @param activity
     * @param color
     */
    @JvmStatic
    fun setStatusBarWithColor(activity: Activity, @ColorInt color: Int) {
        // Window.statusBarColor exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.statusBarColor = color
        }
    }

    /**
     * 设置状态栏背景色：纯白，文字为黑色
     *
     * @param activity
     */
    @JvmStatic
    fun setStatusBarColorWhite(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.statusBarColor = Color.WHITE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val decorView = window.decorView
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * 设置状态栏背景色(来自资源ID)
     * @param activity
     */
    @JvmStatic
    fun setStatusBarWithResColor(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the app colour resource bg_top.
            val color = ContextCompat.getColor(activity, R.color.bg_top)
            val window = activity.window
            window.statusBarColor = color
        }
    }

    /**
     * 获取手机状态栏的高度
     *
     * @param context
     * @return statusBarHeight
     */
    fun getStatusBarHeight(context: Context): Int {
        // Queries the platform dimen only while nothing is cached.
        if (HEIGHT_STATUSBAR == 0) {
            val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is absent, so the height stays 0 and every
            // later call queries again.
            HEIGHT_STATUSBAR = if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
        }

        // If the resource is missing, the cache stays 0 and the lookup is retried on every call.
        return HEIGHT_STATUSBAR
    }


    /**
     * 设置透明状态栏
     * @param activity
     */
    @JvmStatic
    fun setWindowTranslucentStatusBar(activity: Activity) {
        // Unlike setStatusBarState, this adds the flag on every call and does not record the
        // activity.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun dp2px(context: Context, dpVal: Int): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return ((dpVal * density) + 0.5f).toInt()
    }

    fun px2dp(context: Context, pxVal: Int): Int {
        val density = context.resources.displayMetrics.density
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to
        // 10.
        return ((pxVal / density) + 0.5f).toInt()
    }
}
