/*
 * Drives the share sheet with a title, text, picture address and page link; only the two WeChat
 * rows are visible. A share counts as delivered once the app starts WXEntryActivity, which
 * wechatAnswers finds in the queue of started intents and launches. The moments row keeps the
 * sheet open until that answer, while the friend row finishes it at once. An error code posted on
 * WEIXIN_SHARE, or a picture the server does not have, leaves the sheet open. A 60x60 picture
 * uploaded to the test server is shared through as well.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.iningke.jinhun.R;
import com.iningke.jinhun.wxapi.WXEntryActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.common.ShareActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing a link to WeChat through the stand-in; the QQ, Qzone, Weibo and copy rows stay hidden. */
public class ShareTest extends MineTestCase {

    /**
     * Default sheet whose picture is one the test server serves.
     */
    private static ShareActivity openSheet() {
        return openSheet(TestServer.start() + "/img/E8465A.png");
    }

    private static ShareActivity openSheet(String image) {
        return launch(ShareActivity.class, new Intent().putExtra("title", "金婚婚车").putExtra("content", "婚车预订")
                .putExtra("image", image).putExtra("url", TestServer.start() + "/jh/html/getHtml?id=1"));
    }

    /** Waits until the share reaches WeChat, which answers through the app's WXEntryActivity; opens that. */
    private static void wechatAnswers() {
        // Each poll takes one queued intent; launching WXEntryActivity inside the condition lets
        // it run, and the wait ends only once it has been launched.
        waitFor("WeChat called", () -> {
            Intent next = nextStarted();
            return next != null && WXEntryActivity.class.getName().equals(next.getComponent().getClassName())
                    && launch(WXEntryActivity.class, next) != null;
        });
    }

    @Test
    public void shareToMoments() {
        ShareActivity share = openSheet();
        View sheet = share.getWindow().getDecorView();
        for (int id : new int[]{R.id.invite_qq, R.id.invite_qq_zone, R.id.invite_sina, R.id.invite_copy}) {
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.invite_weixin).getVisibility());
        tap(sheet, R.id.invite_weixin_circle);
        // The moments row leaves the sheet open until WeChat answers.
        assertFalse(share.isFinishing());
        wechatAnswers();
        assertTrue(share.isFinishing());
    }

    @Test
    public void friendRowClosesAtOnceAndFailedShareKeepsSheet() {
        ShareActivity friend = openSheet();
        tap(friend.getWindow().getDecorView(), R.id.invite_weixin);
        // The friend row finishes the sheet right after the tap, before any answer arrives.
        assertTrue(friend.isFinishing());
        wechatAnswers();
        ShareActivity sheet = openSheet();
        // A second sheet receives "-2" as the WEIXIN_SHARE result and stays open.
        EventUtils.postEvent("WEIXIN_SHARE", "-2");
        assertFalse(sheet.isFinishing());
    }

    /** A picture that cannot be had: the share fails with a toast and the sheet stays for another try. */
    @Test
    public void missingPictureFailsTheShare() {
        ShareActivity share = openSheet(TestServer.start() + "/img/missing.png");
        tap(share.getWindow().getDecorView(), R.id.invite_weixin_circle);
        waitForToast("分享失败");
        assertFalse(share.isFinishing());
    }

    /** A picture already of the thumbnail's size (60x60) is shared as it is. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailSizedPicture() throws Exception {
        // NATIVE graphics mode makes Bitmap.compress write real PNG bytes. The picture is PUT to
        // the test server first, and the 200 response shows it was accepted at the address the
        // sheet then fetches.
        HttpURLConnection put = (HttpURLConnection) new URL(TestServer.start() + "/share/thumb.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, put.getOutputStream());
        assertEquals(200, put.getResponseCode());
        ShareActivity share = openSheet(TestServer.start() + "/share/thumb.png");
        tap(share.getWindow().getDecorView(), R.id.invite_weixin_circle);
        wechatAnswers();
        assertTrue(share.isFinishing());
    }
}
