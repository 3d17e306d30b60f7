/*
 * Lets the user edit a search keyword and pick one of two search types, then hands both back to
 * the calling screen. The launching Intent supplies "sign" and "keyWord", which seed the isSign
 * flag, the text field and the type label. Tapping the type label opens a ListDialog, and the
 * choice made there updates isSign. Tapping top_right returns isSign and the current text under
 * the same two extra keys with result code 400, then closes the page.
 */
package com.solrebex.zfb.ui.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.utils.KeyboardUtils;
import com.solrebex.zfb.ui.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索--首页
 */

public class SearchHomeActivity extends BaseActivity {


    @BindView(com.solrebex.basicres.R.id.top_left)
    ImageView topLeft;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(com.solrebex.basicres.R.id.top_right)
    TextView topRight;
    @BindView(R.id.topview)
    LinearLayout topview;


    /**
     * True selects the first type (单辆婚车) and false the second (婚车套餐); it is set from the Intent
     * and from the dialog, and is sent back as "sign".
     */
    private boolean isSign;
    private String keyWord;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_home;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        // A missing "sign" extra counts as true, so the label starts on 单辆婚车 unless the caller
        // passes false.
        isSign = getIntent().getBooleanExtra("sign", true);
        keyWord = getIntent().getStringExtra("keyWord");
        editText.setText(keyWord);
        typeTv.setText(isSign ? "单辆婚车" : "婚车套餐");
    }


    /**
     * One handler serves all three views, and the switch on the view id picks the action.
     */
    @OnClick({com.solrebex.basicres.R.id.top_left, com.solrebex.basicres.R.id.top_right, R.id.type_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.solrebex.basicres.R.id.top_left:
                finish();
                break;
            case com.solrebex.basicres.R.id.top_right:
                KeyboardUtils.hideSoftInput(this);
                Intent intent = new Intent();
                intent.putExtra("sign", isSign);
                intent.putExtra("keyWord", editText.getText().toString());
                // The caller must read the result under code 400 with the same "sign" and
                // "keyWord" keys it sent. The top_left branch finishes without setting any result.
                setResult(400, intent);
                KeyboardUtils.hideSoftInput(this, editText);
                finish();

                break;
            case R.id.type_tv:
                List<String> strings = new ArrayList<>();
                strings.add("单辆婚车");
                strings.add("婚车套餐");

                // Passes the current label text along with the two options. The callback maps
                // position 0 to isSign true and any other position to false, then rewrites the
                // label to match.
                ListDialog.newInstance(strings, typeTv.getText().toString())
                        .setOnItemListClick((position, selectText) -> {
                            isSign = position == 0;
                            typeTv.setText(isSign ? "单辆婚车" : "婚车套餐");
                        })
                        .show(getSupportFragmentManager());


                break;
        }
    }
}
