/*
 * Edits a contact's name and sex, prefilled from the "name" and "sex" extras, and saves them to
 * the server before returning them to the caller. Saving first checks that the name is 2 to 6
 * characters from the basic CJK range, then sends userid (the stored token), sex and name. Only a
 * successful response sets result 400 with the new name and sex and finishes. Both checkboxes go
 * through setSexLL, which keeps the sex field and the two boxes in step as a single choice.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditContactActivity extends BaseActivity {

    @BindView(R.id.modify_nick_name)
    ClearEditText modifyNickName;
    @BindView(R.id.modify_nick_name_save)
    TextView modify_nick_name_save;

    String nickName;
    @BindView(R.id.sex_boy_iv)
    CheckBox sexBoyIv;
    @BindView(R.id.sex_girl_iv)
    CheckBox sexGirlIv;
    /**
     * 1 selects the boy box and any other value selects the girl box. A value other than 1 or 2
     * taken from the intent is shown as girl but sent unchanged until a box is tapped.
     */
    int sex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_edit_contact;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("联系人");
        nickName = getIntent().getStringExtra("name");
        sex = getIntent().getIntExtra("sex", 1);
        modifyNickName.setText(nickName);
        if (!TextUtils.isEmpty(nickName)) {

            // Places the cursor after the prefilled text.
            modifyNickName.setSelection(nickName.length());
        }
        setSexLL(sex);
    }


    @OnClick(R.id.modify_nick_name_save)
    public void onClick() {
        String name = modifyNickName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
        } else {

            // For example, a two-character Han name matches, while a single Han character or Latin
            // letters such as "Tom" fail and show the toast.
            Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{2,6}$");
            Matcher matcher = pattern.matcher(name);
            if (!matcher.matches()) {
                showToast("请输入2到6位汉字");
            } else {

                Map<String, String> map = new HashMap<>();
                map.put("userid", Utils.getToken());
                map.put("sex", "" + sex);
                map.put("name", name);
                // The result is delivered only while the activity is alive. On failure the screen
                // stays open with the entered values.
                RequestClient.
                        getApiInstance()
                        .updatePersonalInformation(map)
                        .compose(this.<BaseResultBean>bindToLifecycle())
                        .compose(RequestClient.getNoDataExceptionScheduler())
                        .subscribe(new BaseObserver<BaseResultBean>(this) {
                            @Override
                            public void onResult(BaseResultBean result) {
                                Intent intent = new Intent();
                                intent.putExtra("name", name);
                                intent.putExtra("sex", sex);

                                setResult(400, intent);
                                finish();
                            }
                        });
            }
        }
    }


    @OnClick({R.id.sex_boy_iv, R.id.sex_girl_iv})
    public void onSexClick(CheckBox box) {
        // A click has already toggled the box, so tapping the box that was checked would uncheck
        // it. Routing through setSexLL checks it again, which keeps exactly one box selected.
        setSexLL(box.getId() == R.id.sex_boy_iv ? 1 : 2);
    }

    private void setSexLL(int sex) {
        this.sex = sex;
        if (sex == 1) {
            sexBoyIv.setChecked(true);
            sexGirlIv.setChecked(false);
        } else {
            sexGirlIv.setChecked(true);
            sexBoyIv.setChecked(false);
        }
    }
}
