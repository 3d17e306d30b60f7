/*
 * Shared steps of the account tests: before each test RxJava's computation scheduler is swapped
 * for LOOPER_CLOCK and restored after, so SMS countdowns run on the main looper and its clock. The
 * other helpers request SMS codes, expect toasts, hand results back by request code, find started
 * screens and rows, and ask the test server about users.
 */
package com.solrebex.zfb.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.AppTestCase;
import com.solrebex.zfb.TestServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests. */
abstract class AccountTestCase extends AppTestCase {

    /** RxJava's timers (the SMS countdown's interval) on the main looper and its clock, which a test advances itself. */
    private static final Scheduler LOOPER_CLOCK = new Scheduler() {
        @Override
        public Worker createWorker() {
            // Each worker wraps its own main-thread worker, so disposing one cancels only the
            // tasks it scheduled.
            Worker main = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    // The delay is kept as given, so a task fires only when the test advances the
                    // looper's clock that far.
                    return main.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    // now() reads the same uptime clock the looper uses, so intervals measure
                    // elapsed time in the test's clock rather than wall time.
                    return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
                }

                @Override
                public void dispose() {
                    main.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return main.isDisposed();
                }
            };
        }
    };

    @Before
    public void timersOnLooperClock() {
        // The default scheduler is ignored; every use of the computation scheduler, which RxJava's
        // timed operators use by default, gets LOOPER_CLOCK.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> LOOPER_CLOCK);
    }

    @After
    public void realTimers() {
        // A null handler restores RxJava's own computation scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /** Taps the button and waits for the SMS code the server sent to this phone. */
    static String requestCode(Activity activity, int button, String phone) {
        // Clearing old toasts first means an earlier success toast can't satisfy the wait.
        ShadowToast.reset();
        click(activity, button);
        waitForToast("验证码发送成功");
        return TestServer.smsCodeOf(phone);
    }

    /** A code that is not this one. */
    static String wrong(String code) {
        // Always differs from the given code: "000000" gives "000001", anything else gives
        // "000000".
        return code.equals("000000") ? "000001" : "000000";
    }

    /** Clicks, then expects this toast (a check of the screen, or the server's answer). */
    static void clickExpecting(Activity activity, int id, String toast) {
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
    }

    /** The request the screen made last for a result, which must be for this screen. */
    static ShadowActivity.IntentForResult startedFor(Activity parent, Class<?> type) {
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), request == null ? null : request.intent.getComponent().getClassName());
        return request;
    }

    /**
     * Hands the result the finished screen set back to the screen that asked for it, by its own request code
     * (receiveResult finds the code by intent, and the brand picker's two levels have equal intents).
     */
    static void returnResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        // Calling onActivityResult with the request's own code avoids matching by intent.
        shadowOf(parent).callOnActivityResult(request.requestCode, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle();
    }

    /** The start of this screen, skipping others the app started meanwhile (the main screen's update check). */
    protected static Intent started(Class<?> type) {
        Intent found = null;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            // Every recorded start is consumed and the last one for this class is kept; starts
            // without a component are passed over.
            found = next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : found;
        }
        assertTrue(type.getSimpleName() + " started", found != null);
        return found;
    }

    /** Taps the row with this text in a list. */
    static void tapRow(ListView list, String text) {
        waitFor("row " + text, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the text of the row's R.id.city view is compared, and it must equal the wanted
            // text exactly.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.city);
            if (text.equals(name.getText().toString())) {
                // A null view is passed; the screens' item listeners are expected to use only the
                // position.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps a row of the ListDialog this fragment shows. */
    static void pickInListDialog(Fragment host, String text) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ListView list = ((DialogFragment) fragment).getDialog().findViewById(R.id.listview);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // Compares the adapter's items themselves, so rows are found only when the
                    // items are equal to the text.
                    if (text.equals(list.getAdapter().getItem(i))) {
                        list.performItemClick(null, i, i);
                        idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no list dialog row " + text);
    }

    /** The user (password "abc123") as the server keeps it (user/getPersonalInformation). */
    static JSONObject serverUser(String phone) {
        try {
            return new JSONObject(TestServer.postAs(TestServer.token(phone), "user/getPersonalInformation")).getJSONObject("data");
        } catch (Exception e) {
            // Wrapped so callers need not declare the JSON parsing exception.
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server lets this phone log in with this password. */
    static boolean canLogin(String phone, String password) {
        // Tests the raw answer for this exact text, with a space after the colon.
        return TestServer.post("user/login", "loginnum", phone, "password", password).contains("\"isSuccess\": true");
    }
}
