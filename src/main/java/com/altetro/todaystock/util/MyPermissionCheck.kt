/*
 * Requests Android runtime permissions and walks the user through refusals. checkPermission
 * reports whether any listed permission is missing. toRequestPermis requests them with request
 * code T_ACCESS, through an Activity or, failing that, a Fragment. showShouldRequestDialog
 * explains the need, and its OK button leads to requestAgain. requestAgain asks the system again
 * while a rationale is still allowed; otherwise it shows a dialog that points the user to the
 * app's settings page. That dialog's cancel button reopens the explanation, so the user cycles
 * through the two dialogs. The overlay and write-settings checks open their own system screens
 * instead.
 */
package com.altetro.todaystock.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * 权限检查与提示
 */
object MyPermissionCheck {
    /**
     * 定位
     */
    const val P_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
    const val P_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION"

    /**
     * 短信
     */
    const val P_RECEIVE_SMS = "android.permission.RECEIVE_SMS"

    /**
     * 电话
     */
    const val P_PHONE_CALL = "android.permission.CALL_PHONE"
    const val P_PHONE_READ_STATE = "android.permission.READ_PHONE_STATE"
    /**
     * Grouped arrays let callers spread a whole category into the vararg methods, for example
     * checkPermission(activity, *P_PHONE).
     */
    val P_PHONE = arrayOf(P_PHONE_READ_STATE, P_PHONE_CALL)

    /**
     * 存储
     */
    const val P_STORAGE_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE"
    const val P_STORAGE_READ = "android.permission.READ_EXTERNAL_STORAGE"
    val P_STORAGE = arrayOf(P_STORAGE_READ, P_STORAGE_WRITE)

    /**
     * 权限申请请求码
     */
    const val T_ACCESS = 111
    /**
     * 照相权限
     */
    const val P_CAMERA = "android.permission.CAMERA"
    /**
     * 录音权限
     */
    const val P_RECORD_AUDIO = "android.permission.RECORD_AUDIO"

    /**
     * Labels shown to the user by getPermissionString; each permission category maps to exactly
     * one label.
     */
    private val STRING_CAMERA = "相机"
    private val STRING_PHONE = "电话"
    private val STRING_LOCATION = "位置信息"
    private val STRING_SMS = "短信"
    private val STRING_STORAGE = "存储"
    private val STRING_MICRO = "麦克风"

    /**
     * 检查权限  有权限未被允许返回true，否则false
     *
     * @param activity
     * @param permissions
     */
    @JvmStatic
    fun checkPermission(activity: Activity, vararg permissions: String): Boolean {
        // Permission state belongs to the package, so the application context gives the same
        // answer as the activity.
        val context = activity.applicationContext
        for (perm in permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission that is not granted, so true means "a request is
                // needed".
                return true
            }
        }

