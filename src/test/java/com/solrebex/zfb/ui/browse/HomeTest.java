/*
 * Checks the home tab against the test server: its default city, reloading after a location
 * change, the picks grid, package list, banner, card carousel, recommended grid and strip, pull to
 * refresh, the cells that open detail screens, and the shortcut buttons. publish() puts a single
 * car at a given price into city 023, the city the test switches to, so prices can identify cells.
 * offersList opens the offers fragment alone and checks the rows the server returns.
 */
package com.solrebex.zfb.ui.browse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.detail.CarActivity;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.home.HomeSpeacilPriceFragment;
import com.solrebex.zfb.ui.system.SystemNotifyFragment;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the offers list. */
public class HomeTest extends BrowseTestCase {

    /**
     * Publishes in district 500103 of city 023 and overrides baseprice, so the price text tells
     * which car a cell shows.
     */
    static String publish(String owner, String price) {
        return inCity(owner, TestData.publishSingleCar(owner), "023", "500103", "baseprice", price);
    }

    @Test
    public void homeListsRefreshAndShortcuts() throws Exception {
        String owner = registerOnServer();
        String car = publish(owner, "1234");
        String fleet = inCity(owner, TestData.publishPackage(owner), "023", "500103");
        loginAsNewUser();
        MainActivity main = launch(MainActivity.class);
        View home = main.findViewById(R.id.fragment_1);
        // No city has been chosen yet, so the label shows the default city before any load.
        assertEquals("临沂", text(home, R.id.top_left_tv)); // no city saved: the default
        View picks = home.findViewById(R.id.nest_gridview);
        View recommended = home.findViewById(R.id.tuijian_gridview);
        // The first load is finished once each section either has items or has been hidden for
        // being empty.
        await("临沂 loaded", () -> (count(picks) > 0 || !shown(home, R.id.tuijian_ll))
                && (count(recommended) > 0 || !shown(home, R.id.tuijian_ll_new)));
        useCity("重庆市", "023");
        // Saving the city alone changes nothing on screen; the LOCATION_CHANGE event makes the
        // home fragment reread it, and idle() runs that on the main looper.
        EventUtils.postEvent("LOCATION_CHANGE");
        idle();
        assertEquals("重庆市", text(home, R.id.top_left_tv));

        View packages = home.findViewById(R.id.nest_listivew);
        await("picks of 重庆市", () -> count(picks) > 0 && text(child(picks, 0), R.id.price_tv).equals("1234"));
        assertEquals("奥迪A6L", text(child(picks, 0), R.id.description_tv));
        // A package row's texts joined with bars: title, a paid count of 0, and the price 3500.
        assertEquals("奔驰S级+宝马5系婚车套餐| 0人付款|3500|", texts(child(packages, 0)));
        assertTrue(shown(home, R.id.tuijian_ll) && shown(home, R.id.taocan_ll) && shown(home, R.id.home_banner_ll));
        // The banner pager holds three pages.
        assertEquals(3, find(home.findViewById(R.id.home_banner_ll), ViewPager.class).getAdapter().getCount());
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // The card carousel shows the same packages as the package list, so their counts match.
        assertEquals(count(packages), cards.getAdapter().getItemCount());
        await("recommended", () -> texts(recommended).contains("|1234|"));
        RecyclerView strip = home.findViewById(R.id.zuojiaView);
        // The recommended strip has the same items as the recommended grid.
        assertEquals(count(recommended), strip.getAdapter().getItemCount());
        assertTrue(shown(home, R.id.tuijian_ll_new));

        // a new listing, then a pull to refresh
        String newer = publish(owner, "2345");
        SwipeRefreshLayout refresh = home.findViewById(R.id.refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first so the assert below proves that the reload turned the
        // spinner off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The car published at 2345 is newer, so it moves to the first picks cell.
        await("refreshed", () -> text(child(picks, 0), R.id.price_tv).equals("2345"));
        assertFalse(refresh.isRefreshing());

        // a cell opens its detail screen
        child(picks, 0).performClick();
        assertEquals(newer, started(CarDetailSignActivity.class).getStringExtra("id"));
        child(packages, 0).performClick();
        assertEquals(fleet, started(CarDetailMultiActivity.class).getStringExtra("id"));
        // The carousel card at position 0 opens the same package as the first package row.
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(0);
        card.itemView.performClick();
        assertEquals(fleet, started(CarDetailMultiActivity.class).getStringExtra("id"));

        // the shortcuts
        View search = main.findViewById(R.id.fragment_2);
        // This shortcut switches to the search tab in single-car mode, whose first filter label
        // begins with the text asserted below.
        tap(home, R.id.home_select_tv);
        assertTrue(main.findViewById(R.id.tab_button_2).isSelected());
        assertEquals("筛选|", texts(search.findViewById(R.id.sort_1)).substring(0, 3));
        click(main, R.id.tab_button_1);
        // The package shortcut also opens the search tab, but in package mode, where the first
        // filter becomes the car-count label.
        tap(home, R.id.home_taocan_tv);
        assertTrue(main.findViewById(R.id.tab_button_2).isSelected());
        assertTrue(texts(search.findViewById(R.id.sort_1)).startsWith("车数量|"));
        tap(home, R.id.home_activity_tv);
        assertEquals(HomeSpeacilPriceFragment.class.getName(),
                started(ContainerActivity.class).getStringExtra(ContainerActivity.EXTRA_FRAGMENT));
        tap(home, R.id.home_system_tv);
        assertEquals(SystemNotifyFragment.class.getName(),
                started(ContainerActivity.class).getStringExtra(ContainerActivity.EXTRA_FRAGMENT));
        tap(home, R.id.carBtn);
        started(CarActivity.class);
        tap(home, R.id.top_left_tv);
        // Plays back a result from the city picker with code 400 and the picked city in the "city"
        // extra; after idle() the label shows the new city.
        shadowOf(main).receiveResult(started(ChoseCityListActivity.class), 400, new Intent().putExtra("city", city("济南市", "0531")));
        idle();
        assertEquals("济南市", text(home, R.id.top_left_tv));
    }

    /**
     * Needs no login or published data; the server already holds three offers.
     */
    @Test
    public void offersList() {
        ContainerActivity offers = launch(ContainerActivity.class, new Intent()
                .putExtra(ContainerActivity.EXTRA_FRAGMENT, HomeSpeacilPriceFragment.class.getName()));
        RecyclerView list = offers.findViewById(R.id.recyclerView);
        await("offers", () -> list.getAdapter().getItemCount() == 3 + 1); // the server's 3 offers and the load-more footer
        await("offer rows", () -> texts(list).startsWith("春季婚车套餐限时优惠|¥1999|¥2599|立即抢购|"
                + "头车加摄像车组合立减300元|¥1299|¥1599|立即抢购|新用户首单立减100元|¥699|¥799|立即抢购|"));
    }
}
