/*
 * Reports arrival at an order's meeting point, pickup point or destination. The user may take one
 * photo, which is uploaded to OSS storage, and the upload callback stores its URL in path. On
 * submit, location permission is requested and one location fix is taken. The fix, the order and
 * the optional photo URL are then posted as plain-text multipart fields to the arrive endpoint.
 * The fields path, map and locationHelper carry state between these callbacks, and map must be
 * built in the location callback before upload() runs.
 */
package com.solrebex.zfb.ui.order;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.solrebex.basiclib.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.picture.PictureHelper;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.LocationHelper;
import com.solrebex.zfb.utils.OssService;
import com.solrebex.zfb.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class ArrivePlaceaActivity extends BaseActivity implements OssService.picResultCallback {
    /**
     * Location permission that is checked and requested when submitting.
     */
    String[] pers = {Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(com.iningke.jinhun.R.id.icon_delete)
    ImageView iconDelete;
    /**
     * Photo URL; null or empty means no photo. getPicData sets it after an upload and the delete
     * icon resets it to "".
     */
    private String path;

    @BindView(com.iningke.jinhun.R.id.submit_tv)
    TextView submitTv;

    /**
     * From the "type" extra, defaulting to 0: 0 is the meeting point, 1 the pickup point, anything
     * else the destination. It is also sent as the "type" field.
     */
    private int type;
    private String orderid;
    private LocationHelper locationHelper;

    @Override
    protected int getLayoutId() {
        return com.iningke.jinhun.R.layout.order_actrivity_arriverplace;
    }

    @Override
    protected void processLogic() {
        type = getIntent().getIntExtra("type", 0);
        orderid = getIntent().getStringExtra("id");
        // Views must be bound before submitTv is used just below.
        ButterKnife.bind(this);
        if (type == 0) {
            setTopTitle("到达集合点");
            submitTv.setText("到达集合点");
        } else if (type == 1) {
            setTopTitle("到达接亲点");
            submitTv.setText("到达接亲点");
        } else {
            setTopTitle("到达目的地");
            submitTv.setText("到达目的地");
        }
    }


    /**
     * Request fields, rebuilt on each location success. addTextToMap writes into it, so it must
     * exist before upload().
     */
    Map<String, RequestBody> map;

    private void getPhoto() {
        // Request code 1000 ties this request to result(), which runs once all three permissions
        // are granted.
        requsetPerMission(1000, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA");

    }

    @AfterPermissionGranted(1000)
    private void result() {
        // Camera allowed, no cropping, compression on, at most one image.
        getPictureHelper().setHasCamera(true).setHasCrop(false).setHasZip(true).setMaxSize(1).takePhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPictureHelper().getPhotoList(requestCode, resultCode, data, new PictureHelper.PictureResultListener() {
            @Override
            public void complete(List<String> list) {
                // Only the first image is used: it is previewed, the delete icon is shown and an
                // upload starts. path is set later, in getPicData.
                if (!EmptyUtils.isEmpty(list)) {
                    GlideUtils.loadRountCenterImage(icon, list.get(0));
                    iconDelete.setVisibility(View.VISIBLE);
                    // The activity is passed as the callback, so the upload result arrives in
                    // getPicData.
                    OssService ossService = new OssService(ArrivePlaceaActivity.this, ArrivePlaceaActivity.this);
                    ossService.initOSSClient();
                    ossService.beginupload(ArrivePlaceaActivity.this, getFileName(list.get(0)), list.get(0));
                    ossService.setProgressCallback(new OssService.ProgressCallback() {
                        @Override
                        public void onProgressCallback(double progress) {
                            Log.e("lexiang", "上传进度：" + progress);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    });


                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Returns the text between the last "/" and the last ".", for example "/storage/img/photo.jpg"
     * gives "photo". It returns null when either character is absent.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    @OnClick({R.id.icon, com.iningke.jinhun.R.id.icon_delete, com.iningke.jinhun.R.id.submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon:
                // A new photo is taken only while the delete icon is hidden, so at most one image
                // is held.
                if (iconDelete.getVisibility() == View.INVISIBLE)
                    getPhoto();
                break;
            case com.iningke.jinhun.R.id.icon_delete:
                iconDelete.setVisibility(View.INVISIBLE);
                path = "";
                icon.setImageResource(com.iningke.jinhun.R.drawable.toolslib_upload_image_icon);
                break;
            case com.iningke.jinhun.R.id.submit_tv:

                // A non-null array means a permission is missing, so the toast explains why before
                // the request.
                String[] per = hasPermissions(this, pers);
                if (per != null) {
                    showToast("请允许定位权限,上传真实位置");
                }
                // Request code 10001 ties this to hasPer(), which starts locating once permission
                // is granted.
                requsetPerMission(10001, pers);
                break;
        }
    }

    @AfterPermissionGranted(10001)
    private void hasPer() {
        startLocation();
    }

    private void startLocation() {

        // Reuses a helper that is still pending; a new one is created after the previous fix
        // cleared it.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(new LocationHelper.LocationListener() {
                @Override
                public void getLocationSuccess(LocationHelper.LocationBean locationBean, AMapLocation aMapLocation) {
                    // Each fix destroys and drops the helper, so every submit gets a fresh
                    // location.
                    if (locationHelper != null) {
                        locationHelper.destroyLocation();
                        locationHelper = null;
                    }
                    // A new map per attempt keeps fields from an earlier attempt from carrying
                    // over.
                    map = new HashMap<>();

                    addTextToMap("userid", Utils.getToken());
                    addTextToMap("orderid", orderid);
                    addTextToMap("longitude", locationBean.getLongitude() + "");
                    addTextToMap("latitude", locationBean.getLatitude() + "");
                    addTextToMap("type", type + "");
                    // Without a photo, a dialog warns first. Only its right button ("no upload
                    // needed") goes on to upload.
                    if (TextUtils.isEmpty(path)) {
                        MyDialog dialog = new MyDialog(ArrivePlaceaActivity.this, "建议上传真实图片,避免日后纠纷") {
                            @Override
                            public void onRight() {
                                super.onRight();
                                upload();
                            }
                        };
                        dialog.setRightText("不需要上传");
                        dialog.setLeftText("我要传图");
                        dialog.show();
                    } else {
                        upload();
                    }
                }

                @Override
                public void getLocationFailed() {
                    if (locationHelper != null) {
                        locationHelper.destroyLocation();
                        locationHelper = null;
                    }
                    showToast("获取位置失败");
                }
            });
        }
        locationHelper.startLocation();
    }

    private void upload() {
        // The file field holds the uploaded photo's URL as text, not the file bytes.
        if (!TextUtils.isEmpty(path)) {
            addTextToMap("file", path);
        }

        // The call is tied to the activity lifecycle. On success it returns result code 400 to the
        // caller and closes the screen.
        RequestClient.getApiInstance().arrive(map).compose(bindToLifecycle()).compose(RequestClient.getNoDataExceptionScheduler()).subscribe(new BaseObserver<BaseResultBean>(ArrivePlaceaActivity.this) {
            @Override
            public void onResult(BaseResultBean result) {
                setResult(400);
                finish();
            }

        });
    }

    private void addTextToMap(String name, String value) {
        // Every field is sent as a text/plain part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), value);
        map.put(name, requestBody);
    }

    private void addFileToMap(String name, String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The key embeds a filename. For "file" and photo.jpg the key becomes
            // file";filename="photo.jpg, so the part header carries both name and filename.
            map.put(name + "\";filename=\"" + file.getName(), requestFile);
        }

    }


    @Override
    public void getPicData(PutObjectResult data, String oldPath) {
        path = "http://" + oldPath;
    }
}
