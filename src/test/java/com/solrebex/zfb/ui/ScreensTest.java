/*
 * Opens every activity the app's package declares, and each listed fragment inside
 * ContainerActivity, collecting failures instead of stopping at the first, so one run reports
 * every broken screen. open builds each activity with the intent that extras prepares, idles the
 * main looper, checks that a container shows a fragment view, then tears the activity down; any
 * Throwable is recorded with a shortened stack trace. The single test asserts at the end that the
 * collected list is empty, with all entries joined into the failure message.
 */
package com.solrebex.zfb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.ContainerActivity;
import com.solrebex.toolslibrary.library.update.ApkUpdate;
import com.solrebex.toolslibrary.utils.DateUtils;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.bean.OrderBean;
import com.solrebex.zfb.bean.OrderDto;
import com.solrebex.zfb.bean.SignCarDetailBean;
import com.solrebex.zfb.bean.SystemBean;
import com.solrebex.zfb.ui.detail.GouwucheBean;
import com.solrebex.zfb.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Every screen the manifest declares, and every fragment, inflates and binds its views. */
public class ScreensTest extends AppTestCase {

    /**
     * Class names relative to the ui package; everyScreenOpens adds that prefix before passing
     * each one as ContainerActivity.EXTRA_FRAGMENT.
     */
    private static final String[] FRAGMENTS = {"search.SearchFragment", "order.OrderItemFragment", "order.OrderFragment",
            "mine.MineFragment", "mine.CarManageSingleCarFragment", "mine.WithdrawCashHistoryFragment",
            "mine.CollectionFragment", "mine.CarFragment", "home.HomeFragment", "home.HomeSpecialPriceItemFragment",
            "home.HomeSpeacilPriceFragment", "system.SystemNotifyFragment"};

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every run.
     */
    private final List<String> failures = new ArrayList<>();

    private void open(String name, Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setClassName points the intent's component at this class in the app's package, as
            // the system would when starting it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type,
                    intent.setClassName("com.iningke.jinhun", name)).setup();
            // Runs tasks posted up to 500 ms ahead, so delayed work done at start-up has run
            // before the view checks.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            if (controller.get() instanceof ContainerActivity) {
                Fragment shown = ((ContainerActivity) controller.get()).getSupportFragmentManager().findFragmentById(R.id.toolslib_container);
                // Null means no fragment was added to the container, or its view was never
                // created.
                if (shown == null || shown.getView() == null) {
                    failures.add(intent.getStringExtra(ContainerActivity.EXTRA_FRAGMENT) + " shows no view");
                }
            }
            // Teardown sits inside the try, so a screen that throws while pausing, stopping or
            // being destroyed is recorded too.
            controller.pause().stop().destroy();
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            String text = trace.toString();
            // Keeps at most 1500 characters of each trace; a 4000-character trace is cut to its
            // first 1500, and a 900-character one is kept whole.
            failures.add(name + " " + intent.getExtras() + ": " + text.substring(0, Math.min(1500, text.length())));
        }
    }

    /** The least a screen that shows a given item is started with: that item, empty but for the date it reads. */
    private static Intent extras(String screen) {
        // Keyed by simple class name; any screen not listed gets an intent with no extras.
        Intent intent = new Intent();
        switch (screen) {
            case "PriceMultiCarActivity":
            case "ImageSingleCarActivity":
            case "ChoseDateActivity":
            case "PriceSingleCarActivity":
            case "AuthIdActivity":
                return intent.putExtra("bean", new CarDetailBean());
            case "EditCarPriceActivity":
                return intent.putExtra("bean", new CarBean());
            case "OrderDetailMapActivity":
                return intent.putExtra("bean", new OrderBean());
            case "SystemNotifyDetailActivity":
                return intent.putExtra("bean", new SystemBean());
            case "CheckOrderActivity":
                OrderDto dto = new OrderDto();
                dto.setTime(DateUtils.getTommorDate());
                dto.setCarDetailBean(new SignCarDetailBean());
                return intent.putExtra("dto", dto);
            case "CheckOrder2Activity":
                GouwucheBean item = new GouwucheBean();
                // 86400000 ms is one day, so the wedding date is the epoch milliseconds of this
                // time tomorrow, written as a string.
                item.setMarriageDate(String.valueOf(System.currentTimeMillis() + 86400000L));
                Bundle data = new Bundle();
                // A one-item list under "bean" inside a Bundle stored under "data", the same shape
                // CartTest reads back from CheckOrder2Activity.
                data.putSerializable("bean", new ArrayList<>(Collections.singletonList(item)));
                return intent.putExtra("data", data);
            case "UpdateActivity":
                return intent.putExtra("apkUpdate", new ApkUpdate());
            default:
                return intent;
        }
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // GET_ACTIVITIES fills in the activities array from the app's manifest.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.iningke.jinhun", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // ContainerActivity is skipped here because with no fragment extra it has nothing to
            // show; the loop below opens it once per fragment.
            if (!info.name.equals(ContainerActivity.class.getName())) {
                // The text after the last dot is the simple name, so "a.b.UpdateActivity" looks up
                // "UpdateActivity".
                open(info.name, extras(info.name.substring(info.name.lastIndexOf('.') + 1)));
            }
        }
        for (String fragment : FRAGMENTS) {
            open(ContainerActivity.class.getName(), new Intent().putExtra(ContainerActivity.EXTRA_FRAGMENT,
                    "com.solrebex.zfb.ui." + fragment));
        }
        // Every failure is in the message, separated by blank lines, and the count must be zero.
        assertEquals(String.join("\n\n", failures), 0, failures.size());
    }
}
