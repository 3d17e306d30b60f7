/*
 * Checks the system message list that SystemNotifyFragment shows inside ContainerActivity, fed by
 * the server after real actions. Publishing a car yields an approval message, and a paid order on
 * that car adds a new-order message. The approval row opens SystemNotifyDetailActivity with its
 * title and text. Tapping the order row hides its unread dot, leaves the other row unread and
 * starts OrderDetailActivity with the order id and identity. It also marks that message read on
 * the server, which is polled through user/getMessage.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.toolslibrary.library.refresh.recyclerview.RecyclerAdapterWithHF;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.order.OrderDetailActivity;
import com.solrebex.zfb.ui.system.SystemNotifyDetailActivity;
import com.solrebex.zfb.ui.system.SystemNotifyFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System messages from the home screen, the read mark, the notice detail or the order detail. */
public class SystemMessageTest extends MineTestCase {

    /**
     * The footer is subtracted so the count matches messages only; the call waits until the
     * server's list has arrived.
     */
    private static RecyclerView messages(ContainerActivity box, int count) {
        RecyclerView list = box.findViewById(R.id.recyclerView);
        RecyclerAdapterWithHF rows = (RecyclerAdapterWithHF) list.getAdapter();
        await("messages", () -> rows.getItemCount() - rows.getFootSize() == count);
        return list;
    }

    private static String messagesOnServer(String phone) {
        return TestServer.postAs(TestServer.token(phone), "user/getMessage");
    }

    @Test
    public void approvalMessageOpensNoticeDetail() {
        String owner = registerOnServer();
        // Publishing a car produces the approval message that the list shows as its only row.
        TestData.publishSingleCar(owner);
        login(owner, "abc123");
        MainActivity main = launch(MainActivity.class);
        tap(main.getWindow().getDecorView(), R.id.home_system_tv);
        Intent intent = started(ContainerActivity.class);
        assertEquals(SystemNotifyFragment.class.getName(), intent.getStringExtra("fragment"));
        ContainerActivity box = launch(ContainerActivity.class, intent);
        assertEquals("系统消息", text(box, R.id.top_title));
        View row = row(messages(box, 1), 0);
        assertEquals("审核通过", text(row, R.id.title_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_image).getVisibility());

        row.performClick();
        SystemNotifyDetailActivity detail = launch(SystemNotifyDetailActivity.class, started(SystemNotifyDetailActivity.class));
        assertEquals("审核通过", text(detail, com.solrebex.basiclib.R.id.title));
        assertEquals("您发布的「奥迪A6L」已通过审核并上架。", text(detail, R.id.content));
    }

    @Test
    public void orderMessageOpensOrderAndIsMarkedRead() {
        String owner = registerOnServer();
        // The buyer is a second fresh account; the paid order on the owner's car adds a second
        // message, so the list holds two.
        String orderId = TestData.paidOrder(registerOnServer(), TestData.publishSingleCar(owner));
        login(owner, "abc123");
        ContainerActivity box = container(SystemNotifyFragment.class);
        RecyclerView list = messages(box, 2);
        View row = row(list, 0);
        assertEquals("您有新的订单", text(row, R.id.title_name));
        row.performClick();
        // row is called again so the list is laid out after the click and the current holders are
        // read.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.new_image).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.new_image).getVisibility());
        Intent order = started(OrderDetailActivity.class);
        assertEquals(orderId, order.getStringExtra("id"));
        assertEquals("1", order.getStringExtra("identity"));
        // The first pattern needs only some message in state 1; the next one requires the approval
        // message, within its own object, to still be in state 0, so only the tapped message
        // changed.
        waitFor("read mark on the server", () -> messagesOnServer(owner).matches(".*\"state\": \"1\".*"));
        assertTrue(messagesOnServer(owner).matches(".*\"title\": \"审核通过\"[^}]*\"state\": \"0\".*"));
    }
}
