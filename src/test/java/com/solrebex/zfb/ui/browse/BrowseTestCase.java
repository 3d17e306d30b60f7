/*
 * Shared helpers for the browse tests: server-side set-up (inCity moves a listing, city and
 * useCity build and save the app's RegionsBean) and view-tree helpers that find, read and tap
 * views as a user would. first is a depth-first search that find, tapText and tapDay build on;
 * texts flattens a subtree's TextView texts into a '|'-separated string that tapText and pick
 * match against. The dialog helpers act on the dialog shown last, so a test must open the dialog
 * it wants just before calling them.
 */
package com.solrebex.zfb.ui.browse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;
import com.solrebex.zfb.bean.RegionsBean;
import com.solrebex.zfb.utils.Utils;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Browsing tests' set-up and the ways a user reaches views: each class keeps its listings in a city of its own. */
abstract class BrowseTestCase extends AppTestCase {

    /** Moves a published listing into this city and district, with any other fields (name, value, ...) changed. */
    static String inCity(String owner, String id, String city, String county, String... fields) {
        // A flat list of name/value pairs: the six fixed entries first, then the caller's fields;
        // fields ("name", "X") give an eight-entry form.
        String[] form = new String[fields.length + 6];
        System.arraycopy(new String[]{"releaseid", id, "city", city, "county", county}, 0, form, 0, 6);
        System.arraycopy(fields, 0, form, 6, fields.length);
        // Posted with the owner's token, as the owner editing the listing.
        TestServer.postAs(TestServer.token(owner), "release/perfectInformation", form);
        // Returns the id unchanged, so a call can wrap the id it moves.
        return id;
    }

    static RegionsBean city(String name, String code) {
        RegionsBean city = new RegionsBean();
        city.setName(name);
        city.setCitycode(code);
        return city;
    }

    /** Saves the app's city, as the city change does. */
    static void useCity(String name, String code) {
        Utils.saveCityLocation(city(name, code));
    }

    static boolean shown(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static View child(View group, int index) {
        return ((ViewGroup) group).getChildAt(index);
    }

    static int count(View group) {
        return ((ViewGroup) group).getChildCount();
    }

    /** The drawable resource an ImageView shows. */
    static int icon(View root, int id) {
        // The resource id Robolectric recorded when the drawable was created, so it only works for
        // drawables loaded from a resource.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The texts of all TextViews under this view, each followed by '|'. */
    static String texts(View view) {
        // Buttons and other TextView subclasses count as text; a TextView is not a ViewGroup, so
        // nothing below it is searched.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof in the loop condition makes any other leaf view give an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** Taps the first view showing just this text that reacts to taps. */
    static void tapText(View root, String text) {
        // Matching text + "|" exactly means the subtree holds one TextView with this text; a row
        // reading "A|B|" does not match "A".
        first(root, v -> texts(v).equals(text + "|") && v.hasOnClickListeners()).performClick();
        idle();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Taps the row showing this text in the list of the dialog shown last (ListDialog, BottomListDialog). */
    static void pick(String text) {
        // The first ListView found depth first in the dialog's window.
        ListView list = find(dialog(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from the screen;
            // startsWith matches a row by its first text, so "6小时" matches a row that also has
            // further texts.
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).startsWith(text + "|")) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no row's first text matches.
        fail("no row " + text);
    }

    /** Taps a day in the calendar of the dialog shown last, paging on to its month. */
    static void tapDay(Calendar day) {
        // The calendar library's month is 1-based while java.util.Calendar's is 0-based, hence the
        // +1; the key is compared with the tags on the CalendarView's cell views.
        com.haibin.calendarview.Calendar key = new com.haibin.calendarview.Calendar();
        key.setYear(day.get(Calendar.YEAR));
        key.setMonth(day.get(Calendar.MONTH) + 1);
        key.setDay(day.get(Calendar.DAY_OF_MONTH));
        View cell = first(find(dialog(), CalendarView.class), v -> key.equals(v.getTag()));
        // At most 36 taps on the next-month arrow, three years of months, stopping as soon as the
        // day's cell appears.
        for (int i = 0; cell == null && i < 36; i++) { // a later month: page on as a user does
            tap(dialog(), com.solrebex.basicres.R.id.top_iv_right);
            cell = first(find(dialog(), CalendarView.class), v -> key.equals(v.getTag()));
        }
        assertNotNull("day shown " + key, cell);
        cell.performClick();
        idle();
    }

    static Calendar daysAhead(int days) {
        // Today plus the given days in the default time zone; 0 gives today and negative values go
        // back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    static String format(Calendar day) {
        // Gives the "yyyy-MM-dd" form the screens display and send.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    static <V> V find(View view, Class<V> type) {
        // Class.cast passes null through, so find returns null when no view of that type exists.
        return type.cast(first(view, type::isInstance));
    }

    /** The first view in this tree, depth first, that meets the test; null if none. */
    static View first(View view, Predicate<View> test) {
        // The root is tested first, so a matching root is returned before any child.
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < count(view); i++) {
            View found = first(child(view, i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
