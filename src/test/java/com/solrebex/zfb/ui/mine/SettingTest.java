/*
 * Walks the settings screen in one session. A 2048-byte file is written to the cache directory so
 * the size reads 2.00KB, and clearing it through the confirm dialog resets it to 0KB. The update
 * row leads to UpdateActivity, and from there to a view intent for the downloaded package. The
 * log-out dialog then clears the login. hasStarted polls the started-intent queue and keeps the
 * match in updateIntent, which holds first the UpdateActivity intent and then the install request.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.common.SettingActivity;
import com.solrebex.zfb.ui.common.UpdateActivity;
import com.solrebex.zfb.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings — the cache size and clearing it, the update check into the download and install request, log out. */
public class SettingTest extends MineTestCase {

    @Test
    public void cacheUpdateAndLogOut() throws Exception {
        loginAsNewUser();
        // 2048 bytes show as 2.00KB, that is 2048/1024 with two decimals.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.img"))) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = launch(SettingActivity.class);
        View screen = settings.getWindow().getDecorView();
        assertEquals("2.00KB", text(screen, R.id.setting_cache));
        tap(screen, R.id.clear_cache);
        dialogRight("确认清除缓存?");
        waitForToast("已清除缓存");
        assertEquals("0KB", text(screen, R.id.setting_cache));

        tap(screen, R.id.update_layout);
        waitFor("update offered", () -> hasStarted(UpdateActivity.class));
        // updateIntent here is the UpdateActivity intent hasStarted matched, with the update's
        // extras.
        UpdateActivity update = launch(UpdateActivity.class, updateIntent);
        assertEquals("发现新版本 V1.1.0", text(update, R.id.update_version_tv));
        tap(update.getWindow().getDecorView(), R.id.update_now_tv);
        // null matches an intent with no component, the implicit view intent for installing;
        // hasStarted then overwrites updateIntent with it.
        waitFor("install request", () -> hasStarted(null));
        assertEquals(Intent.ACTION_VIEW, updateIntent.getAction());
        assertEquals("application/vnd.android.package-archive", updateIntent.getType());
        assertEquals("com.iningke.jinhun.fileprovider", updateIntent.getData().getAuthority());
        File apk = new File(update.getCacheDir(), updateIntent.getData().getLastPathSegment());
        // The downloaded file must start with PK, the zip signature every APK file carries.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("PK"));
        assertTrue(update.isFinishing());

        tap(screen, R.id.user_exit_btn);
        dialogRight("是否退出当前账号?");
        assertFalse(Utils.checkLogin());
    }

    private Intent updateIntent;

    /** Whether the app has asked to start this screen (null: an intent without a screen), kept in updateIntent. */
    private boolean hasStarted(Class<?> screen) {
        // Each call takes one queued intent even when it does not match, so a non-matching start
        // is dropped rather than seen by a later poll.
        Intent next = nextStarted();
        if (next != null && (screen == null ? next.getComponent() == null
                : screen.getName().equals(next.getComponent().getClassName()))) {
            updateIntent = next;
            return true;
        }
        return false;
    }
}
