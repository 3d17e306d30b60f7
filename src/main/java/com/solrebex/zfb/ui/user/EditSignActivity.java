/*
 * Edits a personal signature. The field is prefilled from the "sign" intent extra, and a label
 * shows how many of 50 characters remain. The "保存" title action rejects empty text; otherwise it
 * returns the text under "sign" with result code 400 and finishes.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;

public class EditSignActivity extends BaseActivity {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.length_tv)
    TextView lengthTv;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_edit_sign;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        // The watcher is attached before setText so the prefilled signature also updates the
        // counter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    lengthTv.setText("最多输入50个字符");
                }else{
                    // Example: 12 characters give 50 - 12 = 38, shown as "最多输入38个字符".
                    int length = 50 - s.length();
                    lengthTv.setText("最多输入" + length +"个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        signtext = getIntent().getStringExtra("sign");
        editText.setText(signtext);
        // The isEmpty guard also covers a missing extra (null), where calling length would fail;
        // the cursor goes to the end of the text.
        if(!TextUtils.isEmpty(signtext))
            editText.setSelection(signtext.length());
        setTopTitle("个性签名", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field and reads the current edited text, not the value
                // passed in.
                String signtext = editText.getText().toString();
                if (TextUtils.isEmpty(signtext)) {
                    showToast("请输入个性签名");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("sign", signtext);
                setResult(400, intent);
                finish();
            }
        });
    }
    private String signtext;

}
