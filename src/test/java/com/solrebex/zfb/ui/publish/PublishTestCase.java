package com.solrebex.zfb.ui.publish;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Moves between the publishing screens as the system would: started intents, results, dialogs and list rows. */
abstract class PublishTestCase extends AppTestCase {

    /** The intent the app started last, which must be for this screen. */
    static Intent started(Class<?> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void returnResult(Activity parent, Intent request, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** A single car of this owner just published (releaseOne), nothing more filled in; returns its id. */
    static String newSingleCar(String phone) {
        return TestServer.postAs(TestServer.token(phone), "release/releaseOne", "car", "红旗", "cartype", "H9", "color", "红色",
                "number", "4", "carnumber", "鲁Q66666", "content", "国产婚车", "city", "0539", "county", "371311")
                .replaceAll(".*\"id\"\\s*:\\s*\"?([^\",}]+).*", "$1");
    }

    /** The listing as the server keeps it (index/getReleaseDetails). */
    static JSONObject detail(String id) {
        try {
            return new JSONObject(TestServer.post("index/getReleaseDetails", "releaseid", id)).getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen once its loading view (shown while a VIEW_LOADING request runs) has gone. */
    static <T extends Activity> T loaded(T screen) {
        waitFor("loaded " + screen.getClass().getSimpleName(), () -> {
            View loading = screen.findViewById(R.id.toolslib_loading_view);
            return loading != null && loading.getVisibility() == View.GONE;
        });
        return screen;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row showing this text in a list (ListView, RecyclerView, or the rows of a dialog). */
    static void tapRow(View root, String text) {
        View row = row(root, text);
        if (row != null) {
            row.performClick();
            idle();
        }
    }

    /** Long-presses the row showing this text in a RecyclerView. */
    static void longPressRow(View root, String text) {
        row(root, text).performLongClick();
        idle();
    }

    private static View row(View root, String text) {
        AbsListView list = find(root, AbsListView.class);
        RecyclerView recycler = find(root, RecyclerView.class);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (hasText(row, text)) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    idle();
                    return null;
                }
            }
        } else if (recycler != null) {
            RecyclerView.Adapter adapter = recycler.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (hasText(holder.itemView, text)) {
                    return holder.itemView.hasOnClickListeners() || holder.itemView.isLongClickable()
                            ? holder.itemView : ((ViewGroup) holder.itemView).getChildAt(0);
                }
            }
        } else {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.hasOnClickListeners()) {
                    return view;
                }
            }
        }
        fail("no row " + text);
        return null;
    }

    /** Taps a row of the ListDialog the screen shows last. */
    static void pickInListDialog(FragmentActivity activity, String text) {
        DialogFragment dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                dialog = (DialogFragment) fragment;
            }
        }
        if (dialog == null) {
            fail("no list dialog");
        }
        tapRow(dialog.getDialog().getWindow().getDecorView(), text);
    }

    /** Taps a row of the plain dialog shown last (MyListDialog). */
    static void pickInDialog(String text) {
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The right ("确定") button of the MyDialog shown last. */
    static void confirmDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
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
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    /**
     * Taps the save button until the upload has come back: the screen then asks for the next picture (toast),
     * or, with null, its checks pass and it saves.
     */
    static void saveWhenUploaded(Activity screen, String toast) {
        waitFor("upload", () -> {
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
            if (text.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
