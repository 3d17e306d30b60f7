package com.solrebex.zfb.ui.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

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

    /** The listing as the server keeps it (index/getReleaseDetails). */
    static JSONObject detail(String id) {
        try {
            return new JSONObject(TestServer.post("index/getReleaseDetails", "releaseid", id)).getJSONObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row showing this text in a list (ListView or the rows of a dialog). */
    static void tapRow(View root, String text) {
        AbsListView list = find(root, AbsListView.class);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (hasText(row, text)) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
        } else {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.hasOnClickListeners()) {
                    view.performClick();
                    idle();
                    return;
                }
            }
        }
        fail("no row " + text);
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
