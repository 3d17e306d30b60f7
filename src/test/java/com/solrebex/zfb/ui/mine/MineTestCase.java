/*
 * Shared helpers for the Mine-tab tests, built on AppTestCase's launching, tapping and waiting.
 * They seed server state through a test endpoint and open fragments in ContainerActivity by class
 * name. They also clear the queue of started intents, lay out a RecyclerView so its rows exist,
 * and read or confirm the latest toolslib dialog.
 */
package com.solrebex.zfb.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;

import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Helpers of the Mine-tab tests. */
abstract class MineTestCase extends AppTestCase {

    /** Adds money to the user's balance through the server's test hook. */
    static void recharge(String phone, String money) {
        // The phone and amount go into the query string as they are, so callers pass plain digits
        // such as "1500".
        TestServer.get("/test/recharge?phone=" + phone + "&money=" + money);
    }

    /** Opens a fragment in ContainerActivity, as BaseFmt.jumpToContainerActivity does. */
    static ContainerActivity container(Class<?> fragment) {
        return launch(ContainerActivity.class, new Intent().putExtra(ContainerActivity.EXTRA_FRAGMENT, fragment.getName()));
    }

    /**
     * Empties the queue of intents the app asked to start, idling the main looper between reads so
     * work those starts trigger runs before the next read.
     */
    static void drainStarted() {
        while (nextStarted() != null) {
            idle();
        }
    }

    /** The row view at this adapter position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; the fixed 1080x4000 size is tall enough
        // for the positions these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            fail("no row " + position);
        }
        return holder.itemView;
    }

    /** The message of the MyDialog / MyTipDialog shown last. */
    static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.toolslib_dialog_message);
    }

    /** Presses the right ("确定") button of the dialog shown last. */
    static void dialogRight(String message) {
        assertEquals(message, dialogMessage());
        // After the message check the same latest dialog is clicked, and idle lets the click's
        // consequences run before the caller asserts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.toolslib_dialog_right).performClick();
        idle();
    }
}
