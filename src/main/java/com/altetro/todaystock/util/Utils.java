/*
 * Static helpers for an Android stock app. They check connectivity, create and delete working
 * folders under external storage or the app's files directory, and show toasts and soft-keyboard
 * changes. They also convert dp and pixels, read the channel and device id, validate strings with
 * regular expressions, and format dates. Several methods call each other: isStockTime reads the
 * clock through getCurrentDate, and toMiniProgram calls getMetaDataValue before launching and then
 * uploadOpen. uploadOpen picks getIMEI or getDeviceId by API level and reports through OkHttpUtil.
 * The SPUtil preference keys "device_id" and "app_audit" are the only state they share.
 */
package com.altetro.todaystock.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.altetro.todaystock.R;
import com.altetro.todaystock.http.OkHttpUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：工具类
 */

public class Utils {

    /** True if the network is available to process queries, false otherwise. */
    public static boolean isConnected(Context ctx) {
        // getActiveNetworkInfo returns null when no network is active, and then the method returns
        // false; only mobile and wifi types count, so any other active type also gives false.
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) return false;

        int nType = info.getType();
        return nType == ConnectivityManager.TYPE_MOBILE
                || nType == ConnectivityManager.TYPE_WIFI;
    }

    /** True if wifi is available to process queries, false otherwise. */
    public static boolean isWifi(Context ctx) {
        // Same lookup as isConnected, but only an active wifi network gives true.
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) return false;

        int nType = info.getType();
        return nType == ConnectivityManager.TYPE_WIFI;
    }

    /** 获取二级文件夹，如数据文件夹、缓存文件夹、下载文件夹 */
    public static File getFolderFile(Context context, String type) {
        String path;
        // With external storage mounted the folder sits under its root, otherwise under the app's
        // private files directory; either way the path is root + "/TodayStock/" + type + "/", so
        // type "image" gives ".../TodayStock/image/".
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            String str = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = str + "/TodayStock/" + type + "/";
        } else {
            String str = context.getFilesDir().getAbsolutePath();
            path = str + "/TodayStock/" + type + "/";
        }
        File file = new File(path);
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** 获取二级文件夹目录，如数据文件夹、缓存文件夹、下载文件夹 */
    public static String getFolderPath(Context context, String type) {
        // Same location rule as getFolderFile, but returns the string with its trailing slash, so
        // a caller can append a file name directly, as in getFolderPath(ctx, "temp") + "a.jpg".
        String path;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            String str = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = str + "/TodayStock/" + type + "/";
        } else {
            String str = context.getFilesDir().getAbsolutePath();
            path = str + "/TodayStock/" + type + "/";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /** 删除缓存目录 */
    public static void deleteCacheDirs() {
        String path;
        // Only these four subfolders are removed, and only under the external storage root,
        // whatever the mount state; folders created under the internal files directory are left
        // alone.
        String[] dirs = new String[]{"audio", "image", "crash", "temp"};
        for (String dir : dirs) {
            String str = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = str + "/TodayStock/" + dir + "/";
            File file = new File(path);
            if (file.exists()) {
                deleteDir(file);
            }
        }
    }

    /** 删除目录 */
    public static void deleteDir(File dir) {
        // Depth-first recursion deletes children before their parent, since File.delete does not
        // remove a non-empty directory; for a plain file the loop is skipped and the file is
        // deleted directly.
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    //动画跳转，Android5.0之后的转场动画
    public static void startActivity(Activity activity, Class<? extends Activity> cls) {
        Intent intent = new Intent(activity, cls);
        // Scene transition options exist from API 21, so older devices start the activity without
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity);
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            // Flag 0 requests no optional package details; any exception is logged and null is
            // returned, so callers must handle null.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // On any exception the method returns 0 in place of a version code.
            return packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取手机型号、系统版本、手机品牌
     *
     * @return 手机信息
     */
    public static String[] getMobileInfos() {
        // Spaces are stripped from each value, so a model "Pixel 4" becomes "Pixel4"; the array
        // order is brand, model, release version.
        String brand = android.os.Build.BRAND.replaceAll(" ", "");//品牌
        String model = android.os.Build.MODEL.replaceAll(" ", "");//手机型号
        String version = android.os.Build.VERSION.RELEASE.replaceAll(" ", "");//系统版本
        return new String[]{brand, model, version};
    }

    /**
     * 自定义底部消息提示
     *
     * @param context 上下文
     * @param content 消息内容
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自定义顶部消息提示
     *
     * @param context 上下文
     * @param content 消息内容
     */
    public static void showTopToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        // The toast is centred horizontally at the top, shifted 150 px down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }

    /**
     * 自定义Toast显示内容
     *
     * @param context 上下文
     * @param layout  Toast布局
     */
    public static void showCustomToast(Context context, int layout) {
        // The layout is inflated with no parent, so its root layout parameters are not applied;
        // the toast shows centred with no offset.
        View view = LayoutInflater.from(context).inflate(layout, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 配置Glide
     */
    public static void getGlideRequestOptions() {
        // In RequestOptions a later call to the same setter replaces the earlier value, so disk
        // caching ends as RESOURCE after the chain.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher)//设置占位符图片
                .error(R.mipmap.ic_launcher)
                .override(400, 400)
                .fitCenter()
                .centerCrop()
                .circleCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * 获取屏幕宽高
     */
    public static int[] getScreenSize() {
        // Resources.getSystem gives the system display metrics without a Context; width comes
        // first, both in pixels.
        Resources mResources = Resources.getSystem();
        DisplayMetrics displayMetrics = mResources.getDisplayMetrics();
        int width = displayMetrics.widthPixels;//单位：像素
        int height = displayMetrics.heightPixels;//单位：像素
        return new int[]{width, height};
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // The dimension is looked up by name in the android package; resId 0 means it was not
        // found, and the height stays 0.
        int resId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);
        }
        // On Flyme 4.x the dimension read above is doubled.
        if (isFlymeOs4x()) {
            statusBarHeight = statusBarHeight * 2;
        }
        return statusBarHeight;
    }

    /**
     * 判断是否Flyme 4.x
     */
    public static boolean isFlymeOs4x() {
        // Only builds reporting release "4.4.4" are checked; the incremental string is used when
        // present, and the display string only when it is empty.
        if ("4.4.4".equals(Build.VERSION.RELEASE)) {
            if (!TextUtils.isEmpty(Build.VERSION.INCREMENTAL)) {
                return Build.VERSION.INCREMENTAL.contains("Flyme_OS_4");
            } else {
                return Build.DISPLAY.contains("Flyme OS 4");
            }
        }
        return false;
    }

    /**
     * 将dp单位的值转换成像素单位的值
     *
     * @param dpValue dp单位的值
     * @return 像素单位的值
     */
    public static int dp2px(int dpValue) {
        Resources mResources = Resources.getSystem();
        float densityRatio = mResources.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * densityRatio + 0.5f);
    }

    /**
     * 将像素单位的值转换成dp单位的值
     *
     * @param pxValue 像素单位的值
     * @return dp单位的值
     */
    public static int px2dp(int pxValue) {
        Resources mResources = Resources.getSystem();
        float densityRatio = mResources.getDisplayMetrics().density;
        // Same rounding in the other direction: 28 px at density 2.75 gives 10.18 + 0.5, which
        // truncates to 10.
        return (int) (pxValue / densityRatio + 0.5f);
    }

    /**
     * 隐藏输入法
     *
     * @param activity Activity
     */
    public static void hideSoftInputView(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or
        // when no view has focus, because the window token comes from the focused view.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 显示输入法
     *
     * @param activity Activity
     */
    public static void showSoftInputView(Activity activity, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);//显示键盘
    }

    /**
     * 获取平台
     *
     * @return 平台ID
     */
    public static String getMetaDataValue(Context context) {
        //包管理器的实例
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // GET_META_DATA fills applicationInfo.metaData, where the manifest's JPUSH_CHANNEL
            // value is read.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("wzlog", " : " + e.toString());
        }
        String channelId;
        String channelCode = applicationInfo.metaData.getString("JPUSH_CHANNEL");
        // A missing or empty channel returns the text "official", while an explicit "official"
        // value or an unknown name maps to "0".
        if (TextUtils.isEmpty(channelCode)) {
            return "official";
        }
        // Maps the channel name to a numeric id string; toMiniProgram compares this result with
        // "7", the id for "mi".
        switch (channelCode) {
            case "toutiao":
                channelId = "1";
                break;
            case "kuaishou":
                channelId = "3";
                break;
            case "safe":
                channelId = "4";
                break;
            case "qiyi":
                channelId = "5";
                break;
            case "huawei":
                channelId = "6";
                break;
            case "mi":
                channelId = "7";
                break;
            case "yyb":
                channelId = "8";
                break;
            case "ali":
                channelId = "9";
                break;
            case "vivo":
                channelId = "8888";
                break;
            case "oppo":
                channelId = "999";
                break;
            case "baidu":
                channelId = "2020";
                break;
            case "official":
            default:
                channelId = "0";
                break;
        }
        return channelId;
    }

    /**
     * 注册设备
     */
    public static String getDeviceId(Activity activity) {
        // The id is cached under "device_id" in SPUtil preferences, so the telephony lookup runs
        // only while no value is stored.
        String deviceId = SPUtil.getString(activity, "device_id");
        if (TextUtils.isEmpty(deviceId)) {
            //通过TelephonyManager类获得电话的服务
            TelephonyManager telephonyManager = (TelephonyManager) activity.getBaseContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Whatever TelephonyManager returns here is stored and returned as is.
            deviceId = telephonyManager.getDeviceId();
            //存入缓存
            SPUtil.put(activity, "device_id", deviceId);
            return deviceId;
        }

        return deviceId;
    }

    /**
     * 验证手机号是否符合
     *
     * @param phoneNum 手机号码
     * @return true:符合，false:不符合
     */
    public static boolean matchPhone(String phoneNum) {
        // Eleven digits: a 1, then 2 to 9, then nine more digits, so "13812345678" matches while
        // "10812345678" and "138" do not.
        String regex = "^(1([2-9]))\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phoneNum);
        return m.matches();
    }

    /**
     * 是否是字母或数字
     */
    public static boolean isWordOrInt(String str) {
        // matches() tests the whole string; underscore and hyphen are also accepted, and the +
        // makes an empty string fail.
        String regex = "[a-zA-Z0-9_-]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 是否是字母或数字
     */
    public static boolean isLetterOrInt(String str) {
        // Like isWordOrInt but without underscore and hyphen, so "ab_1" fails here and passes
        // there.
        String regex = "^[a-zA-Z0-9]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断字符串是否有数字和字母组成（既有数字又有字母，仅数字或字母不行）
     */
    public static boolean isNumberAndLetter(String str) {
        // Either a letter somewhere before a digit, or a digit somewhere before a letter: "a1",
        // "1a" and "1a1" match, "abc" and "123" do not.
        String regex = ".*[a-zA-Z].*[0-9].*|.*[0-9].*[a-zA-Z].*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    //判断有无字母
    public static boolean isHaveLetter(String str) {
        // True when at least one ASCII letter appears; because "." does not cross line breaks,
        // "1\na" does not match.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    /**
     * 是否是数字
     */
    public static boolean isNumber(String str) {
        // The * accepts an empty string, so "" returns true; only ASCII digits pass, with no sign
        // or decimal point.
        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 获取当前日期 yyyyMMdd_HHmmss 格式
     */
    public static String getCurrentDateString() {
        // Eight date digits, an underscore, then six time digits, with no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    /**
     * 获取当前日期 yyyy-MM-dd HH:mm:ss 格式
     */
    public static String getCurrentDateText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dateFormat.format(new Date());
    }

    /**
     * 判断是否为交易时间
     */
    public static boolean isStockTime() {
        // getCurrentDate(2) returns 0 for Sunday through 6 for Saturday, so 0 and 6 mark the
        // weekend.
        int week = getCurrentDate(2); //mon1-sun0
        int hour = getCurrentDate(3);
        int minute = getCurrentDate(4);
        if (week == 0 || week == 6) {
            return false;
        } else { //mon-fri
            // As coded, weekdays return true from 9:16 to 9:59, all of hour 10, 11:00 to 11:29,
            // and 13:00 to 14:59; hour 12 and 15:00 onward return false.
            if (hour == 9 && minute > 15) {
                return true;
            } else if (hour == 10) {
                return true;
            } else if (hour == 11 && minute < 30) {
                return true;
            } else if (hour > 12 && hour < 15) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取日期或时间
     *
     * @param type 0-year, 1-day, 2-week, 3-hour, 4-minute
     */
    public static int getCurrentDate(int type) {
        // Calendar uses the default time zone; any type other than 0 to 4 returns 0.
        Calendar calendar = Calendar.getInstance();//日历对象
        int result = 0;
        if (type == 0) {
            result = calendar.get(Calendar.YEAR);//获取年份
        } else if (type == 1) {
            result = calendar.get(Calendar.DAY_OF_YEAR);//数字（第几天）
        } else if (type == 2) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
            result = calendar.get(Calendar.DAY_OF_WEEK) - 1;//1代表周日
        } else if (type == 3) {
            result = calendar.get(Calendar.HOUR_OF_DAY);//当前hour
        } else if (type == 4) {
            result = calendar.get(Calendar.MINUTE);//当前minute
        }
        return result;
    }

    /**
     * 将日期格式化成友好的字符串：几秒前、几分钟前、几小时前、昨天
     *
     * @param date yyyy-MM-dd HH:mm:ss 格式的日期
     * @return 友好的时间字符串，解析失败时返回null
     */
    public static String compareDateStyle(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date cacheDate = null;
        try {
            cacheDate = dateFormat.parse(date);
            // diff is in milliseconds, and integer division truncates each unit: 150000 ms gives
            // secondDiff 150, so "2分钟前".
            long diff = new Date().getTime() - cacheDate.getTime();
            long secondDiff = diff / 1000;
            if (diff < 1 * 60 * 1000) { //小于1分钟
                return secondDiff + "秒前";
            } else if (diff < 60 * 60 * 1000) { //小于1小时
                return secondDiff / 60 + "分钟前";
            } else if (diff < 24 * 60 * 60 * 1000) { //小于1天
                return secondDiff / 60 / 60 + "小时前";
            } else if (diff < 24 * 60 * 60 * 1000 * 2) { //1天-2天
                // For input in "yyyy-MM-dd HH:mm:ss" form, the text from length-8 to length-3 is
                // "HH:mm".
                return "昨天" + date.substring(date.length() - 8, date.length() - 3);
            } else {// >=2天
                // Starting at index 5 drops "yyyy-" and ending 3 before the trimmed length drops
                // ":ss", which leaves "MM-dd HH:mm".
                return date.substring(5, date.trim().length() - 3);
            }
        } catch (ParseException e) {
            // Text that cannot be parsed is logged, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将日期格式化成友好的字符串：今天、昨天、几月几日
     *
     * @param date yyyy-MM-dd HH:mm:ss 格式的日期
     * @return 友好的时间字符串，解析失败时返回原字符串
     */
    public static String compareDateSimple(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date cacheDate = null;
        // The calendar first supplies today's year and day of year, then setTime reuses it for the
        // parsed date, so both reads must come before setTime.
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        int thisDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        try {
            cacheDate = dateFormat.parse(date);
            calendar.setTime(cacheDate);
            //日期长度
            int dateLength = date.length();
            //年份
            int cacheYear = calendar.get(Calendar.YEAR);
            //这一年的第多少天
            int cacheDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            if (thisYear == cacheYear) { //同年的
                if (thisDayOfYear == cacheDayOfYear) {// 如果是今天
                    return "今天" + date.substring(dateLength - 8, dateLength - 3);
                } else if (thisDayOfYear - cacheDayOfYear == 1) {//如果是昨天
                    return "昨天" + date.substring(dateLength - 8, dateLength - 3);
                } else {//其他
                    return date.substring(5, dateLength - 3);
                }
            } else { //不同年的
                // When today is the first day of the year, any date from another year gets the 今天
                // prefix; otherwise the full "yyyy-MM-dd HH:mm" is returned.
                if (thisDayOfYear == 1) {//一月一号的情况
                    return "今天" + date.substring(dateLength - 8, dateLength - 3);
                } else {//其他
                    return date.substring(0, dateLength - 3);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input is returned unchanged.
            return date;
        }
    }

    /**
     * 跳转小程序
     */
    public static void toMiniProgram(Activity activity, String path) {
        // For channel "7" with a stored app_audit of 1, only a dialog is shown, and neither the
        // launch nor the open report happens.
        String channelId = getMetaDataValue(activity);
        int audit = SPUtil.getInt(activity, "app_audit");
        if (TextUtils.equals(channelId, "7") && audit == 1) {
            new AlertDialog.Builder(activity).setMessage("提交成功")
                    .setNegativeButton("知道了", null)
                    .create().show();
        } else {
            // 通过appId得到IWXAPI这个对象
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            // The app id must be registered with the same value passed to createWXAPI before
            // sendReq is called.
            api.registerApp("YOUR_WX_APP_ID"); //注册appId
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // The path argument is appended as the key query value without encoding.
            req.path = "./pages/index/index?q=5&key=" + path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 正式版
            api.sendReq(req);
            // The open report is sent right after the request is dispatched, whatever the launch
            // outcome.
            uploadOpen(activity);
        }
    }

    /**
     * 打开次数统计
     */
    public static void uploadOpen(Activity activity) {
        String imei;
        // On Android 10 and later the identifier is getIMEI's result; earlier versions use the
        // cached telephony id from getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10
            imei = getIMEI(activity);
        } else {
            imei = getDeviceId(activity);
        }
        // The identifier is sent as the mac query parameter with event_type=2; the callbacks are
        // empty, so the response is ignored.
        String url = "https://app.example/app/AppInterface/AndroidReport?event_type=2&mac=" + imei;
        OkHttpUtil.getInstance().requestGetByAsync(activity, url, new OkHttpUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    /**
     * 初始化移动安全联盟SDK，返回初始化结果码（Android 10起代替IMEI使用）
     */
    public static String getIMEI(Activity activity) {
        // Returns InitSdk's integer result as a string; the listener body is empty, so the
        // supplier's identifiers are never read.
        return String.valueOf(MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {

            }
        }));
    }

    /**
     * 转换单位
     */
    public static String compareNumberUnit(String result) {
        // The unit depends on string length, not on the numeric value: over 8 characters divides
        // by 100000000 at scale 1 and adds 亿, 5 to 8 characters divides by 10000 and adds 万, so
        // "123456" becomes 12.3 plus 万; a decimal point or sign also counts toward the length.
        if (result.length() > 8) {
            result = DoubleCalculator.divide(Double.parseDouble(result), 100000000.0, 1) + "亿";
        } else if (result.length() > 4) {
            result = DoubleCalculator.divide(Double.parseDouble(result), 10000.0, 1) + "万";
        }
        return result;
    }

    /**
     * 行为统计
     */
    public static void uploadBehavior(String userId, String modelName) {
        // userId and modelName are concatenated into the query without URL encoding, and
        // requestIgnoreResult does not return the response.
        String url = "https://app.example/cctv/BehaviorRecord/ConductStatisticals?uid=" + userId + "&modname=" + modelName;
        OkHttpUtil.getInstance().requestIgnoreResult(url);
    }

    //条目横向往返滚动
    public static TranslateAnimation getTranslateAbsoluteAnim(int pxToX, int fromY, int duration) {
        // The movement is horizontal only, from the view's own position to pxToX pixels along x;
        // REVERSE with a repeat count of Integer.MAX_VALUE makes it run back and forth with no
        // practical end.
        TranslateAnimation anim = new TranslateAnimation(0.0f, pxToX, 0.0f, 0.0f);
        anim.setDuration(duration);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Integer.MAX_VALUE);
        return anim;
    }
}
