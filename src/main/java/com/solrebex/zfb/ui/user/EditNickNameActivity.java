/*
 * Lets the user edit a real name prefilled from the "name" extra. Once it passes the check of 2 to
 * 6 basic CJK characters, the name is returned under "name" with result code 400, and nothing is
 * sent to the server.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.widget.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditNickNameActivity extends BaseActivity {

    @BindView(R.id.modify_nick_name)
    ClearEditText modifyNickName;
    @BindView(R.id.modify_nick_name_save)
    TextView modify_nick_name_save;

    String nickName;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_edit_nick_name;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("真实姓名");
        nickName = getIntent().getStringExtra("name");

        modifyNickName.setText(nickName);
        if (!TextUtils.isEmpty(nickName)) {

            // Places the cursor after the prefilled text.
            modifyNickName.setSelection(nickName.length());
        }
    }


    @OnClick(R.id.modify_nick_name_save)
    public void onClick() {
        String name = modifyNickName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
        } else {

            Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{2,6}$");
            Matcher matcher = pattern.matcher(name);
            // An empty or non-matching name only shows a toast and leaves the screen open for
            // another try.
            if (!matcher.matches()) {
                showToast("请输入2到6位汉字");
            } else {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                // Only a valid name reaches this point, so the caller never receives an empty or
                // invalid name with code 400.
                setResult(400, intent);
                finish();
            }
        }
    }
}
