/*
 * Checks two information screens against the test server. The help list loads five questions, and
 * tapping the first produces a WebViewActivity intent; launching it shows the question as the
 * title and loads the page address. That address is also fetched directly to confirm the page
 * holds the question. The about screen shows the installed version and the update check's result.
 * Three taps each start something different: the update screen with an ApkUpdate extra, the
 * service page URL, and a notes dialog whose text is that same update's remark.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.common.UpdateActivity;
import com.solrebex.zfb.ui.common.WebViewActivity;
import com.solrebex.zfb.ui.dialog.TipDlialog;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The help centre's questions open as web pages; about shows the version, the update, the service page and the notes. */
public class HelpAboutTest extends MineTestCase {

    @Test
    public void helpItemOpensItsPage() {
        HelpActivity help = launch(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // The list fills asynchronously from the server, so rows are read only after the adapter
        // reports all five items.
        waitFor("questions", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("如何预订婚车?", text(row(list, 0), R.id.text_tv));
        row(list, 0).performClick();
        Intent page = started(WebViewActivity.class);
        // started only returns the intent the app asked for; launching it is what runs
        // WebViewActivity and its WebView.
        WebViewActivity web = launch(WebViewActivity.class, page);
        assertEquals("如何预订婚车?", text(web, R.id.top_title));
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(TestServer.start() + "/jh/html/getHtml?id=2", url);
        assertTrue(TestServer.get("/jh/html/getHtml?id=2").contains("如何预订婚车?"));
    }

    @Test
    public void aboutShowsVersionUpdateServiceAndNotes() {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("V1.0", text(about, R.id.version_tv));
        waitFor("update check", () -> "发现新版V1.1.0".equals(text(about, R.id.version_tv_des)));

        tap(about.getWindow().getDecorView(), R.id.version_ll);
        // The ApkUpdate extra is kept so that the notes dialog opened below can be compared with
        // the same remark.
        ApkUpdate update = (ApkUpdate) started(UpdateActivity.class).getSerializableExtra("apkUpdate");
        assertEquals("1.1.0", update.getVersionNo());
        assertEquals(TestServer.start() + "/APP/download/jinhun-1.1.0.apk", update.getApk());

        tap(about.getWindow().getDecorView(), R.id.server_ll);
        assertEquals(TestServer.start() + "/jh/html/getHtml?id=1", started(WebViewActivity.class).getStringExtra("url"));

        tap(about.getWindow().getDecorView(), R.id.version_des_ll);
        // The notes dialog is found by type among the activity's fragments; get() throws if no
        // TipDlialog was shown.
        DialogFragment notes = (DialogFragment) about.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TipDlialog).findFirst().get();
        assertEquals(update.getRemark(), text(notes.getDialog().getWindow().getDecorView(), R.id.description_tv));
        assertTrue(update.getRemark().startsWith("1.1.0 更新内容"));
    }
}
