package com.altetro.todaystock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 以布局为内容的对话框
 */
public class CustomDialog {

    public static Dialog createDialog(Activity activity, int layoutRes) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        return dialog;
    }
}
