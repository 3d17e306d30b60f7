/*
 * Drives the search tab of the main screen against listings the test publishes, and reads results
 * as a comma-separated list of prices from the fragment's adapter. open() chooses the city and
 * switches tabs, filter() works the filter dialog, keyword() runs SearchHomeActivity and passes
 * its result back to the main screen, and expect() waits for each change to be answered. Because a
 * refresh asked for while one is loading is dropped, every action must be followed by expect()
 * before the next one. The dialog keeps earlier picks, so tapping an option again removes it.
 */
package com.solrebex.zfb.ui.browse;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.event.EventFilterBean;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.bean.HomeCarBean;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.search.SearchFragment;
import com.solrebex.zfb.ui.search.SearchHomeActivity;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: each filter, the sort, the district, find-same, keyword and mode, paging; and the rules between filters. */
public class SearchTest extends BrowseTestCase {
    /**
     * Set by open() and used by every helper below, so open() must run first.
     */
    private MainActivity main;
    private SearchFragment search;
    private android.view.View screen;

    /** The search tab of the main screen in this city. */
    private void open(String name, String code) {
        useCity(name, code);
        main = launch(MainActivity.class);
        screen = main.getWindow().getDecorView();
        // The search tab's fragment, read directly so its adapter, list and pull-to-refresh view
        // can be checked.
        search = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_2);
        click(main, R.id.tab_button_2);
    }

    /**
     * Waits until the list shows these prices, in this order, and its refresh (posted 200 ms after a change) has been
     * answered: a refresh asked for while one is loading is dropped, so the next change must not come before.
     */
    private void expect(String prices) {
        // Runs the main looper 200 ms ahead so the delayed refresh is sent before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(prices, () -> {
            StringBuilder s = new StringBuilder();
            for (Object item : search.getAdapter().getmItems()) {
                // Prices are joined with commas and no leading comma, so three items give
                // "1500,1000,800" and an empty list gives "".
                s.append(s.length() == 0 ? "" : ",").append(((HomeCarBean) item).getPrice());
            }
            // The header spinner must be hidden too, so a list that only happens to match mid-load
            // does not count.
            return s.toString().equals(prices) && !shown(search.getPtr(), R.id.toolslib_ptr_header_progress);
        });
    }

    /** Opens the filter dialog, taps these options (brand, class or colour), confirms. */
    private void filter(String... options) {
        click(main, R.id.sort_1);
        for (String option : options) {
            // Each tap switches that option on or off, since the dialog still holds the picks from
            // earlier calls.
            tapText(dialog(), option);
        }
        tap(dialog(), R.id.sure);
    }

    /** Types a keyword (and picks a kind) in SearchHomeActivity and brings its answer back. */
    private void keyword(String word, String kind) {
        click(main, R.id.search_ll);
        Intent request = started(SearchHomeActivity.class);
        // The activity is launched with a copy of the intent the main screen sent, so it gets the
        // same extras.
        SearchHomeActivity home = launch(SearchHomeActivity.class, new Intent(request));
        if (kind != null) {
            click(home, R.id.type_tv);
            pick(kind);
        }
        ((EditText) home.findViewById(R.id.editText)).setText(word);
        click(home, com.solrebex.basicres.R.id.top_right);
        // Passes the activity's own result code and intent back to the main screen, as if it had
        // finished normally.
        shadowOf(main).receiveResult(request, shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        idle();
    }

    @Test
    public void searchWithEachFilter() {
        String owner = registerOnServer();
        // A car with default settings, priced 800, in district 110101; the later ones change
        // district, colour, brand, class or price.
        inCity(owner, TestData.publishSingleCar(owner), "010", "110101");
        inCity(owner, TestData.publishSingleCar(owner), "010", "110102", "color", "白色", "baseprice", "1000");
        inCity(owner, TestData.publishSingleCar(owner), "010", "110101", "car", "宝马", "cartype", "X5", "color", "白色", "baseprice", "1500");
        inCity(owner, TestData.publishPackage(owner), "010", "110101");
        inCity(owner, TestData.publishPackage(owner), "010", "110101", "maxothernumber", "2");
        open("北京市", "010");
        expect("1500,1000,800"); // newest first
        // The first tap sorts by price, lowest first; the second turns it to highest first.
        click(main, R.id.sort_2);
        expect("800,1000,1500");
        click(main, R.id.sort_2);
        expect("1500,1000,800");

        // Only the car priced 1500 has both the brand and the colour.
        filter("宝马", "白色");
        expect("1500");
        // Tapping the brand again removes it, so the colour alone leaves both cars of that colour.
        filter("宝马");
        expect("1500,1000");
        click(main, R.id.sort_3);
        // District 110102 holds only the car priced 1000.
        pick("西城区");
        expect("1000");
        click(main, R.id.sort_3);
        pick("不限");
        expect("1500,1000");
        // This removes the colour and adds the class; only the 1500 car is in that class.
        filter("白色", "SUV");
        expect("1500");
        // Removing the class as well leaves no filter.
        filter("SUV");
        expect("1500,1000,800");

        click(main, R.id.sort_4);
        assertEquals("请选择一辆车找同款", text(screen, R.id.sam_tv_des));
        RecyclerView list = search.getRecyclerView();
        list.scrollToPosition(2);
        idle();
        // In find-same mode each row shows the find-same label; the row at position 2 is the car
        // priced 800.
        assertEquals("找同款", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.same_tv));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        expect("1000,800"); // the same model
        assertTrue(texts(main.findViewById(R.id.sort_4)).startsWith("取消找同款|"));
        click(main, R.id.sort_4);
        expect("1500,1000,800");

        keyword("宝马", null);
        assertEquals("宝马", text(screen, R.id.keywordtv));
        expect("1500");
        // An empty keyword with the package kind switches to package mode, which changes the first
        // filter to car count.
        keyword("", "婚车套餐");
        assertTrue(texts(main.findViewById(R.id.sort_1)).startsWith("车数量|"));
        expect("2000,3500");
        click(main, R.id.sort_1);
        pick("1+5");
        expect("3500"); // packages with at least 5 follow cars

        // back to single cars from the home tab; then pages of 10, pull to refresh and load more
        EventBus.getDefault().post(new EventFilterBean("TAB_CHANGE", "1", "1"));
        expect("1500,1000,800");
        // Nine more cars make twelve in the city, so a page of 10 leaves 2 for the second page.
        for (int i = 0; i < 9; i++) {
            inCity(owner, TestData.publishSingleCar(owner), "010", "110101");
        }
        search.getPtr().autoRefresh();
        await("first page", () -> search.getAdapter().getmItems().size() == 10);
        // Scrolling far past the end reaches the bottom and triggers load more.
        list.scrollBy(0, 100000);
        await("second page", () -> search.getAdapter().getmItems().size() == 12);

        // the city label opens the city picker, and the search follows the city picked
        inCity(owner, TestData.publishSingleCar(owner), "0531", "370102", "baseprice", "1111");
        tap(search.getView(), R.id.top_left_tv);
        shadowOf(main).receiveResult(started(ChoseCityListActivity.class), 400, new Intent().putExtra("city", city("济南市", "0531")));
        await("listings of 济南市", () -> search.getAdapter().getmItems().stream().anyMatch(item -> "1111".equals(((HomeCarBean) item).getPrice())));
        assertEquals("济南市", text(search.getView(), R.id.top_left_tv));
    }

    /** A car picked in the filter drops the keyword; a keyword drops brand and class but keeps the colour; a mode change resets all. */
    @Test
    public void filterRules() {
        // Two cars of the default model (prices 800 and 1000, the latter in district 310104 and
        // coloured) and one car of another brand priced 1500.
        String owner = registerOnServer();
        inCity(owner, TestData.publishSingleCar(owner), "021", "310101");
        inCity(owner, TestData.publishSingleCar(owner), "021", "310101", "car", "宝马", "cartype", "X5", "color", "白色", "baseprice", "1500");
        inCity(owner, TestData.publishSingleCar(owner), "021", "310104", "color", "白色", "baseprice", "1000");
        open("上海市", "021");
        // The keyword matches only the two cars of the default model.
        keyword("奥迪", null);
        expect("1000,800");
        filter("宝马");
        assertEquals("", text(screen, R.id.keywordtv));
        expect("1500");
        // Adding the colour keeps the brand, and the branded car has that colour.
        filter("白色");
        expect("1500");
        // The keyword drops the brand but keeps the colour, so only the coloured car of that model
        // is left.
        keyword("奥迪", null);
        expect("1000");
        click(main, R.id.sort_3);
        // District 310104 holds that same car, so the result does not change.
        pick("徐汇区");
        expect("1000");
        click(main, R.id.sort_2);
        expect("1000");
        keyword("", "婚车套餐");
        expect(""); // no packages in this city
        // Returning to single cars clears every filter and the sort, so all three come back newest
        // first.
        keyword("", "单辆婚车");
        expect("1000,1500,800");
    }
}
