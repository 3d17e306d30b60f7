package com.solrebex.zfb.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestCase {

    @Test
    public void avatarUploadsThroughOss() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.alibaba.sdk.android.oss.common.OSSLog.enableLog();
        String phone = loginAsNewUser();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserDataActivity profile = launch(UserDataActivity.class);
        waitFor("profile", () -> phone.equals(((TextView) profile.findViewById(R.id.user_phone_tv)).getText().toString()));
        click(profile, R.id.user_avatar_ll);
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.toolslib_dialog_list_container);
        list.getChildAt(1).performClick();
        idle();
        Intent pick = Shadows.shadowOf(profile).getNextStartedActivityForResult().intent;
        File image = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        waitFor("avatar stored", () -> TestServer.postAs(TestServer.token(phone), "user/getPersonalInformation").contains("/jinhun/images/"));
    }
}
