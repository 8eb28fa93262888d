/*
 * Calls util helpers directly: Utils' whole-string pattern checks, StatusBarUtils' height lookup,
 * and MyPermissionCheck's rationale dialog, which asks for a permission on behalf of a fragment.
 */
package com.altetro.todaystock.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altetro.todaystock.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers in util that no screen reaches as the app stands, called as their callers would. */
public class UtilHelpersTest extends AppTestCase {

    @Test
    public void patternsMatchWholeStrings() {
        // Underscores and dashes pass; a space fails the whole string.
        assertTrue(Utils.isWordOrInt("ab_12-c"));
        assertFalse(Utils.isWordOrInt("ab 12"));
        // The string must hold at least one digit and one letter, in any order.
        assertTrue(Utils.isNumberAndLetter("1ab2"));
        assertTrue(Utils.isNumberAndLetter("a1"));
        assertFalse(Utils.isNumberAndLetter("123"));
        assertFalse(Utils.isNumberAndLetter("abc"));
    }

    @Test
    public void statusBarHeightIsTheSystemOne() {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = app.getResources().getDimensionPixelSize(id);
        assertEquals(height, StatusBarUtils.INSTANCE.getStatusBarHeight(app));
        // A second call returns the same height.
        assertEquals(height, StatusBarUtils.INSTANCE.getStatusBarHeight(app));
    }

    /** Keeps the answer to its own permission request. */
    public static class AskingFragment extends Fragment {
        /**
         * Stays null until the fragment receives a result.
         */
        int[] answer;

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            answer = results;
        }
    }

    @Test
    public void aFragmentAskedAgainAfterTheRationaleGetsTheAnswer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AskingFragment fragment = new AskingFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "asking").commitNow();
        // Marks the camera permission as needing a rationale, so the dialog is shown first.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The activity is null and the fragment is given, so the request must go out through the
        // fragment.
        MyPermissionCheck.showShouldRequestDialog(null, fragment, Manifest.permission.CAMERA);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The host routes the result by request code; the fragment receives it only if the request
        // was made through the fragment.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertArrayEquals(granted, fragment.answer);
    }
}
