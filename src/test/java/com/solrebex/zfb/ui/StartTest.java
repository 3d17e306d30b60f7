/*
 * Tests SplashActivity's runtime permission flow and its choice of the next screen. startGranting
 * and startDenying launch the splash, read the permission request Robolectric recorded, feed back
 * an all-granted or all-denied result by calling onRequestPermissionsResult directly, then idle so
 * that follow-up dialogs and starts happen. The denial tests continue through denialDialog and
 * quitDialog, which check the button and message texts before returning the dialog. The launch
 * count stored under "count" decides between the guide and the main screen, so
 * laterLaunchOpensMain sets it before the splash starts.
 */
package com.solrebex.zfb.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.ui.common.GuideActivity;
import com.solrebex.zfb.ui.common.SharePreferencesUtils;
import com.solrebex.zfb.ui.common.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher asks for its permissions, then opens the guide on the first launch and the main screen afterwards. */
public class StartTest extends AppTestCase {
    /**
     * startDenying sets the rationale answer for each of these permissions before replying to the
     * request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Launches SplashActivity and answers its permission request as a user who allows all. */
    static SplashActivity startGranting() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        assertNotNull("splash asks for permissions", request);
        // Also grants the permissions on the application shadow, so later permission checks find
        // them granted and not only the callback says so.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One result per requested permission, in the same order, as onRequestPermissionsResult
        // expects.
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
        return splash;
    }

    @Test
    public void firstLaunchOpensGuideThenMain() {
        startGranting();
        Intent next = nextStarted();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The splash counted this first launch, so a later launch goes straight to main.
        assertEquals(1, SharePreferencesUtils.get("count", 0));

        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.guide_skip_tv);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensMain() {
        // A count of 1 marks an earlier launch, so the splash skips the guide.
        SharePreferencesUtils.put("count", 1);
        startGranting();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Launches SplashActivity and denies its request; rationale says whether Android would ask again. */
    private static SplashActivity startDenying(boolean rationale) {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        for (String permission : PERMISSIONS) {
            // true means Android would show the request again; false means the user chose not to
            // be asked, and the test then expects the dialog that leads to settings.
            Shadows.shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        return splash;
    }

    private static AlertDialog denialDialog() {
        // The denial dialog must be the latest dialog shown; a different type fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("暂不", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    private static MyDialog quitDialog() {
        MyDialog quit = (MyDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertTrue(((TextView) quit.findViewById(R.id.toolslib_dialog_message)).getText().toString().endsWith("将会关闭应用程序,确定不开启吗?"));
        return quit;
    }

    @Test
    public void denialShowsRationaleAndAsksAgain() {
        SplashActivity splash = startDenying(true);
        // Kept so that the request made after the quit dialog can be told apart from this one.
        ShadowActivity.PermissionsRequest first = Shadows.shadowOf(splash).getLastRequestedPermission();
        // Declining the denial dialog leads to the quit dialog, whose left button makes the splash
        // ask for the permissions again.
        denialDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        quitDialog().findViewById(R.id.toolslib_dialog_left).performClick();
        idle();
        ShadowActivity.PermissionsRequest again = Shadows.shadowOf(splash).getLastRequestedPermission();
        // A new request object with the expected request code, and the splash stays open.
        assertNotSame(first, again);
        assertEquals(10001, again.requestCode);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void permanentDenialOpensSettingsThenQuitEndsApp() {
        SplashActivity splash = startDenying(false);
        denialDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = Shadows.shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // Settings is opened for a result with this request code; replying RESULT_CANCELED brings
        // back the quit dialog.
        assertEquals(16061, settings.requestCode);
        Shadows.shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        MyDialog quit = quitDialog();
        // The right button calls System.exit(0): pressed only where a security manager can stop the exit.
        SecurityManager before = System.getSecurityManager();
        try {
            // checkPermission allows everything so that installing and later restoring managers is
            // not blocked; only checkExit throws, which turns System.exit into a catchable
            // exception.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(java.security.Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException e) {
            // On runtimes that refuse to install a security manager the test ends here without
            // pressing the button.
            return;
        }
        String exit = null;
        try {
            quit.findViewById(R.id.toolslib_dialog_right).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally, so later tests run with the manager that was there before.
            System.setSecurityManager(before);
        }
        // Exit status 0, and before exiting the button finished the splash and killed its own
        // process, as the shadows record.
        assertEquals("exit 0", exit);
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
