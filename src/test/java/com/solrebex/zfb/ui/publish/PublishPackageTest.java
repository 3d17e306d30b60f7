/*
 * Publishes a fleet package. One garage car is posted straight to the server, and a second is
 * added through AddCarActivity from the garage picker. The two become the first car and the follow
 * car on PublishMutilCarActivity. The city, area and brand pickers are answered with receiveResult
 * instead of running their screens. The package is read back through detail() with the id passed
 * to FillDataActivity. Other tests edit an existing package from the form and walk the prompts of
 * the package and add-car screens in order.
 */
package com.solrebex.zfb.ui.publish;

import android.support.v7.widget.RecyclerView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.ui.user.ChoseBrandListActivity;
import com.solrebex.zfb.ui.user.ChoseCityListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A fleet package from two cars of the owner's garage, one of them added on the way. */
public class PublishPackageTest extends PublishTestCase {

    @Test
    public void publishPackageFromGarage() throws Exception {
        String phone = loginAsNewUser();
        // Seeds one garage car as this user, so the garage list starts with one car.
        TestServer.postAs(TestServer.token(phone), "release/addGarage", "car", "宝马", "cartype", "5系", "color", "白色",
                "number", "4", "carnumber", "鲁Q55555", "baseprice", "500", "outdistanceprice", "5", "outtimeprice", "50");
        PublishMutilCarActivity publish = launch(PublishMutilCarActivity.class);

        CarCateActivity garage = openFrom(publish, R.id.main_car_tv, CarCateActivity.class);
        // The list holds one row more than it has cars; that extra row is the add row, tapped by
        // its title.
        RecyclerView cars = garageList(garage, 1);
        tapRow(cars, "+ 添加车辆");
        AddCarActivity add = opened(AddCarActivity.class);
        chooseBrand(add, "奔驰", "S级");
        assertEquals("奔驰S级", text(add, R.id.car_band_tv));
        pick(add, R.id.car_color_tv, "红色");
        pick(add, R.id.car_people_num, "4");
        // The plate is typed in lower case, and the final check expects it stored as 鲁Q88888.
        type(add, R.id.car_number_et, "鲁q88888");
        type(add, R.id.base_price, "1200");
        type(add, R.id.outdistance_price, "10");
        type(add, R.id.outtime_price, "100");
        click(add, R.id.add_tv);
        back(garage, add);
        // Waiting for two cars ensures the new car is listed before its row is tapped.
        garageList(garage, 2);
        tapRow(cars, "奔驰S级");
        back(publish, garage);
        assertEquals("奔驰S级", text(publish, R.id.main_car_tv));

        garage = openFrom(publish, R.id.follow_car_tv, CarCateActivity.class);
        tapRow(garageList(garage, 2), "宝马5系");
        back(publish, garage);
        pick(publish, R.id.follow_car_num, "6");
        type(publish, R.id.car_description_et, "奔驰头车,宝马跟车");
        click(publish, R.id.city_tv);
        // City and then area are answered in order, and the area's code 371312 is what ends up in
        // adcode.
        shadowOf(publish).receiveResult(started(ChoseCityListActivity.class), 400, region("临沂市", "0539", "371300"));
        click(publish, R.id.area_tv);
        shadowOf(publish).receiveResult(started(ChoseCityListActivity.class), 400, region("河东区", "0539", "371312"));
        click(publish, R.id.add_tv);
        // Publishing finishes this screen after starting FillDataActivity, whose id extra is read
        // below.
        waitFor("fill data screen", publish::isFinishing);

        // Type 1 marks a package; the first car, the follow car and the follow count come from the
        // picks above.
        assertEquals("1|奔驰|S级|鲁Q88888|宝马|5系|6|371312", detail(started(FillDataActivity.class).getStringExtra("id"), "type",
                "firstcar", "firstcartype", "firstcarnumber", "othercar", "othercartype", "maxothernumber", "adcode"));
    }

    @Test
    public void editPackageFromFillData() throws Exception {
        String id = TestData.publishPackage(loginAsNewUser());
        FillDataActivity fill = open(id);
        PublishMutilCarActivity edit = openFrom(fill, R.id.base_ll, PublishMutilCarActivity.class);
        // Opened from the form, the screen shows its edit title and save button and is prefilled
        // with the package's first car and follow count.
        assertEquals("修改车队套餐|保存|奔驰S级|6", String.join("|", text(edit, com.solrebex.basicres.R.id.top_title),
                text(edit, R.id.add_tv), text(edit, R.id.main_car_tv), text(edit, R.id.follow_car_num)));
        pick(edit, R.id.follow_car_num, "3");
        click(edit, R.id.add_tv);
        back(fill, edit);
        assertEquals("3", detail(id, "maxothernumber"));
    }

    @Test
    public void packageAndGarageCarChecks() {
        PublishMutilCarActivity publish = launch(PublishMutilCarActivity.class);
        assertEquals("发布车队套餐", text(publish, com.solrebex.basicres.R.id.top_title));
        click(publish, R.id.add_tv);
        assertEquals("请选择头车车型", lastToast());
        click(publish, R.id.area_tv);
        assertEquals("请选择城市", lastToast());

        AddCarActivity add = launch(AddCarActivity.class);
        String[] toasts = {"请选择品牌型号", "请选择颜色", "请选择车载人数", "请填写车牌号", "请输入正确的车牌号", "请输入基础价格",
                "基础价格必须大于0", "请输入超出每十公里价格", "请输入超出每一小时价格"};
        // fills[i] runs after toasts[i] is seen and fixes only that field, so the next save shows
        // the next prompt; e.g. a six-character plate is refused and a seven-character one passes.
        // The last entry is null because no further prompt is checked.
        Runnable[] fills = {() -> chooseBrand(add, "宝马", "7系"), () -> pick(add, R.id.car_color_tv, "银色"),
                () -> pick(add, R.id.car_people_num, "2"),
                () -> type(add, R.id.car_number_et, "鲁Q1234"), () -> type(add, R.id.car_number_et, "鲁Q12345"),
                () -> type(add, R.id.base_price, "0"), () -> type(add, R.id.base_price, "300"),
                () -> type(add, R.id.outdistance_price, "0"), null};
        for (int i = 0; i < toasts.length; i++) {
            click(add, R.id.add_tv);
            assertEquals(toasts[i], lastToast());
            if (fills[i] != null) {
                fills[i].run();
            }
        }
    }

    private static void chooseBrand(AddCarActivity add, String car, String model) {
        click(add, R.id.car_band_tv);
        // The brand screen is only checked as started; its result is fed back with code 400, and
        // idle() lets the screen apply it.
        shadowOf(add).receiveResult(started(ChoseBrandListActivity.class), 400, brandPicked(car, model));
        idle();
    }

    /** The garage list once it shows this many cars (the footer row comes on top). */
    private static RecyclerView garageList(CarCateActivity garage, int cars) {
        RecyclerView list = (RecyclerView) garage.findViewById(R.id.recyclerView);
        // The item count includes the extra add row, hence cars + 1.
        waitFor(cars + " garage cars", () -> list.getAdapter().getItemCount() == cars + 1);
        return list;
    }
}
