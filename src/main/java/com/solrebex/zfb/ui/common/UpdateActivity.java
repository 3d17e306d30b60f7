/*
 * Reads an ApkUpdate from the launching Intent and shows its version and notes; a tap downloads
 * the APK on a background thread into the cache directory. Progress and the final outcome are
 * posted back to the UI thread, and a finished file goes to install, which hands it to the system
 * package installer. The downloading flag is read and written only on the UI thread and blocks a
 * second download while one runs. A forced update hides the later button, ignores back and keeps
 * the screen open after install.
 */
package com.solrebex.zfb.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.zfb.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Offers a newer version (extra "apkUpdate", an ApkUpdate): its number and notes. "Update"
 * downloads the APK and hands it to the system installer; a forced update cannot be put off.
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must equal the authority of a FileProvider declared in the manifest, or getUriForFile throws
     * on Android N and above.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.iningke.jinhun.fileprovider";

    private ApkUpdate apkUpdate;
    private ProgressBar progressBar;
    private TextView progressTv;
    private TextView updateNowTv;
    /**
     * True from the tap until success or failure is posted back.
     */
    private boolean downloading;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_update;
    }

    @Override
    protected void processLogic() {
        setTopTitle("版本更新");
        apkUpdate = (ApkUpdate) getIntent().getExtras().get("apkUpdate");
        TextView versionTv = (TextView) findViewById(R.id.update_version_tv);
        TextView remarkTv = (TextView) findViewById(R.id.update_remark_tv);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        progressTv = (TextView) findViewById(R.id.update_progress_tv);
        updateNowTv = (TextView) findViewById(R.id.update_now_tv);
        TextView laterTv = (TextView) findViewById(R.id.update_later_tv);

        // A null version number shows as just "V" rather than "Vnull".
        versionTv.setText("发现新版本 V" + (apkUpdate.getVersionNo() == null ? "" : apkUpdate.getVersionNo()));
        remarkTv.setText(apkUpdate.getRemark());
        updateNowTv.setOnClickListener(this);
        laterTv.setOnClickListener(this);
        // Forced updates get no way out: the later button is hidden here and back is ignored in
        // onBackPressed.
        laterTv.setVisibility(apkUpdate.isForceUpdate() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_now_tv:
                download();
                break;
            case R.id.update_later_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only for an optional update.
        if (!apkUpdate.isForceUpdate()) {
            super.onBackPressed();
        }
    }

    private void download() {
        // Ignores taps while a download is running.
        if (downloading) {
            return;
        }
        // An empty or null address stops with a toast before any UI change.
        if (TextUtils.isEmpty(apkUpdate.getApk())) {
            showToast("下载地址有误");
            return;
        }
        downloading = true;
        updateNowTv.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.VISIBLE);
        // Computed on the UI thread and captured as final so the worker thread can read it.
        final String address = UrlUtils.url(apkUpdate.getApk());
        // A fixed name, so each download overwrites the previous file, because FileOutputStream
        // truncates it.
        final File file = new File(getCacheDir(), "jinhun_update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A blocking execute works here because this runs off the main thread, and
                    // Android forbids network calls on the UI thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute();
                    ResponseBody body = response.body();
                    // A failed status or a missing body closes the response and throws, which
                    // lands in the catch that resets the UI and shows a toast.
                    if (!response.isSuccessful() || body == null) {
                        response.close();
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // -1 when the server sends no length.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        // -1 means no percent has been shown yet.
                        int shown = -1;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // With a known length, say 5,000,000 bytes total and 2,500,000 done,
                            // percent is 50; done*100 is computed as a long, so it does not
                            // overflow. With an unknown length, percent stays equal to shown (-1),
                            // so nothing is posted until the final 100.
                            int percent = total > 0 ? (int) (done * 100 / total) : shown;
                            // One post to the screen per percent, not per 8 KB read.
                            if (percent != shown) {
                                shown = percent;
                                showProgress(percent);
                            }
                        }
                    } finally {
                        // Closing here flushes the file before install reads it, and frees the
                        // body even when the loop throws.
                        out.close();
                        body.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Forces 100% even when the length was unknown and no progress was
                            // shown.
                            showProgress(100);
                            // Reset before install so that a forced-update screen, which stays
                            // open, can download again.
                            downloading = false;
                            updateNowTv.setEnabled(true);
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, whether network or file, returns to the idle state so the user
                    // can retry.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                            updateNowTv.setEnabled(true);
                            showToast("下载失败,请重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Callable from the worker thread: runOnUiThread runs the update at once when already on the
     * UI thread and otherwise posts it there.
     */
    private void showProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressTv.setText(percent + "%");
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // A forced update keeps this screen open, so cancelling the installer returns here.
        if (!apkUpdate.isForceUpdate()) {
            finish();
        }
    }
}
