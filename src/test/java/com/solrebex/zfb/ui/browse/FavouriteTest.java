/*
 * Runs favourite and unfavourite end to end against the test server: a logged-out tap, then the
 * home picks grid, packages list, card carousel, recommended grid and recommended strip, then both
 * detail screens. collected() checks the server's own favourites list and heart() taps a cell's
 * heart and waits for its icon, so each test checks both the screen and the stored state.
 * openFavourites() gives a user one car and one package favourited directly on the server, then
 * opens the favourites fragment; it stores their ids and token in fields that the list tests read
 * afterwards.
 */
package com.solrebex.zfb.ui.browse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.detail.CarDetailMultiActivity;
import com.solrebex.zfb.ui.detail.CarDetailSignActivity;
import com.solrebex.zfb.ui.mine.CollectionFragment;
import com.solrebex.zfb.ui.user.LoginActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourite / unfavourite from every place that offers it, and the favourites list. */
public class FavouriteTest extends BrowseTestCase {
    /**
     * The two heart icons, off and on, used by grid cells (picks, recommended grid, recommended
     * strip); asserts compare a cell's icon against these resource ids.
     */
    private static final int GRID_NOR = R.drawable.home_gride_collection_nor, GRID_SEL = R.drawable.home_gride_collection_sel;
    /**
     * The heart icons, off and on, used by package rows and the card carousel.
     */
    private static final int PKG_NOR = R.drawable.home_taocan_collection_nor, PKG_SEL = R.drawable.home_taocan_collection_sel;

    @After
    public void resetSchedulers() {
        // Undoes the trampoline io handler that cancelTwoFavouritesBeforeTheListRebinds installs,
        // so later tests get the normal io scheduler again.
        RxJavaPlugins.reset();
    }

    /** Whether the server lists this listing among the user's favourites. */
    static boolean collected(String token, String id) {
        // Asks for up to 50 favourites in one page and matches the raw response text, not parsed
        // JSON, so the quoted id must appear exactly in that spacing.
        return TestServer.postAs(token, "index/getMyCollections", "pageNo", "1", "pageSize", "50")
                .contains("\"id\": \"" + id + "\"");
    }

    /** Taps the heart in this cell and waits until it shows the icon. */
    static void heart(View cell, int icon) {
        // The tap goes through on-screen handlers, so the server request and the icon change
        // happen asynchronously; the await below blocks until the cell redraws.
        tap(cell, R.id.collection_iv);
        await("heart", () -> icon(cell, R.id.collection_iv) == icon);
    }

    @Test
    public void favouriteFromEveryPlace() {
        // The owner publishes both listings into district 370202 of city 0532, the city the home
        // tab is switched to just below, so they show up in its lists.
        String owner = registerOnServer();
        String car = inCity(owner, TestData.publishSingleCar(owner), "0532", "370202");
        String fleet = inCity(owner, TestData.publishPackage(owner), "0532", "370202");
        useCity("青岛市", "0532");
        MainActivity main = launch(MainActivity.class);
        View home = main.findViewById(R.id.fragment_1);
        View picks = home.findViewById(R.id.nest_gridview);
        View packages = home.findViewById(R.id.nest_listivew);
        View recommended = home.findViewById(R.id.tuijian_gridview);
        // The recommended grid must hold at least two cells, because the recommended-grid step
        // below may pick position 1.
        await("home", () -> count(picks) > 0 && count(packages) > 0 && count(recommended) > 1);

        // With nobody logged in, the heart tap only opens LoginActivity.
        tap(child(picks, 0), R.id.collection_iv); // logged out: the login screen, nothing sent
        started(LoginActivity.class);
        ((TextView) child(picks, 0).findViewById(R.id.price_tv)).setText("");
        ((TextView) child(recommended, 0).findViewById(R.id.price_tv)).setText("");
        String token = TestServer.token(loginAsNewUser());
        // 800 is the single car's price, so the first picks cell is the car published above.
        await("home reloaded on LOGIN", () -> text(child(picks, 0), R.id.price_tv).equals("800")
                && !text(child(recommended, 0), R.id.price_tv).isEmpty());

        heart(child(picks, 0), GRID_SEL);
        assertTrue(collected(token, car));
        heart(child(packages, 0), PKG_SEL);
        assertTrue(collected(token, fleet));

        // the detail screens show the state and change it; COLLECTION_CHANGE updates the home lists
        CarDetailSignActivity sign = launch(CarDetailSignActivity.class, new Intent().putExtra("id", car));
        View signView = sign.getWindow().getDecorView();
        await("sign detail", () -> icon(signView, R.id.detail_collection_iv) == R.drawable.detail_collection_sel);
        tap(signView, R.id.detail_collection_ll);
        await("uncollected", () -> icon(signView, R.id.detail_collection_iv) == R.drawable.detail_collection_nor);
        assertFalse(collected(token, car));
        // Unfavouriting on the detail screen must also reset the home grid cell; the event named
        // above carries the change without any reload.
        assertEquals(GRID_NOR, icon(child(picks, 0), R.id.collection_iv));
        CarDetailMultiActivity multi = launch(CarDetailMultiActivity.class, new Intent().putExtra("id", fleet));
        View multiView = multi.getWindow().getDecorView();
        await("package detail", () -> icon(multiView, R.id.detail_collection_iv) == R.drawable.detail_collection_sel);
        tap(multiView, R.id.detail_collection_ll);
        await("uncollected", () -> icon(multiView, R.id.detail_collection_iv) == R.drawable.detail_collection_nor);
        assertFalse(collected(token, fleet));
        assertEquals(PKG_NOR, icon(child(packages, 0), R.id.collection_iv));

        // the card carousel, the recommended grid and the recommended strip
        RecyclerView cards = home.findViewById(R.id.recyclerView);
        // Position 0 of the carousel is the package, which is unfavourited at this point, so the
        // tap turns it back on.
        heart(cards.findViewHolderForAdapterPosition(0).itemView, PKG_SEL);
        assertTrue(collected(token, fleet));
        // The recommended grid's order is not fixed, so the cell whose texts contain the car's
        // price of 800 is chosen; any other cell means the car is at position 1.
        int at = texts(child(recommended, 0)).contains("|800|") ? 0 : 1;
        heart(child(recommended, at), GRID_SEL);
        assertTrue(collected(token, car));
        RecyclerView strip = home.findViewById(R.id.zuojiaView);
        // A holder is created and bound off-screen at the same position as the recommended grid
        // cell, because the strip shows the same items and its row may not be laid out.
        RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(row, at);
        // The strip row must already show the car as favourited from the grid tap before its own
        // heart is tapped off.
        assertEquals(GRID_SEL, icon(row.itemView, R.id.collection_iv));
        heart(row.itemView, GRID_NOR);
        assertFalse(collected(token, car));
    }

