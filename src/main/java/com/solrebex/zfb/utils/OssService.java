/*
 * Uploads one local file to an OSS bucket and reports where it went. The client is built on first
 * use by initOSSClient from the endpoint setting. beginupload then derives the object key,
 * attaches a progress listener and starts an asynchronous put. On success picResultCallback gets
 * the host plus the key; on failure no callback runs and the error only goes to the log.
 */
package com.solrebex.zfb.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.net.URI;

/**
 * Uploads a picture to the OSS bucket. The endpoint follows the server address setting, so the
 * upload goes to the same server as the rest of the app. The callbacks run on the SDK's thread.
 */
public class OssService {

    private static final String ENDPOINT = "http://203.0.113.10";
    private static final String BUCKET = "jinhun";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * Hears a finished upload. path is the object's address without the scheme (host[:port]/key);
     * callers put "http://" in front.
     */
    public interface picResultCallback {
        void getPicData(PutObjectResult data, String path);
    }

    public interface ProgressCallback {
        void onProgressCallback(double progress);
    }

    /**
     * Only the application context is kept, so the service holds no activity.
     */
    private Context context;
    private picResultCallback callback;
    private ProgressCallback progressCallback;
    private OSS oss;
    /**
     * Set in initOSSClient and reused to build the reported path, so the upload and the path use
     * the same host.
     */
    private String endpoint;

    public OssService(Context context, picResultCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void initOSSClient() {
        // Replaced by the jinhun.server setting when present; since ENDPOINT has no path, the
        // endpoint then becomes exactly that setting without trailing slashes.
        endpoint = UrlUtils.url(ENDPOINT);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        // For an endpoint given as an IP address the SDK puts the object key straight after it and
        // takes the Host header from here.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(hostOf(endpoint));
        // beginupload builds the client only while oss is null, so a later change of the setting
        // takes effect only in a new instance or after another initOSSClient call.
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * Uploads localPath as images/objectName plus the file's extension; without a name the current
     * time is used.
     */
    public void beginupload(Context context, String objectName, String localPath) {
        if (oss == null) {
            initOSSClient();
        }
        String name = objectName == null || objectName.isEmpty() ? String.valueOf(System.currentTimeMillis()) : objectName;
        String extension = "";
        int dot = localPath.lastIndexOf('.');
        // The dot counts only if it comes after the last slash: "/a.b/photo" gets no extension and
        // "/x/photo.jpg" gets ".jpg". With neither a dot nor a slash, both indexes are -1 and no
        // extension is used.
        if (dot > localPath.lastIndexOf('/')) {
            extension = localPath.substring(dot);
        }
        final String objectKey = "images/" + name + extension;
        PutObjectRequest put = new PutObjectRequest(BUCKET, objectKey, localPath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressCallback != null && totalSize > 0) {
                    // The percentage is a double, e.g. 512 of 2048 bytes gives 25.0. A totalSize
                    // of 0 is skipped, so no NaN is reported.
                    progressCallback.onProgressCallback(currentSize * 100d / totalSize);
                }
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    callback.getPicData(result, hostOf(endpoint) + "/" + objectKey);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    Log.e("OssService", "upload failed", clientException);
                }
                if (serviceException != null) {
                    Log.e("OssService", "upload failed: " + serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
            }
        });
    }

    private static String hostOf(String address) {
        URI uri = URI.create(address);
        // getPort is -1 when the address names no port, and then the port is left out.
        return uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
    }
}
