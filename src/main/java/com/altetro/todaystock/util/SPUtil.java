package com.altetro.todaystock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类描述：SharedPreferences工具类，所有键值存在同一个文件里
 */

public class SPUtil {

    private static final String FILE_NAME = "app_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 取字符串，没有时返回"" */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    /** 没有时返回0 */
    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    /** 没有时返回0 */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getSp(context).getBoolean(key, def);
    }

    /** 按值的类型存储；String 可以为 null（此时该键被清除） */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
