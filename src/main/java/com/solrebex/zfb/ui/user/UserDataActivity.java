/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone and sex, with links to
 * password change and logout. getData fetches the profile with the stored token and fills the
 * views, and it reruns on retry and after a phone edit. Each edit goes through editData as a
 * userid map with one changed field: the nickname comes back from EditNickNameActivity, the sex
 * from the two rows, and the avatar travels from a permission request to takPhoto, the picture
 * helper, an OSS upload and finally getPicData. The sex field caches the value last shown, so a
 * tap on the current sex sends nothing.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.toolslibrary.library.picture.PictureHelper;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.EmptyUtils;
import com.solrebex.toolslibrary.utils.GlideUtils;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.UserInfoBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.OssService;
import com.solrebex.zfb.utils.Utils;
import com.solrebex.zfb.utils.UrlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class UserDataActivity extends BaseActivity implements OssService.picResultCallback {

    @BindView(R.id.user_avatar_iv)
    ImageView userAvatarIv;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_phone_tv)
    TextView userPhoneTv;
    @BindView(R.id.sex_boy_iv)
    CheckBox sexBoyIv;
    @BindView(R.id.sex_girl_iv)
    CheckBox sexGirlIv;

    /**
     * Holds 0 until getData or a tap sets it, so before the profile loads a tap on either row
     * sends an update.
     */
    private int sex;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_data;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("用户资料");
        getData();
    }

    /**
     * Tied to request code 1001, the same code user_avatar_ll uses to request storage and camera
     * permissions, so the picker opens once those are granted.
     */
    @AfterPermissionGranted(1001)
    private void takPhoto() {
        // At most one photo, compressed, croppable and with the camera enabled; the result arrives
        // in the RESULT_OK branch of onActivityResult.
        getPictureHelper()
                .setMaxSize(1)
                .setHasZip(true)
                .setHasCamera(true)
                .setHasCrop(true)
                .takePhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.modify_psd_rl, R.id.sex_boy_ll, R.id.sex_girl_ll, R.id.user_exit_btn, R.id.nick_name_ll,R.id.user_phone_ll,R.id.user_avatar_ll})
    public void onViewClicked(View view) {
        Intent skip = new Intent();
        switch (view.getId()) {
            case R.id.modify_psd_rl:
                skip.setClass(this, FindPsdActivity.class);
                startActivity(skip);
                break;
            case R.id.sex_boy_ll:
                // A request goes out only when the choice differs from the cached sex, but the
                // boxes are updated either way without waiting for the reply.
                if (sex != 1) {
                    Map<String,String> map = new HashMap<>();
                    map.put("userid",Utils.getToken());
                    map.put("sex","1");
                    editData(map);
                }
                setSexLL(1);
                break;
            case R.id.sex_girl_ll:
                if (sex != 2) {
                    Map<String,String> map = new HashMap<>();
                    map.put("userid",Utils.getToken());
                    map.put("sex","2");
                    editData(map);
                }
                setSexLL(2);
                break;
            case R.id.user_exit_btn:
                // loginOut runs only from the dialog's right button, before the dialog's own
                // onRight handling.
                new MyDialog(this, "是否退出当前账号?") {
                    @Override
                    public void onRight() {
                        loginOut();
                        super.onRight();
                    }
                }.show();
                break;
            case R.id.nick_name_ll:
                skip.setClass(this,EditNickNameActivity.class);
                skip.putExtra("name",nickName.getText().toString());
                // Passes the shown name in; a reply with result 400 for request 200 carries the
                // new name back.
                startActivityForResult(skip,200);
                break;
            case R.id.user_phone_ll:
                skip.setClass(this,EditPhoneActivity.class);
                startActivityForResult(skip,300);
                break;
            case R.id.user_avatar_ll:
                requsetPerMission(1001,"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE","android.permission.CAMERA");
                break;
        }
    }

    /**
     * 设置性别
     */
    private void setSexLL(int sex) {
        this.sex = sex;
        // Any value other than 1 checks the girl box: setSexLL(0) checks sexGirlIv while the sex
        // field keeps 0.
        if (sex == 1) {
            sexBoyIv.setChecked(true);
            sexGirlIv.setChecked(false);
        } else {
            sexGirlIv.setChecked(true);
            sexBoyIv.setChecked(false);
        }
    }

    private void getData(){
        // Uses view-level loading and error states; onRetryLoad calls this again when the error
        // view is retried.
        RequestClient.getApiInstance().getUserInfo(Utils.getToken())
                .compose(RequestClient.<BaseResultBean<UserInfoBean>>getExceptionScheduler())
                .compose(this.<BaseResultBean<UserInfoBean>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<UserInfoBean>>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING, BaseObserver.ERROR_TYPE.VIEW_ERROR) {
                    @Override
                    public void onResult(BaseResultBean<UserInfoBean> result) {
                        GlideUtils.loadCircleImage(userAvatarIv,result.getData().getHeadimage(),R.drawable.user_avatar_default);
                        nickName.setText(result.getData().getName());
                        // Going through setSexLL keeps the cached sex in step with the server, so
                        // later taps compare against it.
                        setSexLL(result.getData().getSex());
                        userPhoneTv.setText(result.getData().getPhone());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are tested in order: nickname (200 with 400), phone (300 with 400), then any
        // other request that returned RESULT_OK is treated as a picture-helper result.
        if (requestCode == 200 && resultCode == 400){
            String name = data.getStringExtra("name");
            nickName.setText(name);
            Map<String,String> map = new HashMap<>();
            map.put("userid",Utils.getToken());
            map.put("name",name);
            editData(map);
        }else if (requestCode == 300 && resultCode == 400){
            // The phone editor returns no value here, so the whole profile is reloaded instead.
            getData();
        }else if (resultCode == RESULT_OK){
            getPictureHelper().getPhotoList(requestCode, resultCode, data, new PictureHelper.PictureResultListener() {
                @Override
                public void complete(List<String> photoList) {
                    if (EmptyUtils.isNotEmpty(photoList)){
                        // Only the first path is used, matching setMaxSize(1); it is shown at once
                        // from the local file while the upload runs.
                        String url = photoList.get(0);
                        GlideUtils.loadCircleImage(userAvatarIv,url,R.drawable.user_avatar_default);
                        OssService ossService = new OssService(UserDataActivity.this,UserDataActivity.this);
                        ossService.initOSSClient();
                        // The object name is the bare file name from getFileName; this activity is
                        // passed as the picResultCallback, so getPicData receives the finished
                        // upload.
                        ossService.beginupload(UserDataActivity.this,getFileName(photoList.get(0)),photoList.get(0));
                        ossService.setProgressCallback(new OssService.ProgressCallback() {
                            @Override
                            public void onProgressCallback(double precent) {
                                Log.e("lexiang","上传进度："+precent);
                                UserDataActivity.this.runOnUiThread(new Runnable() {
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
    }

    /**
     * 获得路径中的文件名（不含扩展名），例如：cehua
     */
    public String getFileName(String pathandname) {

        // For /sdcard/DCIM/cehua.jpg, start is the index of the last slash and end that of the
        // last dot, giving cehua; with no slash or no dot the result is null, and the last dot
        // must come after the last slash.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");

        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * 退出登录
     */
    public void loginOut(){
        // setAlias is called with the token before Utils.clearUserData runs, then LOGINOUT is
        // posted through EventUtils and the screen closes.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setAlias(Utils.getToken(), "1", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
            }
        });
        Utils.clearUserData();
        EventUtils.postEvent("LOGINOUT");
        finish();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getData();
    }

    /**
     * 上传文件
     * @param localUrl 文件本地路径
     */
    private void upLoadImage(String localUrl){
        File file = new File(localUrl);

        // A missing path or a directory stops here with a toast and sends nothing.
        if (!file.exists()||!file.isFile()){
            showToast("文件不存在");
            return;
        }

        //通过文件获得
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),file);
        //这个参数的headimage是key
        MultipartBody.Part body = MultipartBody.Part.createFormData("headimage",file.getName(),requestBody);


        // Sends the file as the headimage multipart part under its own name, plus the userid text
        // part from setParams; the subscription ends when the activity is destroyed.
        RequestClient.getApiInstance().uploadfile(UrlUtils.url("https://203.0.113.10/jh/api/user/updatePersonalInformation"),body,setParams())
                .compose(RequestClient.getExceptionScheduler())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<BaseResultBean>() {

                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    private HashMap<String, RequestBody> setParams() {
        HashMap<String, RequestBody> map = new HashMap<>();

        // Wraps the token as a text/plain part so it travels alongside the file part.
        map.put("userid", toRequestBody(Utils.getToken()));
        return map;
    }

    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 编辑资料
     */
    private void editData(Map<String,String> map){
        // onResult does nothing, so the views are never refreshed from the reply and keep whatever
        // the caller already showed.
        RequestClient.getApiInstance().updatePersonalInformation(map)
                .compose(this.<BaseResultBean>bindToLifecycle())
                .compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {

                    }
                });
    }

    @Override
    public void getPicData(PutObjectResult putObjectResult, final String filePath) {
        // The OSS callback is handed off to the main thread, where editData subscribes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("userid",Utils.getToken());
                map.put("headimage","http://"+filePath);
                editData(map);
            }
        });

    }
}
