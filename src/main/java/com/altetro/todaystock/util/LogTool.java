package com.altetro.todaystock.util;

import android.util.Log;

/**
 * 类描述：日志
 */

public class LogTool {

    public static void log(String msg) {
        Log.i("wzlog", msg);
    }
}
