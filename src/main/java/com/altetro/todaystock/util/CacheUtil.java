package com.altetro.todaystock.util;

import android.content.Context;

/**
 * 类描述：网络数据缓存，以请求地址为键保存返回的文本，断网时读取
 */

public class CacheUtil {

    private static final String FILE_NAME = "cache_info";

    /** 保存缓存 */
    public static void saveCacheInfo(Context context, String key, String content) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, content).apply();
    }

    /** 读取缓存，没有时返回null */
    public static String readCacheInfo(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
