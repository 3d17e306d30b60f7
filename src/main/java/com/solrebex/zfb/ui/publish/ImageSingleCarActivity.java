/*
 * Lets the user pick four car photos, uploads each to OSS as soon as it is picked, and saves the
 * resulting URLs for a release. The release bean comes from the "bean" extra, and its type chooses
 * the single- or multi-car layout and the prompt texts. imagemap holds one URL per slot, seeded
 * from the saved images or with empty strings, and is updated when an upload callback returns.
 * Tapping a slot records it in select, asks for permissions and opens the picker. The submit
 * button checks each slot and sends the non-empty URLs, finishing with result 400 on success.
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

public class ImageSingleCarActivity extends BaseActivity {
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.image_3)
    ImageView image3;
    @BindView(R.id.description_tv)
    TextView descriptionTv;
    /**
     * True when the release has type 0.
     */
    private boolean isSingle;
    private CarDetailBean detailBean;
    /**
     * Maps slot index 0 to 3 onto the four image views, in the same order as imagemap.
     */
    private ImageView[] imageViews;
    /**
     * Index of the slot the current pick is for, set by each upload tap before the picker opens.
     */
    private int select;
    @BindView(R.id.image_4)
    ImageView image4;


    @Override
    protected void addActivity() {
        super.addActivity();
        // The bean is read here because getLayoutId depends on isSingle, which needs the bean's
        // type before the layout is chosen.
        detailBean = getIntent().getParcelableExtra("bean");
        isSingle = detailBean.getType() == 0;
    }

    @Override
    protected int getLayoutId() {
        return isSingle ? R.layout.publish_activity_image_single : R.layout.publish_activity_image_mutil;
    }

    @Override
    protected void processLogic() {
        setTopTitle("车辆图片");
        ButterKnife.bind(this);
        imageViews = new ImageView[4];
        imageViews[0] = image1;
        imageViews[1] = image2;
        imageViews[2] = image3;
        imageViews[3] = image4;
        // Whether saved images exist is judged by image1 alone. If it is set, all four saved URLs
        // fill the slots; otherwise the four slots start as empty strings. Either way imagemap
        // ends with exactly four entries, which onActivityResult and upload index by slot.
        if (!TextUtils.isEmpty(detailBean.getImage1())) {
            GlideUtils.loadRountCenterImage(image1, detailBean.getImage1());
            GlideUtils.loadRountCenterImage(image2, detailBean.getImage2());
            GlideUtils.loadRountCenterImage(image3, detailBean.getImage3());
            GlideUtils.loadRountCenterImage(image4, detailBean.getInterior());

            imagemap.add(detailBean.getImage1());
            imagemap.add(detailBean.getImage2());
            imagemap.add(detailBean.getImage3());
            imagemap.add(detailBean.getInterior());
        }else {
            imagemap.add("");
            imagemap.add("");
            imagemap.add("");
            imagemap.add("");
        }

    }

    /**
     * Declared after processLogic, but as a field initializer it is created at construction,
     * before processLogic adds to it.
     */
    private List<String> imagemap = new ArrayList<>();

    @OnClick({R.id.upload_1, R.id.upload_2, R.id.upload_3, R.id.update_4,R.id.add_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upload_1:
                // Records which slot the next picked photo and its upload belong to.
                select = 0;
                getPhoto();
                break;

            case R.id.upload_2:
                select = 1;
                getPhoto();
                break;
            case R.id.upload_3:
                select = 2;
                getPhoto();
                break;
            case R.id.update_4:
                select = 3;
                getPhoto();
                break;
            case R.id.add_tv:
                upload();
                break;
        }
    }

    private void getPhoto() {
        // Request code 1000 matches @AfterPermissionGranted(1000), so pickPhoto() runs once all
        // three permissions are granted.
        requsetPerMission(1000, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @AfterPermissionGranted(1000)
    private void pickPhoto() {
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
        // Every result is passed to the picture helper, which reports the picked files through the
        // listener.
        getPictureHelper()
                .getPhotoList(requestCode, resultCode, data, new PictureHelper.PictureResultListener() {
                    @Override
                    public void complete(List<String> photoList) {
                        // Only the first path is used, matching setMaxSize(1) in pickPhoto; the
                        // preview is shown before the upload finishes.
                        if (!EmptyUtils.isEmpty(photoList)) {
                            GlideUtils.loadRountCenterImage(imageViews[select], photoList.get(0));
                            // Copies select now, so a tap on another slot before this upload
                            // completes doesn't send the URL to the wrong entry.
                            final int slot = select;
                            OssService ossService = new OssService(ImageSingleCarActivity.this, new OssService.picResultCallback() {
                                @Override
                                public void getPicData(PutObjectResult data, String oldPath) {
                                    imagemap.set(slot, "http://" + oldPath);
                                }
                            });
                            // The client is initialised before beginupload is called, and the
                            // upload object name is the picked file's base name.
                            ossService.initOSSClient();
                            ossService.beginupload(ImageSingleCarActivity.this, getFileName(photoList.get(0)), photoList.get(0));
                            ossService.setProgressCallback(new OssService.ProgressCallback() {
                                @Override
                                public void onProgressCallback(double percentage) {
                                    Log.e("lexiang", "上传进度：" + percentage);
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
     * Returns the text between the last '/' and the last '.': "/sdcard/DCIM/car.jpg" gives "car".
     * With no '/' or no '.' it returns null.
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

    private void upload() {
        // Each slot passes if either the bean's saved field or the slot value is non-empty. The
        // first failing slot shows a toast naming the missing photo, and the texts differ by
        // isSingle.
        String image1 = imagemap.get(0);
        if (TextUtils.isEmpty(detailBean.getImage1())&&TextUtils.isEmpty(image1)){
            showToast(isSingle?"请上传前45度角图片":"请上传车队图片");
            return;
        }

        String image2 = imagemap.get(1);
        if (TextUtils.isEmpty(detailBean.getImage2())&&TextUtils.isEmpty(image2)){
            showToast(isSingle?"请上传后45度角图片":"请上传车队图片");
            return;
        }

        String image3 = imagemap.get(2);
        if (TextUtils.isEmpty(detailBean.getImage3())&&TextUtils.isEmpty(image3)){
            showToast(isSingle?"请上传车侧面图片":"请上传车队图片");
            return;
        }

        String image4 = imagemap.get(3);
        if (TextUtils.isEmpty(detailBean.getInterior())&&TextUtils.isEmpty(image4)){
            showToast(isSingle?"请上传车内饰图片":"请上传头车内饰图片");
            return;
        }

        // A fresh map is built for each submit, so parts from an earlier attempt are not resent.
        map = new HashMap<>();
        addTextToMap("userid", Utils.getToken());
        addTextToMap("releaseid", detailBean.getId());
        addTextToMap("image1", imagemap.get(0));
        addTextToMap("image2", imagemap.get(1));
        addTextToMap("image3", imagemap.get(2));
        addTextToMap("interior", imagemap.get(3));
        // A size of 2 is read as only userid and releaseid being present, meaning no image field
        // to send, so the screen closes without a request or a result code.
        if (map.size()==2){
            this.finish();
        }else {
            RequestClient
                    .getApiInstance()
                    .perfectInformationImage(map)
                    .compose(this.<BaseResultBean>bindToLifecycle())
                    .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                    .subscribe(new BaseObserver<BaseResultBean>(ImageSingleCarActivity.this) {
                        @Override
                        public void onResult(BaseResultBean result) {
                            // Result 400 makes FillDataActivity reload its details.
                            setResult(400);
                            ImageSingleCarActivity.this.finish();
                        }
                    });
        }



    }

    Map<String, RequestBody> map;

    private void addTextToMap(String key, String value) {
        // Each value is sent as a text/plain multipart part keyed by field name; an empty slot is
        // left out, so it keeps the saved photo.
        if (!TextUtils.isEmpty(value)) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
            map.put(key, body);
        }
    }

    private void addFileToMap(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            File file = new File(value);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            map.put(key + "\";filename=\"" + file.getName(), body);
        }
    }
}
