package com.solrebex.zfb.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.ui.common.GuideActivity;
import com.solrebex.zfb.ui.common.SharePreferencesUtils;
import com.solrebex.zfb.ui.common.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** J1: the launcher asks for its permissions, then opens the guide on the first launch and the main screen afterwards. */
public class StartTest extends AppTestCase {
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** Launches SplashActivity and answers its permission request as a user who allows all. */
    static SplashActivity startGranting() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        assertNotNull("splash asks for permissions", request);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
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
        assertEquals(1, SharePreferencesUtils.get("count", 0));

        GuideActivity guide = launch(GuideActivity.class);
        click(guide, R.id.guide_skip_tv);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensMain() {
        SharePreferencesUtils.put("count", 1);
        startGranting();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
