/*
 * Drives the feedback screen end to end: a new user presses the title bar's right-hand button with
 * an empty box and is refused while the screen stays open. The user then types text, submits again
 * and sees the screen finish after the success toast.
 */
package com.solrebex.zfb.ui.mine;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.system.SuggestActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback is sent from the title bar's "提交"; empty text is refused. */
public class FeedbackTest extends MineTestCase {

    @Test
    public void sendFeedback() {
        loginAsNewUser();
        SuggestActivity suggest = launch(SuggestActivity.class);
        assertEquals("提交", text(suggest, R.id.top_right));
        tap(suggest.getWindow().getDecorView(), R.id.top_right);
        // The refusal is read with lastToast right after the tap, while the success toast after a
        // real submission is awaited with waitForToast.
        assertEquals("请输入您的评价内容", lastToast());
        assertFalse(suggest.isFinishing());
        type(suggest, R.id.et_content, "司机很准时");
        tap(suggest.getWindow().getDecorView(), R.id.top_right);
        waitForToast("提交成功,感谢您的评价");
        assertTrue(suggest.isFinishing());
    }
}