    /**
     * Set by openFavourites and read by the tests after it returns.
     */
    private String car, fleet, token;

    /** The favourites list of a new user who has favourited a new car, then a new package. */
    private RecyclerView openFavourites() {
        String owner = registerOnServer();
        car = TestData.publishSingleCar(owner);
        fleet = TestData.publishPackage(owner);
        token = TestServer.token(loginAsNewUser());
        // Favourited with type 0 straight on the server; the package goes second, so it is the
        // newer favourite and heads the list.
        TestServer.postAs(token, "index/collection", "releaseid", car, "type", "0");
        TestServer.postAs(token, "index/collection", "releaseid", fleet, "type", "0");
        ContainerActivity screen = launch(ContainerActivity.class, new Intent()
                .putExtra(ContainerActivity.EXTRA_FRAGMENT, CollectionFragment.class.getName()));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // A bound holder at position 1 means both favourite rows are on screen.
        await("favourites", () -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    @Test
    public void favouritesList() {
        RecyclerView list = openFavourites();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The date label starts with today's date, since both favourites were made during this
        // test.
        assertTrue(text(first, R.id.date_title).startsWith("收藏日期：" + format(daysAhead(0))));
        assertEquals("奔驰S级+宝马5系婚车套餐", text(first, R.id.title_name)); // the newest first
        assertEquals("¥3500", text(first, R.id.distance_des));
        assertEquals("奥迪A6L", text(second, R.id.title_name));
        assertTrue(text(second, R.id.user_des).endsWith("·兰山区"));

        // Opening the second row, the car, starts its single-car detail screen with the car's id.
        second.performClick();
        assertEquals(car, started(CarDetailSignActivity.class).getStringExtra("id"));
        tap(first, R.id.collection_cancle);
        // One remaining row plus the list's footer item, and the server no longer lists the
        // package.
        await("removed", () -> list.getAdapter().getItemCount() == 1 + 1 && !collected(token, fleet));
        assertEquals("奥迪A6L", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title_name));
    }

    @Test
    public void cancelTwoFavouritesBeforeTheListRebinds() {
        RecyclerView list = openFavourites();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // the answers come in the order of the taps
        // Both cancel taps land before any rebind: the first removes the package, and the second
        // taps the holder that still sits at position 1 (the car).
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collection_cancle).performClick();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.collection_cancle).performClick();
        // Afterwards neither favourite is on the server, and position 0 holds a view with no title
        // text, so no listing rows are left.
        await("both removed", () -> !collected(token, car) && !collected(token, fleet)
                && list.findViewHolderForAdapterPosition(0) != null
                && text(list.findViewHolderForAdapterPosition(0).itemView, R.id.title_name) == null);
    }
}
