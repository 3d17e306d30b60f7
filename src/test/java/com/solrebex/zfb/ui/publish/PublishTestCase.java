/*
 * Moves between the publishing screens by hand: a screen the app starts is only recorded, opened
 * launches it and keeps the recorded intent in REQUESTS keyed by the new screen, and back later
 * delivers that screen's result to its parent under the same intent. So every screen passed to
 * back must have come from opened or openFrom, and each is handed back once. The other helpers
 * find rows in lists, recycler views and dialogs by their exact text, and read or create listings
 * on the test server.
 */
package com.solrebex.zfb.ui.publish;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.bean.RegionsBean;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Moves between the publishing screens as the system would: started intents, results, dialogs and list rows. */
abstract class PublishTestCase extends AppTestCase {

    /** The intent the app started last, which must be for this screen. */
    protected static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        // With nothing started the actual value is null, so the assertion fails naming the
        // expected class.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /**
     * One entry per screen opened through opened, removed again by back; it is static, so it is
     * shared by every test in the run.
     */
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    /** Opens the screen the app started last, which must be of this class. */
    static <T extends Activity> T opened(Class<T> type) {
        Intent request = started(type);
        // The screen gets a copy with the same extras, while the recorded intent itself is kept
        // for receiveResult, which matches a result to its start by intent.
        T screen = launch(type, new Intent(request));
        REQUESTS.put(screen, request);
        return screen;
    }

    /** Taps this view and opens the screen it starts. */
    static <T extends Activity> T openFrom(Activity parent, int id, Class<T> type) {
        click(parent, id);
        return opened(type);
    }

    /** Waits for the screen to finish and hands the result it set back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        waitFor(child.getClass().getSimpleName() + " finished", child::isFinishing);
        // The parent gets whatever code and data the child set before finishing.
        shadowOf(parent).receiveResult(REQUESTS.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A single car of this owner just published (releaseOne), nothing more filled in; returns its id. */
    static String newSingleCar(String phone) {
        // Greedy leading .* makes the pattern match the last "id" key in the answer, quoted or
        // not, and keep its value; from {"data":{"id":"12"}} it keeps 12. With no match,
        // replaceAll returns the whole answer unchanged.
        return TestServer.postAs(TestServer.token(phone), "release/releaseOne", "car", "红旗", "cartype", "H9", "color", "红色",
                "number", "4", "carnumber", "鲁Q66666", "content", "国产婚车", "city", "0539", "county", "371311")
                .replaceAll(".*\"id\"\\s*:\\s*\"?([^\",}]+).*", "$1");
    }

    /** What the brand picker hands back for a model: the brand and the model, each with its name in car. */
    static Intent brandPicked(String car, String model) {
        CarBrandBean brand = new CarBrandBean();
        brand.setCar(car);
        CarBrandBean type = new CarBrandBean();
        type.setCar(model);
        type.setCartype(model);
        return new Intent().putExtra("brand", brand).putExtra("type", type);
    }

    /** A region as the city picker hands it back. */
    static Intent region(String name, String citycode, String adcode) {
        RegionsBean bean = new RegionsBean();
        bean.setName(name);
        bean.setCitycode(citycode);
        bean.setAdcode(adcode);
        return new Intent().putExtra("city", bean);
    }

    /** These fields of the listing as the server keeps it (index/getReleaseDetails), joined with "|". */
    static String detail(String id, String... keys) throws Exception {
        // getString throws if a key is missing from the listing's data object.
        JSONObject data = new JSONObject(TestServer.post("index/getReleaseDetails", "releaseid", id)).getJSONObject("data");
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(values.length() == 0 ? "" : "|").append(data.getString(key));
        }
        return values.toString();
    }

    /** The screen once its loading view (shown while a VIEW_LOADING request runs) has gone. */
    static <T extends Activity> T loaded(T screen) {
        waitFor("loaded " + screen.getClass().getSimpleName(), () -> {
            View loading = screen.findViewById(R.id.toolslib_loading_view);
            // A screen without a loading view never counts as loaded, so waitFor keeps waiting.
            return loading != null && loading.getVisibility() == View.GONE;
        });
        return screen;
    }

    /** Taps the row showing this text in a ListView or RecyclerView, or the clickable view with it. */
    static void tapRow(View root, String text) {
        AbsListView list = root instanceof AbsListView ? (AbsListView) root : null;
        // Only an AbsListView is scanned by adapter position; for any other root, or a list with
        // no matching row, the text search below is used.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (hasText(row, text)) {
                // Position and id are both i, so the screen's item listener sees the same values a
                // real tap on that row would give.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        row(root, text).performClick();
        idle();
    }

    static void longPressRow(View root, String text) {
        row(root, text).performLongClick();
        idle();
    }

    /** A RecyclerView's row with this text (a footer: its own view), or else the clickable view with it. */
    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        if (root instanceof RecyclerView) {
            found.addAll(rows((RecyclerView) root));
        } else {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View row : found) {
            if (hasText(row, text)) {
                // A row that is neither clickable nor long-clickable is taken as a wrapper, and
                // its first child is tapped instead.
                return row.hasOnClickListeners() || row.isLongClickable() ? row : ((ViewGroup) row).getChildAt(0);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The rows of a RecyclerView as its adapter binds them. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder is created and bound for each position, so the rows carry the adapter's
            // listeners even when nothing is laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Taps the view that opens a ListDialog, then the row with this text. */
    static void pick(FragmentActivity activity, int id, String text) {
        click(activity, id);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The dialog fragment added last is taken to be the one the click just showed.
        tapRow(((DialogFragment) fragments.get(fragments.size() - 1)).getDialog().findViewById(R.id.listview), text);
    }

    /** Taps a row of the plain dialog shown last (MyListDialog). */
    static void pickInDialog(String text) {
        // A decor view is not a list, so tapRow finds the row by its text.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The right ("确定") button of the MyDialog shown last. */
    static void confirmDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before the button is pressed, so the wrong dialog fails instead
        // of being confirmed.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.toolslib_dialog_message)).getText().toString());
        dialog.findViewById(R.id.toolslib_dialog_right).performClick();
        idle();
    }

    /** Grants the picture permissions, taps the slot, chooses the gallery and hands back a picture file. */
    static void pickPhoto(Activity screen, int slot) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen, slot);
        pickInDialog("从相册选择");
        Intent gallery = nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        // A blank 64 by 48 PNG in the app's cache directory is the picture handed back through the
        // gallery's RESULT_OK.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /** Taps save until the upload is back: the screen then asks for the next picture (toast) or, with null, saves. */
    static void saveWhenUploaded(Activity screen, String toast) {
        waitFor("upload", () -> {
            // Clearing toasts each round means only this click's toast is compared; with null the
            // loop ends once a click shows no toast at all.
            ShadowToast.reset();
            click(screen, R.id.add_tv);
            return toast == null ? lastToast() == null : toast.equals(lastToast());
        });
    }

    /** FillDataActivity of this listing, once loaded. */
    static FillDataActivity open(String id) {
        return loaded(launch(FillDataActivity.class, new Intent().putExtra("id", id)));
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches loosely, so only a view whose whole text equals the wanted
            // text counts.
            if (text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
