/*
 * Checks two profile screens: EditContactActivity validates the name, saves name and sex to the
 * server and returns them, while EditSignActivity returns the signature without a server call and
 * counts the characters left out of 50.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.widget.CheckBox;

import com.iningke.jinhun.R;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact name and sex saved on the server; the signature kept on the device with its 50-character counter. */
public class ContactTest extends AccountTestCase {

    @Test
    public void contactNameAndSex() throws Exception {
        String phone = loginAsNewUser();
        EditContactActivity contact = launch(EditContactActivity.class, new Intent().putExtra("name", "王").putExtra("sex", 1));
        assertEquals("王", text(contact, R.id.modify_nick_name));
        CheckBox boy = contact.findViewById(R.id.sex_boy_iv), girl = contact.findViewById(R.id.sex_girl_iv);
        // Sex 1 from the starting intent checks the boy box; the two boxes act as one choice.
        assertTrue(boy.isChecked());
        assertFalse(girl.isChecked());
        click(contact, R.id.sex_girl_iv);
        assertTrue(girl.isChecked());
        assertFalse(boy.isChecked());
        // The single character 王 fails the two-to-six-character check.
        clickExpecting(contact, R.id.modify_nick_name_save, "请输入2到6位汉字");
        type(contact, R.id.modify_nick_name, "");
        // An empty name gets its own toast instead of the length message.
        clickExpecting(contact, R.id.modify_nick_name_save, "请填写真实姓名");
        type(contact, R.id.modify_nick_name, "王小明");
        click(contact, R.id.modify_nick_name_save);
        waitFor("saved", contact::isFinishing);
        assertEquals(400, shadowOf(contact).getResultCode());
        assertEquals("王小明", shadowOf(contact).getResultIntent().getStringExtra("name"));
        // Choosing girl is returned and stored as sex 2.
        assertEquals(2, shadowOf(contact).getResultIntent().getIntExtra("sex", 0));
        JSONObject user = serverUser(phone);
        assertEquals("王小明", user.getString("name"));
        assertEquals(2, user.getInt("sex"));
    }

    @Test
    public void signatureWithCounter() {
        EditSignActivity sign = launch(EditSignActivity.class, new Intent().putExtra("sign", "百年好合"));
        // The starting sign has 4 characters, so 46 of the 50 remain; clearing it shows 50.
        assertEquals("最多输入46个字符", text(sign, R.id.length_tv));
        type(sign, R.id.editText, "");
        assertEquals("最多输入50个字符", text(sign, R.id.length_tv));
        clickExpecting(sign, com.solrebex.basicres.R.id.top_right, "请输入个性签名");
        assertFalse(sign.isFinishing());
        type(sign, R.id.editText, "早生贵子");
        click(sign, com.solrebex.basicres.R.id.top_right);
        // Saving finishes the screen at once, with no server round trip to wait for.
        assertTrue(sign.isFinishing());
        assertEquals(400, shadowOf(sign).getResultCode());
        assertEquals("早生贵子", shadowOf(sign).getResultIntent().getStringExtra("sign"));
    }
}