        // Reached when all permissions are granted, and also when none were passed.
        return false
    }

    /**
     * 申请权限
     */
    @JvmStatic
    fun toRequestPermis(activity: Activity?, fm: Fragment?, vararg permissions: String) {
        if (activity != null) {
            // The activity wins when both are given; when both are null nothing is requested and
            // nothing is reported.
            ActivityCompat.requestPermissions(activity, permissions, T_ACCESS)
        } else if (fm != null) {
            fm.requestPermissions(permissions, T_ACCESS)
        }
    }

    /**
     * 提示弹窗  点击确定 ， 弹出权限申请
     *
     * @param activity 尽量传递Activity，如果Activity为空，则使用Fragment方式
     * @param fm
     * @param permissions
     */
    @JvmStatic
    fun showShouldRequestDialog(activity: Activity?, fm: Fragment?, vararg permissions: String) {
        val permissionString = getPermissionString(*permissions)

        // AlertDialog needs an Activity context; with a null activity the fragment must be
        // attached, or the !! throws.
        val ac: Activity = activity ?: fm!!.activity!!

        // The button passes the given activity, so with none requestAgain takes its fragment
        // branch and the result reaches the fragment.
        val dialog = AlertDialog.Builder(ac).setMessage(
                "为保证软件的正常使用，当软件申请必要的权限时，请您允许！").setPositiveButton(
                "确定") { dialogInterface, i ->
            // 再次申请权限，被禁止时引导到设置页
            requestAgain(activity, fm, *permissions)
        }
                .create()
        dialog.setCanceledOnTouchOutside(false)
        // The dialog cannot be dismissed, so the user can leave it only through OK and
        // requestAgain.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 是否可以弹出权限申请框（未授权被禁止）
     *
     * @param activity
     * @param permissions
     */
    private fun shouldActShowRequestDialog(activity: Activity, vararg permissions: String): Boolean {
        var ret = true
        // With one permission its rationale flag is returned as is; with several, every permission
        // must allow a rationale for the result to be true.
        if (permissions.size == 1) {
            ret = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])
        } else {
            for (perm in permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                    return false
                }
            }
        }

        // With an empty permissions array the loop never runs and true is returned.
        return ret
    }

    /**
     * 是否可以弹出权限申请框（未授权被禁止）
     *
     * @param fm
     * @param permissions
     */
    private fun shouldFmShowRequestDialog(fm: Fragment?, vararg permissions: String): Boolean {
        var ret = true
        if (permissions.size == 1) {
            // The fragment must be non-null here; the !! throws otherwise.
            ret = fm!!.shouldShowRequestPermissionRationale(permissions[0])
        } else {
            for (perm in permissions) {
                if (!fm!!.shouldShowRequestPermissionRationale(perm)) {
                    return false
                }
            }
        }

        return ret
    }

    /**
     * 点击确定后再次申请
     *
     * @param activity
     * @param fm
     * @param permissions
     */
    private fun requestAgain(activity: Activity?, fm: Fragment?, vararg permissions: String) {
        if (activity != null) {
            // 判断用户是否点击了不再提示按钮，如果点击则弹出手动允许权限的弹框
            if (!shouldActShowRequestDialog(activity, *permissions)) {
                // Passing null for the fragment makes the settings dialog use this activity as its
                // context.
                showToAppSettingDialog(activity, null, *permissions)
            } else {
                ActivityCompat.requestPermissions(activity, permissions, T_ACCESS)
            }
        } else {
            // 判断用户是否点击了不再提示按钮，如果点击则弹出手动允许权限的弹框
            if (!shouldFmShowRequestDialog(fm, *permissions)) {
                showToAppSettingDialog(null, fm, *permissions)
            } else {
                // The safe call means a null fragment leads to no request at all.
                fm?.requestPermissions(permissions, T_ACCESS)
            }
        }
    }

    /**
     * 弹框提示用户手动打开
     *
     * @param activity
     * @param fm
     * @param ps
     */
    private fun showToAppSettingDialog(activity: Activity?, fm: Fragment?, vararg ps: String) {
        // Same context rule as in showShouldRequestDialog: without an activity, the fragment must
        // be attached.
        val act: Activity = activity ?: fm!!.activity!!
        val permissionString = getPermissionString(*ps)
        val dialog = AlertDialog.Builder(act).setMessage(
                "请您在：应用信息-权限，打开${permissionString}权限")
                .setPositiveButton(
                        "确定") {
                    dialogInterface, i ->
                    // 跳转到手机原生设置页面
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package: URI opens this app's details page, where the user can switch
                    // permissions on by hand.
                    val uri = Uri.parse("package:" + act.packageName)
                    intent.data = uri
                    act.startActivity(intent)
                }
                .setNegativeButton(
                        "取消") {
                    dialogInterface, i ->
                    showShouldRequestDialog(activity, fm, *ps)
                }
                .create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 获取详细权限信息
     *
     * @param permissions
     */
    private fun getPermissionString(vararg permissions: String): String {
        // The set removes duplicate labels, so fine plus coarse location gives one location label.
        val set = HashSet<String>()
        for (p in permissions) {
            when (p) {
                P_FINE_LOCATION, P_COARSE_LOCATION -> set.add(STRING_LOCATION)
                Manifest.permission.RECEIVE_SMS -> set.add(STRING_SMS)
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> set.add(
                        STRING_STORAGE)
                Manifest.permission.READ_PHONE_STATE, P_PHONE_CALL -> set.add(STRING_PHONE)
                Manifest.permission.CAMERA -> set.add(STRING_CAMERA)
                Manifest.permission.RECORD_AUDIO -> set.add(STRING_MICRO)
            }
        }
        // Set.toString renders bracketed, comma-separated labels in no fixed order; for
        // FINE_LOCATION, COARSE_LOCATION and CAMERA it yields two labels, such as "[位置信息, 相机]".
        // Permissions with no label are skipped, so an input with none of them yields "[]".
        return set.toString()
    }

    /**
     * 需要悬浮框权限
     */
    fun checkPermisAlertWindow(context: Activity) {
        // Below API 23 the overlay check is skipped, and no screen is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse(
                    "package:" + context.packageName)
            // The settings screen is only launched; nothing waits for the user's choice, so
            // callers must check canDrawOverlays again when they resume.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 系统修改权限
     *
     * @param context
     */
    fun checkPermisWriteSettings(context: Activity) {
        // Same pattern as the overlay check, using Settings.System.canWrite and the write-settings
        // screen; below API 23 no screen is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            val intent = Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse(
                    "package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
