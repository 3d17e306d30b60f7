/*
 * Opens a URL in a WebView with JavaScript on, titled from the Intent, with a progress bar that
 * hides once loading reaches 100. Back walks the page history before leaving the activity, and the
 * WebView is destroyed with the activity.
 */
package com.solrebex.zfb.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;

/**
 * Shows a web page under a title.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    /**
     * Starting the activity through this helper keeps the extra keys in step with what
     * processLogic reads.
     */
    public static void show(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    protected void processLogic() {
        String title = getIntent().getStringExtra("title");
        // A null title shows as empty.
        setTopTitle(title == null ? "" : title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links loading inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again below 100, so a new page load brings the bar back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the WebView's resources are released with the
            // activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
