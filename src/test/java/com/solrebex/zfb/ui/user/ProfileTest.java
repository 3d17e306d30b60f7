/*
 * Walks the profile reached from the Mine tab of MainActivity. The name is edited in
 * EditNickNameActivity and returned as a result, the sex is switched in place, and an avatar is
 * picked from the gallery and uploaded. Each save reaches the server in the background, so it is
 * confirmed by polling the server's user record. The test ends by opening the password link and
 * confirming the logout dialog.
 */
package com.solrebex.zfb.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile opened from the Mine tab: name, sex, avatar through the OSS upload, the password link, log out. */
public class ProfileTest extends AccountTestCase {

    /**
     * The view must be a CheckBox, or the cast throws.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** Taps the row of the plain dialog (MyListDialog) shown last. */
    private static void pickInDialog(String text) {
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText collects every view in the dialog whose text contains the given text,
        // ignoring case. The first match is tapped, and no match makes get(0) throw.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, text, View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        idle();
    }

    @Test
    public void editProfileThenLogOut() throws Exception {
        String phone = loginAsNewUser();
        MainActivity main = launch(MainActivity.class);
        // the main screen's own update check opens UpdateActivity when its answer comes; take it first
        waitFor("update offer", () -> shadowOf(main).getNextStartedActivityForResult() != null);
        click(main, R.id.tab_button_4);
        click(main, R.id.setting_tv);
        UserDataActivity profile = launch(UserDataActivity.class, startedFor(main, UserDataActivity.class).intent);
        waitFor("profile", () -> phone.equals(text(profile, R.id.user_phone_tv)));
        assertTrue(checked(profile, R.id.sex_boy_iv));

        click(profile, R.id.nick_name_ll);
        ShadowActivity.IntentForResult toName = startedFor(profile, EditNickNameActivity.class);
        EditNickNameActivity name = launch(EditNickNameActivity.class, toName.intent);
        type(name, R.id.modify_nick_name, "");
        clickExpecting(name, R.id.modify_nick_name_save, "请填写真实姓名");
        type(name, R.id.modify_nick_name, "Tom");
        // An empty name and the Latin "Tom" are refused, while "张三", two Chinese characters, meets
        // the 2-to-6 rule the message states.
        clickExpecting(name, R.id.modify_nick_name_save, "请输入2到6位汉字");
        type(name, R.id.modify_nick_name, "张三");
        click(name, R.id.modify_nick_name_save);
        returnResult(profile, toName, name);
        assertEquals("张三", text(profile, R.id.nick_name));
        click(profile, R.id.sex_girl_ll);
        assertTrue(checked(profile, R.id.sex_girl_iv));
        assertFalse(checked(profile, R.id.sex_boy_iv));
        waitFor("name and sex saved", () -> {
            JSONObject user = serverUser(phone);
            // The server stores the girl choice as sex 2.
            return "张三".equals(user.optString("name")) && user.optInt("sex") == 2;
        });

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(profile, R.id.user_avatar_ll);
        pickInDialog("从相册选择");
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A real 40×30 PNG is written to the cache, and its file Uri is returned as the gallery's
        // result under the same requestCode.
        File picture = new File(profile.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // headimage turns into an http address once the upload has finished.
        waitFor("avatar saved", () -> serverUser(phone).optString("headimage").startsWith("http"));
        String avatar = serverUser(phone).getString("headimage");
        byte[] served;
        try (InputStream in = new URL(avatar).openStream()) {
            served = readAll(in);
        }
        boolean uploaded = false;
        // The served bytes must equal one of the files the screen left under toolslib_picture in
        // its cache, not face.png itself. listFiles gives null if that folder is missing.
        for (File file : new File(profile.getCacheDir(), "toolslib_picture").listFiles()) {
            uploaded |= Arrays.equals(Files.readAllBytes(file.toPath()), served);
        }
        assertTrue(avatar + " holds the picture", uploaded);
        // Class names starting with UserDataActivity's also match its inner and anonymous classes.
        // The wait ends only when no thread has such a frame, so the avatar work is over before
        // the next taps.
        waitFor("no thread left running the screen's code", () -> Thread.getAllStackTraces().values().stream().noneMatch(
                stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(UserDataActivity.class.getName()))));

        click(profile, R.id.modify_psd_rl);
        // The password link opens the same reset screen as the login screen's link.
        started(FindPsdActivity.class);

        click(profile, R.id.user_exit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出当前账号?", ((TextView) dialog.findViewById(R.id.toolslib_dialog_message)).getText().toString());
        dialog.findViewById(R.id.toolslib_dialog_right).performClick();
        idle();
        // Confirming closes the profile and clears the login and the stored phone. The main screen
        // then shows its login prompt again.
        assertTrue(profile.isFinishing());
        assertFalse(Utils.checkLogin());
        assertEquals("", Utils.getUserPhone());
        assertEquals(View.VISIBLE, main.findViewById(R.id.logintv).getVisibility());
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at its end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
