/*
 * Drives FillDataActivity for a listing created by newSingleCar. Each test opens a part's screen
 * from the form, fills it, returns, and then checks the form's hint views and the fields the
 * server stored, read through detail(). Licence photos are picked one per slot and saved after
 * their upload. Their stored URLs are fetched back from TestServer to prove the files arrived. The
 * hint test reads four visibilities as a digit string, where 0 is VISIBLE and 4 is INVISIBLE.
 */
package com.solrebex.zfb.ui.publish;

import android.view.View;

import com.iningke.jinhun.R;
import com.solrebex.zfb.TestData;
import com.solrebex.zfb.TestServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing a listing and submitting it, with licence photos and the hints of its rows. */
public class FillDataTest extends PublishTestCase {

    @Test
    public void licencePhotosThenSubmit() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        // A fresh draft has no licence photos, so the licence hint is visible.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.auth_des_tv).getVisibility());

        AuthIdActivity auth = openFrom(fill, R.id.auth_ll, AuthIdActivity.class);
        // Saving before any pick shows the prompt for the first photo; each later save is given
        // the prompt expected next, or null after the last photo.
        click(auth, R.id.add_tv);
        assertEquals("请上传驾驶证正面", lastToast());
        pickPhoto(auth, R.id.iv_defalut_1);
        saveWhenUploaded(auth, "请上传行驶证正面");
        pickPhoto(auth, R.id.iv_defalut_2);
        saveWhenUploaded(auth, null);
        back(fill, auth);
        waitFor("licence hint hidden", () -> fill.findViewById(R.id.auth_des_tv).getVisibility() == View.INVISIBLE);

        // Each stored URL must start with the test server's base and return a non-empty body when
        // its path after that base is fetched.
        for (String key : new String[]{"licensepositive", "licensereverse"}) {
            String url = detail(id, key);
            assertTrue(url, url.startsWith(TestServer.start() + "/"));
            assertTrue(url, TestServer.get(url.substring(TestServer.start().length())).length() > 0);
        }
        click(fill, R.id.add_tv);
        waitForToast("已提交,等待审核");
        // Submitting sets the activity's result code to 400 and leaves the listing in state 2 with
        // ynshelf 1.
        assertEquals(400, shadowOf(fill).getResultCode());
        assertEquals("2|1", detail(id, "state", "ynshelf"));
    }

    @Test
    public void licencePhotosPickedOneAfterTheOther() throws Exception {
        String id = newSingleCar(loginAsNewUser());
        FillDataActivity fill = open(id);
        AuthIdActivity auth = openFrom(fill, R.id.auth_ll, AuthIdActivity.class);
        pickPhoto(auth, R.id.iv_defalut_1);
        pickPhoto(auth, R.id.iv_defalut_2); // before the front's upload is back
        saveWhenUploaded(auth, null);
        back(fill, auth);
        String front = detail(id, "licensepositive"), reverse = detail(id, "licensereverse");
        assertTrue(front, front.startsWith(TestServer.start() + "/"));
        // The two URLs must differ, so picking the second photo early does not reuse or overwrite
        // the front photo's URL.
        assertTrue(reverse, reverse.startsWith(TestServer.start() + "/") && !reverse.equals(front));
    }

    @Test
    public void hintsShowWhatIsMissingAndRowsFitTheKind() {
        String phone = loginAsNewUser();
        int[] hints = {R.id.price_tag_tv, R.id.image_des_tv, R.id.auth_des_tv, R.id.date_des_tv};
        // A draft shows all four hints (0000); a published single car hides only the price and
        // photo hints (4400).
        assertEquals("0000", hintsOf(open(newSingleCar(phone)), hints));
        FillDataActivity single = open(TestData.publishSingleCar(phone));
        assertEquals("4400", hintsOf(single, hints));
        // For a single car, the base and price rows start the single-car screens; for a package
        // below, they start the multi-car ones.
        click(single, R.id.base_ll);
        started(PublishSingleCarActivity.class);
        click(single, R.id.price_ll);
        started(PriceSingleCarActivity.class);

        FillDataActivity fleet = open(TestData.publishPackage(phone));
        // a package has no price of its own: its cars' prices are in the garage
        assertEquals("4400", hintsOf(fleet, hints));
        click(fleet, R.id.base_ll);
        started(PublishMutilCarActivity.class);
        click(fleet, R.id.price_ll);
        started(PriceMultiCarActivity.class);
    }

    private static String hintsOf(FillDataActivity fill, int... ids) {
        String visibility = "";
        for (int id : ids) {
            // Appends each visibility constant in the given order, e.g. INVISIBLE, INVISIBLE,
            // VISIBLE, VISIBLE gives 4400.
            visibility += fill.findViewById(id).getVisibility();
        }
        return visibility;
    }
}
