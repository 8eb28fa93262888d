/*
 * Tests MainActivity under Robolectric against the stub server: switching between its four tabs,
 * storing the user for push, exiting on a second back press, restoring its fragments after
 * recreation, running the update check only once permissions are granted, and UpdateChecker's
 * offer and download. signIn grants the permissions or not before launching, which decides whether
 * startup stops at the permission request. assertTab clicks a tab and checks every tab's fragment
 * by its "fm_" tag. Update tests change the installed versionCode to decide whether the server's
 * build counts as newer.
 */
package com.altetro.todaystock.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altetro.todaystock.AppTestCase;
import com.altetro.todaystock.R;
import com.altetro.todaystock.fragment.HomeFragment;
import com.altetro.todaystock.fragment.MineFragment;
import com.altetro.todaystock.fragment.QuoteFragment;
import com.altetro.todaystock.fragment.ZixunFragment;
import com.altetro.todaystock.http.HttpGetString;
import com.altetro.todaystock.util.SPUtil;
import com.altetro.todaystock.util.UpdateChecker;
import com.altetro.todaystock.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * The three permissions the screen requests at startup; granting them first lets startup go
     * past the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Only the uid is stored; the auth value arrives later from the server during re-login.
     */
    private static MainActivity signIn(String uid, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            // Without this grant, startup stops at the permission request and waits for
            // onRequestPermissionsResult.
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        SPUtil.put(app, "user_name", uid);
        return launch(MainActivity.class);
    }

    /** Asserts that the tab's fragment alone is shown and the tab alone selected. */
    private static void assertTab(MainActivity main, int tab, Class<? extends Fragment> shown) {
        main.findViewById(tab).performClick();
        settle(100);
        FragmentManager fm = main.getSupportFragmentManager();
        int[] tabs = {R.id.tv_home, R.id.tv_quote, R.id.tv_optional, R.id.tv_mine};
        for (int i = 0; i < tabs.length; i++) {
            // Fragments are found by the tag "fm_" plus the tab's index in tabs, so the order of
            // that array must match the order the activity uses.
            Fragment f = fm.findFragmentByTag("fm_" + i);
            boolean mine = tabs[i] == tab;
            assertEquals(mine, main.findViewById(tabs[i]).isSelected());
            if (mine) {
                assertTrue(shown.isInstance(f));
                assertFalse(f.isHidden());
            } else {
                // A null fragment is allowed because a tab that was never opened has no fragment
                // yet.
                assertTrue(f == null || f.isHidden());
            }
        }
    }

    private static void pressBack(MainActivity main) {
        // A full back press needs both key down and key up to reach the activity's handling.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void switchesTabsStoresTheUserAndExitsOnTheSecondBack() {
        // A new uid gives a behaviour record that only this run writes to.
        String uid = "wx_t10_main_" + System.nanoTime();
        MainActivity main = signIn(uid, true);
        // Re-login stores the auth value "0" for this user; the push assertions below depend on
        // it.
        await("ReLogin's Auth", () -> "0".equals(SPUtil.getString(main, "user_auth")));
        assertEquals(uid, ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
        // The push tags are the auth value and the uid together.
        assertEquals(new HashSet<>(Arrays.asList("0", uid)), ReflectionHelpers.getStaticField(JPushInterface.class, "tags"));
        assertTab(main, R.id.tv_quote, QuoteFragment.class);
        assertTab(main, R.id.tv_optional, ZixunFragment.class);
        assertTab(main, R.id.tv_mine, MineFragment.class);
        assertTab(main, R.id.tv_home, HomeFragment.class);

        // the gold-stock button opens the mini program (nothing here) and reports the tap
        main.findViewById(R.id.iv_gold_stock).performClick();
        // The gold-stock button opens a mini program, not an activity, so no intent is started.
        assertNull(nextStarted());
        // The tap's report is a network call, so the test waits before asking the server for the
        // record.
        settle(1500);
        assertTrue(HttpGetString.requestByGet("https://app.example/cctv/BehaviorRecord/ConductStatisticals?uid="
                + uid + "&modname=领金股").contains("\"count\":2"));

        pressBack(main);
        // The first back press only shows the toast and keeps the screen open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedScreenKeepsOnePagePerTabAndItsTab() {
        // Granting first keeps startup from stopping at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        controller.get().findViewById(R.id.tv_optional).performClick();
        settle(100);
        // the system recreates the screen (a rotation, or the process restored)
        Bundle saved = new Bundle();
        // Saves state, then tears the old instance down, as the system does before recreating it.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The new instance receives the saved bundle, so the fragment manager restores the
        // fragments it already had.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        settle(300);
        // Exactly one HomeFragment shows that the restored fragments are reused rather than added
        // a second time.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).count());
        // The tab picked before recreation is still selected.
        assertTrue(main.findViewById(R.id.tv_optional).isSelected());
        assertTab(main, R.id.tv_home, HomeFragment.class);
        assertTab(main, R.id.tv_optional, ZixunFragment.class);
    }

    @Test
    public void checksForUpdatesOnlyOnceThePermissionsAreGranted() {
        // Sets the audit flag to 1, so the test can see whether the update check runs and
        // overwrites it.
        SPUtil.put(RuntimeEnvironment.getApplication(), "app_audit", 1);
        MainActivity main = signIn("wx_t10_perm", false);
        // Without the permissions, startup asks for them by starting the permission request
        // activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 111 with every permission denied brings up the dialog that asks the user to
        // allow them.
        main.onRequestPermissionsResult(111, PERMISSIONS, denied);
        ShadowAlertDialog ask = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("为保证软件的正常使用，当软件申请必要的权限时，请您允许！", ask.getMessage().toString());
        settle(1000);
        // While the permissions are denied no check runs, so the flag stays 1.
        assertEquals(1, SPUtil.getInt(main, "app_audit"));

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Granting all three lets the update check run, which stores the server's audit flag.
        main.onRequestPermissionsResult(111, PERMISSIONS, granted);
        // the server's audit flag is kept; its version is this build's, so nothing is offered
        await("app_audit from the version info", () -> SPUtil.getInt(main, "app_audit") == 0);
        settle(300);
        // The latest dialog is still the permission prompt, so no update was offered.
        assertSame(ask, shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void offersANewerBuildDownloadsItAndGoesOn() throws Exception {
        // Permissions are not granted, so startup runs no check of its own and only the test's
        // calls below do.
        MainActivity main = signIn("wx_t10_update", false);
        PackageManager pm = main.getPackageManager();
        // Lowering the installed versionCode to 1 makes the server's build count as newer, so an
        // offer is made.
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 1;
        // A one-element array, so the callback lambda can increase the count.
        int[] steps = {0};
        UpdateChecker.checkUpdate(main, () -> steps[0]++);
        AlertDialog later = awaitDialog(null);
        assertEquals("发现新版本 1.0.0", shadowOf(later).getTitle().toString());
        assertEquals("修复已知问题，优化行情刷新。", shadowOf(later).getMessage().toString());
        // "Later" dismisses the offer and calls the callback once.
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertEquals(1, steps[0]);

        UpdateChecker.checkUpdate(main, () -> steps[0]++);
        // Waits for a dialog other than the one already dismissed; accepting it starts the
        // download.
        awaitDialog(later).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        // The callback runs a second time only once the download has finished.
        await("the download", () -> steps[0] == 2);
        // The download is saved under the app's temp folder, named after the offered build.
        byte[] apk = Files.readAllBytes(new File(Utils.getFolderPath(main, "temp"), "app_2.apk").toPath());
        assertEquals(600000, apk.length);
        // The bytes at the start, the end and either side of the middle match (byte)(i * 31 + 7),
        // so both halves of the body were written in place, not only its length.
        for (int i : new int[]{0, 299999, 300000, 599999}) {
            assertEquals((byte) (i * 31 + 7), apk[i]);
        }

        // With the installed versionCode raised to 2, the server's build is no longer newer.
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        UpdateChecker.checkUpdate(main, () -> steps[0]++);
        // With nothing to offer, the check calls the callback directly, bringing the count to 3.
        await("going on without an offer", () -> steps[0] == 3);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static AlertDialog awaitDialog(AlertDialog previous) {
        // ShadowAlertDialog keeps the latest dialog across shows, so the wait is for one that
        // differs from previous.
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
