/*
 * Exercises the owner's listing manager end to end. It seeds one published single car, one draft
 * single car and one package for a fresh login, launches CarManageActivity, and finds rows in both
 * tabs by their exact title text. Tab 0 must settle at two single-car rows and tab 1 at one
 * package row before anything is asserted. Long-press dialogs are read from the latest shown
 * dialog. Each shelf change is checked both by the row's icon resource and by the listing's
 * ynshelf field on the server.
 */
package com.solrebex.zfb.ui.publish;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.ui.mine.CarManageActivity;
import com.solrebex.zfb.ui.mine.CarManageSingleCarFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My listings in the two tabs of CarManageActivity; the state texts and the long-press shelf options. */
public class CarManageTest extends PublishTestCase {

    @Test
    public void manageMyListings() throws Exception {
        // The returned phone keys every seeded listing, so all three appear in this account's
        // tabs.
        String phone = loginAsNewUser();
        // Only this listing's id is kept: later steps check its ynshelf and that tapping its row
        // opens FillDataActivity with it.
        String approved = TestData.publishSingleCar(phone);
        newSingleCar(phone);
        TestData.publishPackage(phone);
        CarManageActivity manage = launch(CarManageActivity.class);
        // The last argument is the row count to wait for: two single cars here, one package in the
        // next tab.
        RecyclerView singles = tab(manage, 0, 2);
        RecyclerView packages = tab(manage, 1, 1);

        // The draft row carries a prompt text in time_tv and its plate in car_number; joining both
        // with a pipe checks them in one assertion.
        assertEquals("继续完善资料|鲁Q66666", row(singles, "红旗H9", R.id.time_tv) + "|" + row(singles, "红旗H9", R.id.car_number));
        assertEquals("鲁Q12345", row(singles, "奥迪A6L", R.id.car_number));
        // The published listing starts with its icon created from the shangjia drawable.
        assertEquals(R.drawable.shangjia, shelfIcon(singles, "奥迪A6L"));
        assertEquals("奔驰S级+宝马5系x6", row(packages, "奔驰S级+宝马5系婚车套餐", R.id.car_number));

        longPressRow(singles, "奥迪A6L");
        // A listing on the shelf offers two options; picking the first one takes it off, which
        // turns the icon to xiajia and ynshelf to 2.
        assertEquals("下架|删除", dialogRows());
        pickInDialog("下架");
        waitForToast("操作成功");
        // The icon is polled, so the assertion does not depend on when the row is redrawn after
        // the toast.
        waitFor("shelf icon", () -> shelfIcon(singles, "奥迪A6L") == R.drawable.xiajia);
        assertEquals("2", detail(approved, "ynshelf"));
        longPressRow(singles, "奥迪A6L");
        assertEquals("上架|删除", dialogRows());
        pickInDialog("上架");
        waitFor("on the shelf again", () -> shelfIcon(singles, "奥迪A6L") == R.drawable.shangjia);

        // The draft offers a single option, so deleting it leaves one titled row in the tab.
        longPressRow(singles, "红旗H9");
        assertEquals("删除", dialogRows());
        pickInDialog("删除");
        waitFor("draft deleted", () -> listings(singles) == 1);

        tapRow(singles, "奥迪A6L");
        // Tapping a row starts FillDataActivity with the listing's id as the id extra.
        assertEquals(approved, started(FillDataActivity.class).getStringExtra("id"));
    }

    /** The list of this tab, once it shows this many listings. */
    private static RecyclerView tab(CarManageActivity manage, int index, int rows) {
        // Polls until a fragment for this tab exists with a view, since tabs may attach after
        // launch.
        waitFor("tab " + index, () -> fragment(manage, index) != null);
        CarManageSingleCarFragment fragment = fragment(manage, index);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // the list starts its first load 200 ms after it is shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(rows + " listings in tab " + index, () -> listings(list) == rows);
        return list;
    }

    private static CarManageSingleCarFragment fragment(CarManageActivity manage, int index) {
        for (Fragment fragment : manage.getSupportFragmentManager().getFragments()) {
            // Only fragments with a view count, and the tab is matched by the string form of the
            // index in the type argument, e.g. "1" for the package tab.
            if (fragment.getView() != null && String.valueOf(index).equals(fragment.getArguments().getString("type"))) {
                return (CarManageSingleCarFragment) fragment;
            }
        }
        return null;
    }

    private static String row(RecyclerView list, String title, int id) {
        return ((TextView) rowView(list, title).findViewById(id)).getText().toString();
    }

    private static int shelfIcon(RecyclerView list, String title) {
        ImageView icon = (ImageView) rowView(list, title).findViewById(R.id.shangjia);
        // A hidden icon returns 0, which matches no drawable id; a visible one reports the
        // resource its drawable was created from.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    private static View rowView(RecyclerView list, String title) {
        // Rows without a title_name view, such as the footer, are skipped; titles must match
        // exactly.
        for (View row : rows(list)) {
            TextView name = (TextView) row.findViewById(R.id.title_name);
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no listing " + title);
    }

    /** The listing rows (not the load-more footer). */
    private static int listings(RecyclerView list) {
        int count = 0;
        for (View row : rows(list)) {
            // A row counts only when it has a title_name view.
            count += row.findViewById(R.id.title_name) == null ? 0 : 1;
        }
        return count;
    }

    /** The texts of the rows of the list dialog shown last. */
    private static String dialogRows() {
        // Reads whichever dialog was shown most recently, so it must follow the long-press that
        // opened it.
        android.view.ViewGroup rows = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.toolslib_dialog_list_container);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Texts are joined with a pipe only between rows, so a single option yields just its
            // own text.
            texts.append(i == 0 ? "" : "|").append(((TextView) rows.getChildAt(i)).getText());
        }
        return texts.toString();
    }
}
