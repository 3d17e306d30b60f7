/*
 * Lets the user supply front and reverse license photos for a release, upload each one to OSS, and
 * then submit both image URLs. processLogic fills imagemap with two entries, taken either from the
 * passed CarDetailBean or as empty placeholders. A tap on a preview sets select and asks for
 * permissions, and once they are granted pickPhoto opens the picker. onActivityResult previews the
 * picked file and starts its upload, and the upload callback writes the returned path into the
 * slot captured when the photo was picked. upload checks both slots, builds text parts into map,
 * and either finishes at once or posts them and returns result 400.
 */
package com.solrebex.zfb.ui.publish;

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
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.picture.PictureHelper;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.OssService;
import com.solrebex.zfb.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Screen for the two license photos. Index 0 is the front and index 1 is the reverse. Each picked
 * photo goes to OSS, and its upload's getPicData records the resulting URL in the slot it was
 * picked for.
 */
public class AuthIdActivity extends BaseActivity {
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.iv_2)
    ImageView iv2;
    @BindView(R.id.iv_defalut_1)
    ImageView ivDefalut1;
    @BindView(R.id.iv_defalut_2)
    ImageView ivDefalut2;
    @BindView(R.id.del_iv_1)
    TextView delIv1;
    @BindView(R.id.del_iv_2)
    TextView delIv2;


    /**
     * Slot of the photo being picked: 0 for the front, 1 for the reverse; only the two preview
     * clicks assign it.
     */
    private int select;
    /**
     * Read from the "bean" extra and dereferenced in processLogic and upload without a null check,
     * so the extra has to be supplied.
     */
    private CarDetailBean detailBean;
    /**
     * Always two entries, front at index 0 and reverse at index 1, each a saved URL, an empty
     * placeholder or an uploaded URL.
     */
    private List<String> imagemap = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_auth;
    }

    @Override
    protected void processLogic() {
        setTopTitle("证件信息");
        ButterKnife.bind(this);

        detailBean = getIntent().getParcelableExtra("bean");

        // Whether the record already has images is decided by the front URL alone; the reverse URL
        // is then loaded and stored as it is, even if it is empty.
        if (!TextUtils.isEmpty(detailBean.getLicensepositive())) {
            GlideUtils.loadRountCenterImage(ivDefalut1, detailBean.getLicensepositive());
            GlideUtils.loadRountCenterImage(ivDefalut2, detailBean.getLicensereverse());

            delIv1.setVisibility(View.GONE);
            delIv2.setVisibility(View.GONE);
            imagemap.add(detailBean.getLicensepositive());
            imagemap.add(detailBean.getLicensereverse());

        } else {
            // Placeholders keep the list at size two, so set(slot, ...) in getPicData and
            // get(0)/get(1) in upload stay in range.
            imagemap.add("");
            imagemap.add("");

        }

    }


    @OnClick({R.id.iv_defalut_1, R.id.iv_defalut_2, R.id.add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_defalut_1:
                // select must be set before the photo flow starts, because the picture result reads
                // it to choose the view and the slot of the upload.
                select = 0;
                getPhoto();
                break;
            case R.id.iv_defalut_2:
                select = 1;
                getPhoto();
                break;
            case R.id.add_tv:
                upload();
                break;
        }
    }

    private void getPhoto() {
        // Request code 1000 matches the @AfterPermissionGranted(1000) annotation on pickPhoto,
        // which ties that method to this request for all three permissions.
        requsetPerMission(1000, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @AfterPermissionGranted(1000)
    private void pickPhoto() {
        // One photo at most, camera allowed, no crop, compressed; complete below therefore only
        // uses the first path.
        getPictureHelper()
                .setHasCamera(true)
                .setHasCrop(false)
                .setHasZip(true)
                .setMaxSize(1)
                .takePhoto();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty or missing list is ignored, and error does nothing, so a cancelled pick leaves
        // the slot and the preview unchanged.
        getPictureHelper().getPhotoList(requestCode, resultCode, data, new PictureHelper.PictureResultListener() {
            @Override
            public void complete(List<String> list) {
                if (!EmptyUtils.isEmpty(list)) {

                    if (select == 0) {
                        delIv1.setVisibility(View.GONE);
                    } else {
                        delIv2.setVisibility(View.GONE);
                    }

                    GlideUtils.loadRountCenterImage(select == 0 ? ivDefalut1 : ivDefalut2, list.get(0));


                    // The slot is copied into a final local so a later tap cannot redirect an
                    // upload still in flight; for example, pick the front (slot 0), then tap the
                    // reverse before the upload ends: select becomes 1, but the callback still
                    // writes index 0.
                    final int slot = select;
                    OssService ossService = new OssService(AuthIdActivity.this, new OssService.picResultCallback() {
                        @Override
                        public void getPicData(PutObjectResult data, String oldPath) {
                            // The callback only prefixes the returned path with the http scheme;
                            // until it runs, the slot keeps its previous value, so tapping add
                            // early submits the old URL or skips the part.
                            imagemap.set(slot, "http://" + oldPath);
                        }
                    });
                    ossService.initOSSClient();
                    // The object name is the file name without path or extension; for
                    // "/storage/a/IMG_1.jpg", getFileName gives "IMG_1".
                    ossService.beginupload(AuthIdActivity.this, getFileName(list.get(0)), list.get(0));
                    // The progress callback is attached after beginupload has been called, and it
                    // only logs the value.
                    ossService.setProgressCallback(new OssService.ProgressCallback() {
                        @Override
                        public void onProgressCallback(double progress) {

                            Log.e("lexiang", "上传进度：" + progress);
                            AuthIdActivity.this.runOnUiThread(new Runnable() {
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

    /*
   通过图片地址获得不带后缀的文件名称
    */
    public String getFileName(String pathandname) {
        // Worked case: "/storage/a/IMG_1.jpg" gives start 10 and end 16, so substring(11, 16) is
        // "IMG_1". With no '/' or no '.' the result is null. If the last '.' comes before the last
        // '/', as in "/a.b/c", end is smaller than start + 1 and substring throws
        // StringIndexOutOfBoundsException.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    private void upload() {
        // A slot passes if either the bean already holds a saved URL for it or the slot itself is
        // non-empty.
        String image1 = imagemap.get(0);
        if (TextUtils.isEmpty(detailBean.getLicensepositive()) && TextUtils.isEmpty(image1)) {
            showToast("请上传驾驶证正面");
            return;
        }

        String image2 = imagemap.get(1);
        if (TextUtils.isEmpty(detailBean.getLicensereverse()) && TextUtils.isEmpty(image2)) {
            showToast("请上传行驶证正面");
            return;
        }

        // A fresh map on each call, so a second tap does not resend parts left from the first.
        map = new HashMap<>();
        addTextToMap("userid", Utils.getToken());
        addTextToMap("releaseid", detailBean.getId());
        addTextToMap("licensepositive", imagemap.get(0));
        addTextToMap("licensereverse", imagemap.get(1));

        // Size 2 means both image parts were skipped as empty, so nothing is posted and the screen
        // closes without setting a result.
        if (map.size() == 2) {
            finish();
        } else {
            RequestClient.getApiInstance().perfectInformationImage(map)
                    .compose(bindToLifecycle())
                    .compose(RequestClient.getNoDataExceptionScheduler())
                    .subscribe(new BaseObserver<BaseResultBean>(this) {
                        @Override
                        public void onResult(BaseResultBean result) {
                            // The caller sees result code 400 only after the server accepts the
                            // images.
                            setResult(400);
                            finish();
                        }
                    });
        }
    }

    /**
     * Shared by upload and the two add helpers; it must be assigned before either helper runs, or
     * put throws a NullPointerException.
     */
    Map<String, RequestBody> map;

    private void addTextToMap(String key, String value) {
        // Each value, including the image URLs, is sent as a text/plain part rather than as a
        // file. An empty slot is left out, so it keeps the saved image.
        if (!TextUtils.isEmpty(value)) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
            map.put(key, body);
        }
    }

    /**
     * The key string closes the part name and appends a filename attribute, so the header of the
     * part carries the file's own name; empty paths are skipped just as in addTextToMap.
     */
    private void addFileToMap(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            File file = new File(value);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            map.put(key + "\";filename=\"" + file.getName(), body);
        }
    }
}
