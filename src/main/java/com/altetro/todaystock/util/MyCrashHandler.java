package com.altetro.todaystock.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 类描述：全局异常捕获，把崩溃信息写入 crash 文件夹后交给系统默认处理
 */

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static MyCrashHandler instance = new MyCrashHandler();

    private Context context;
    //系统默认的处理
    private Thread.UncaughtExceptionHandler defaultHandler;

    private MyCrashHandler() {
    }

    public static MyCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        saveCrashInfo(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    //写入文件：时间、设备、版本、堆栈
    private void saveCrashInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();

        String[] infos = Utils.getMobileInfos();
        StringBuilder builder = new StringBuilder();
        builder.append("time: ").append(Utils.getCurrentDateText()).append("\n");
        builder.append("device: ").append(infos[0]).append(" ").append(infos[1])
                .append(", android ").append(infos[2]).append("\n");
        builder.append("version: ").append(Utils.getVersionName(context))
                .append(" (").append(Utils.getVersionCode(context)).append(")\n");
        builder.append(writer.toString());

        try {
            File file = new File(Utils.getFolderFile(context, "crash"), "crash_" + Utils.getCurrentDateString() + ".txt");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(builder.toString().getBytes("UTF-8"));
            fos.close();
        } catch (Exception ex) {
            Log.i("wzlog", "crash save : " + ex.toString());
        }
    }
}
