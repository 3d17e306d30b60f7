/*
 * Fills a new user's cart through the test server with one single car and one package, then opens
 * CarActivity and checks each row's text, the summed deposit and balance, edit mode's delete
 * button, removal on the server, and what checkout hands to CheckOrder2Activity. The cart is
 * loaded asynchronously, so the test awaits the row count before reading rows and after deleting.
 */
package com.solrebex.zfb.ui.browse;

import android.view.View;
import android.widget.ListView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.detail.CarActivity;
import com.solrebex.zfb.ui.detail.GouwucheBean;
import com.solrebex.zfb.ui.order.CheckOrder2Activity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart: its rows and sums, edit mode, delete, check out. */
public class CartTest extends BrowseTestCase {

    /**
     * Renders row i fresh from the adapter and flattens its texts with BrowseTestCase.texts.
     */
    static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void cart() {
        String owner = registerOnServer();
        String car = TestData.publishSingleCar(owner);
        String fleet = TestData.publishPackage(owner);
        String token = TestServer.token(loginAsNewUser());
        String day = format(daysAhead(30));
        // The single car at 6 h and 80 km as head car shows deposit 604.5 and balance 1410.5, the
        // 2015 total split 30/70 as DetailTest traces.
        TestServer.postAs(token, "catOrder/addToCart", "releaseId", car, "type", "2", "useTime", "6", "useDistance", "80",
                "purpose", "1", "marriageDate", day, "catType", "1");
        // The package with 3 follow cars at 4 h and 50 km: 1000 + 3 x 500 = 2500, deposit 750,
        // balance 1750.
        TestServer.postAs(token, "catOrder/addToCart", "releaseId", fleet, "type", "2", "useTime", "4", "useDistance", "50",
                "otherNumber", "3", "marriageDate", day, "catType", "1");

        CarActivity cart = launch(CarActivity.class);
        View screen = cart.getWindow().getDecorView();
        ListView list = cart.findViewById(R.id.listView);
        await("cart", () -> list.getAdapter().getCount() == 2);
        assertEquals("头车|奥迪A6L|6小时80公里|定金:604.5    余款:1410.5|", row(list, 0));
        assertEquals("套餐|奔驰S级+宝马5系婚车套餐|4小时50公里|定金:750.0    余款:1750.0|", row(list, 1));
        // Sums of both rows: deposits 604.5 + 750 = 1354.5 and balances 1410.5 + 1750 = 3160.5.
        assertEquals("1354.5元 3160.5元", text(screen, R.id.price1Text) + " " + text(screen, R.id.price2Text));

        // The top-right button toggles edit mode, and the row delete buttons show only while it is
        // on.
        tap(screen, com.solrebex.basicres.R.id.top_right);
        assertEquals("完成", text(screen, com.solrebex.basicres.R.id.top_right));
        // A freshly built row reflects the current edit state.
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(shown(first, R.id.shanchuBtn));
        tap(first, R.id.shanchuBtn);
        waitForToast("删除成功");
        await("deleted", () -> list.getAdapter().getCount() == 1);
        // Only the package remains, so the sums are its own 750 and 1750.
        assertEquals("750.0元 1750.0元", text(screen, R.id.price1Text) + " " + text(screen, R.id.price2Text));
        // The car's releaseId is gone from the server's cart list; the match depends on the
        // server's JSON spacing.
        assertTrue(!TestServer.postAs(token, "catOrder/cartLsit").contains("\"releaseId\": \"" + car + "\""));
        tap(screen, com.solrebex.basicres.R.id.top_right);
        assertEquals("编辑", text(screen, com.solrebex.basicres.R.id.top_right));
        // Leaving edit mode hides the delete button again.
        assertTrue(!shown(list.getAdapter().getView(0, null, list), R.id.shanchuBtn));

        // Checkout hands the remaining item, with its follow-car count, to CheckOrder2Activity.
        tap(screen, R.id.jiesuanBtn);
        @SuppressWarnings("unchecked")
        List<GouwucheBean> bought = (List<GouwucheBean>) started(CheckOrder2Activity.class).getBundleExtra("data").getSerializable("bean");
        assertEquals(1, bought.size());
        assertEquals("奔驰S级+宝马5系婚车套餐 3", bought.get(0).getCar() + " " + bought.get(0).getOtherNumber());
    }
}
