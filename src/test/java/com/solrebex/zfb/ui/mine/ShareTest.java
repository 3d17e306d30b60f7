package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.view.View;

import com.iningke.jinhun.R;
import com.iningke.jinhun.wxapi.WXEntryActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.common.ShareActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J42: sharing a link to WeChat through the stand-in; the QQ, Qzone, Weibo and copy rows stay hidden. */
public class ShareTest extends MineTestCase {

    private static ShareActivity openSheet() {
        return launch(ShareActivity.class, new Intent().putExtra("title", "金婚婚车").putExtra("content", "婚车预订")
                .putExtra("image", TestServer.start() + "/img/E8465A.png")
                .putExtra("url", TestServer.start() + "/jh/html/getHtml?id=1"));
    }

    /** Waits until the share reaches WeChat, which answers through the app's WXEntryActivity; opens that. */
    private static void wechatAnswers() {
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
        assertFalse(share.isFinishing());
        wechatAnswers();
        assertTrue(share.isFinishing());
    }

    @Test
    public void friendRowClosesAtOnceAndFailedShareKeepsSheet() {
        ShareActivity friend = openSheet();
        tap(friend.getWindow().getDecorView(), R.id.invite_weixin);
        assertTrue(friend.isFinishing());
        wechatAnswers();
        ShareActivity sheet = openSheet();
        EventUtils.postEvent("WEIXIN_SHARE", "-2");
        assertFalse(sheet.isFinishing());
    }
}
