/*
 * Checks each part screen that FillDataActivity opens for a listing: car photos, rentable days and
 * prices, for a single car and for a package. Flow tests open a screen from the form, fill it,
 * return, and wait for the form's hint to turn INVISIBLE. Then they read the stored fields with
 * detail(). Check tests launch a screen directly with a CarDetailBean or CarBean in the bean extra
 * and walk its prompts in order, where each save names the first thing still missing. Photo tests
 * also pick every slot before any upload returns, to show that each slot keeps its own URL.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.bean.CarDetailBean;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts of a listing opened from FillDataActivity: car photos, rentable days, prices. */
public class ListingPartsTest extends PublishTestCase {

    @Test
    public void carPhotosOfSingleCar() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        ImageSingleCarActivity photos = openFrom(fill, R.id.image_ll, ImageSingleCarActivity.class);
        assertEquals("请上传车辆照片：前45度角、后45度角、车侧面和车内饰各一张", text(photos, R.id.description_tv));
        // slots and next line up: after saving slot i, the prompt next[i] names the following
        // photo, and null follows the fourth.
        int[] slots = {R.id.upload_1, R.id.upload_2, R.id.upload_3, R.id.update_4};
        String[] next = {"请上传后45度角图片", "请上传车侧面图片", "请上传车内饰图片", null};
        click(photos, R.id.add_tv);
        // With nothing picked, saving asks for the first slot's photo.
        assertEquals("请上传前45度角图片", lastToast());
        for (int i = 0; i < slots.length; i++) {
            pickPhoto(photos, slots[i]);
            saveWhenUploaded(photos, next[i]);
        }
        back(fill, photos);
        waitFor("photo hint hidden", () -> fill.findViewById(R.id.image_des_tv).getVisibility() == View.INVISIBLE);
        // The four slots are stored as image1, image2, image3 and interior, in that order.
        for (String key : new String[]{"image1", "image2", "image3", "interior"}) {
            assertTrue(key, detail(id, key).startsWith(TestServer.start() + "/"));
        }
    }

    @Test
    public void carPhotosPickedOneAfterTheOther() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        ImageSingleCarActivity photos = openFrom(fill, R.id.image_ll, ImageSingleCarActivity.class);
        for (int slot : new int[]{R.id.upload_1, R.id.upload_2, R.id.upload_3, R.id.update_4}) {
            pickPhoto(photos, slot); // each before the previous upload is back
        }
        saveWhenUploaded(photos, null);
        back(fill, photos);
        Set<String> urls = new HashSet<>();
        for (String key : new String[]{"image1", "image2", "image3", "interior"}) {
            String url = detail(id, key);
            assertTrue(key, url.startsWith(TestServer.start() + "/"));
            urls.add(url);
        }
        // Four distinct URLs show that no upload result landed in another slot.
        assertEquals(4, urls.size());
    }

    @Test
    public void photoChecksOfFleetLayoutCountSavedPhotos() {
        CarDetailBean fleet = new CarDetailBean();
        // Type 1 switches the screen to its fleet layout, which has its own description and
        // prompts.
        fleet.setType(1);
        ImageSingleCarActivity photos = launch(ImageSingleCarActivity.class, new Intent().putExtra("bean", fleet));
        assertEquals("请上传车队照片：三张车队照片和一张头车内饰", text(photos, R.id.description_tv));
        click(photos, R.id.add_tv);
        assertEquals("请上传车队图片", lastToast());
        // The checks count the images already in the bean: with three set, the next prompt moves
        // on to the interior photo.
        fleet.setImage1("http://x/1.jpg");
        fleet.setImage2("http://x/2.jpg");
        fleet.setImage3("http://x/3.jpg");
        // Relaunched so that the screen receives the bean with its three images set.
        photos = launch(ImageSingleCarActivity.class, new Intent().putExtra("bean", fleet));
        click(photos, R.id.add_tv);
        assertEquals("请上传头车内饰图片", lastToast());
    }

    @Test
    public void rentableDays() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        ChoseDateActivity date = openFrom(fill, R.id.date_ll, ChoseDateActivity.class);
        click(date, R.id.save_tv);
        assertEquals("请选择可租日期", lastToast());
        // Picking a range marks the date field selected, and saving then goes through.
        pick(date, R.id.date_tv, "周六到周日(2天)");
        assertTrue(date.findViewById(R.id.date_tv).isSelected());
        click(date, R.id.save_tv);
        back(fill, date);
        waitFor("date hint hidden", () -> fill.findViewById(R.id.date_des_tv).getVisibility() == View.INVISIBLE);
        // The picked label is stored verbatim in the time field.
        assertEquals("周六到周日(2天)", detail(id, "time"));
    }

    @Test
    public void singleCarPricesAfterFeeNotice() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        PriceSingleCarActivity price = openFrom(fill, R.id.price_ll, PriceSingleCarActivity.class);
        // The single-car block is visible here and GONE in EditCarPriceActivity below.
        assertEquals(View.VISIBLE, price.findViewById(R.id.is_signglcar_ll).getVisibility());
        String[] values = {"900", "300", "200", "8", "120"};
        int[] ids = {R.id.base_price, R.id.header_price, R.id.camera_price, R.id.outdistance_price, R.id.outtime_price};
        for (int i = 0; i < ids.length; i++) {
            type(price, ids[i], values[i]);
        }
        click(price, R.id.add_tv);
        // Saving shows a fee notice, which must be confirmed before the prices are stored.
        confirmDialog("交易成功后，平台收取10%的费用");
        back(fill, price);
        waitFor("price hint hidden", () -> fill.findViewById(R.id.price_tag_tv).getVisibility() == View.INVISIBLE);
        // Prices come back as decimals, e.g. a typed 900 is stored as 900.0.
        assertEquals("900.0|300.0|200.0|8.0|120.0", detail(id, "baseprice", "firstprice", "photoprice", "outdistanceprice", "outtimeprice"));
    }

    @Test
    public void priceChecks() {
        PriceSingleCarActivity price = launch(PriceSingleCarActivity.class, new Intent().putExtra("bean", new CarDetailBean()));
        // Traced: an empty base price is refused, then 0. With 800 the header fee is asked for
        // next. Typing 0 into the header, camera and per-distance fees each moves on to the
        // following prompt, so those fields accept 0.
        int[] ids = {R.id.base_price, R.id.base_price, R.id.base_price, R.id.header_price, R.id.camera_price, R.id.outdistance_price};
        String[] values = {"", "0", "800", "0", "0", "0"};
        String[] toasts = {"请输入基础价格", "基础价格必须大于0", "请输入头车附加费用", "请输入摄像车附加费用", "请输入超出每十公里价格", "请输入超出每一小时价格"};
        for (int i = 0; i < ids.length; i++) {
            type(price, ids[i], values[i]);
            click(price, R.id.add_tv);
            assertEquals(toasts[i], lastToast());
        }

        CarBean car = new CarBean();
        car.setBaseprice("500");
        car.setOutdistanceprice("5");
        car.setOuttimeprice("50");
        // EditCarPriceActivity takes a CarBean and prefills the car's base price, e.g. 500 here.
        EditCarPriceActivity edit = launch(EditCarPriceActivity.class, new Intent().putExtra("bean", car));
        assertEquals(View.GONE, edit.findViewById(R.id.is_signglcar_ll).getVisibility());
        assertEquals("500", text(edit, R.id.base_price));
        type(edit, R.id.base_price, "0");
        click(edit, R.id.add_tv);
        assertEquals("基础价格必须大于0", lastToast());
        type(edit, R.id.base_price, "600");
        // With a valid base price, clearing the hourly field makes it the first missing value.
        type(edit, R.id.outtime_price, "");
        click(edit, R.id.add_tv);
        assertEquals("请输入超出每一小时价格", lastToast());
    }

    @Test
    public void fleetPricesPerGarageCar() throws Exception {
        String phone = loginAsNewUser();
        FillDataActivity fill = open(TestData.publishPackage(phone));
        // Each garage car of the package is one row: row 0 carries the header tag and row 1 the
        // follow tag.
        PriceMultiCarActivity prices = loaded(openFrom(fill, R.id.price_ll, PriceMultiCarActivity.class));
        ViewGroup rows = (ViewGroup) prices.findViewById(R.id.recyclerView);
        assertEquals("奔驰S级|基础价: 1000元 (含4小时50公里)|10|100", rowText(rows.getChildAt(0), R.id.car_name, R.id.base_price,
                R.id.car_people_num, R.id.car_number));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.header_tag).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.floow_tag).getVisibility());
        // Choosing row 1 opens EditCarPriceActivity prefilled with that car's base price of 500.
        rows.getChildAt(1).findViewById(R.id.car_chose).performClick();
        EditCarPriceActivity edit = opened(EditCarPriceActivity.class);
        assertEquals("500", text(edit, R.id.base_price));
        type(edit, R.id.base_price, "650");
        click(edit, R.id.add_tv);
        confirmDialog("交易成功后，平台收取10%的费用");
        back(prices, edit);
        // The list reloads after the edit returns, so row 1's new base price is polled.
        waitFor("reloaded", () -> rowText(rows.getChildAt(1), R.id.base_price).equals("基础价: 650元 (含4小时50公里)"));
        // By now the result code is 400; saving afterwards only finishes the screen.
        assertEquals(400, shadowOf(prices).getResultCode());
        click(prices, R.id.add_tv);
        assertTrue(prices.isFinishing());
    }

    private static String rowText(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The texts are joined with pipes in the order the ids are given.
            texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }
}
