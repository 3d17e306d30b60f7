/*
 * Opens screens with no entry point in the app and checks that each one builds and shows. They are
 * the garage list with three rows, a special-price offer in ContainerActivity whose countdown
 * fills in, and the balance payment screen's title. Once logged in, the cart fragment's title and
 * edit button are checked too.
 */
package com.solrebex.zfb.ui.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.zfb.ui.home.HomeSpecialPriceItemFragment;
import com.solrebex.zfb.ui.home.MyChekuActivity;
import com.solrebex.zfb.ui.order.OrderPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens nothing opens yet open and show without a crash. */
public class UnopenedScreensTest extends MineTestCase {

    @Test
    public void eachOpensAndShows() {
        MyChekuActivity garage = launch(MyChekuActivity.class);
        assertEquals(3, ((RecyclerView) garage.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // This screen is built with its own controller so the test can destroy it once checked,
        // instead of leaving it running with its countdown.
        ActivityController<ContainerActivity> controller = Robolectric.buildActivity(ContainerActivity.class,
                new Intent().putExtra(ContainerActivity.EXTRA_FRAGMENT, HomeSpecialPriceItemFragment.class.getName())).setup();
        ContainerActivity offer = controller.get();
        waitFor("countdown", () -> !TextUtils.isEmpty(text(offer, R.id.s_tv)));
        int hours = Integer.parseInt(text(offer, R.id.h_tv));
        // Only a range is asserted, so the test holds whatever value the countdown starts from.
        assertTrue(hours >= 0 && hours < 24);
        controller.destroy();

        assertEquals("余款支付", text(launch(OrderPayActivity.class), R.id.top_title));

        loginAsNewUser();
        ContainerActivity cart = container(CarFragment.class);
        assertEquals("购物车", text(cart, R.id.top_title));
        assertEquals("编辑", text(cart, R.id.top_right));
    }
}
