package com.solrebex.zfb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.user.LoginActivity;
import com.solrebex.zfb.utils.Utils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Runs the app in Robolectric against the replacement server that {@link TestServer} starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    /** FileProvider keeps its roots statically, and each test has its own data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, as the app's network answers come in. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    private static int phoneCount;

    /** A phone number no test has used yet in this JVM. */
    protected static String newPhone() {
        return String.format("138%04d%04d", System.nanoTime() % 10000, ++phoneCount);
    }

    /** Registers a user on the server (SMS code from its log) and returns the phone; the password is "abc123". */
    protected static String registerOnServer() {
        String phone = newPhone();
        TestServer.post("user/getVerificationCode", "phone", phone, "type", "register");
        String code = TestServer.smsCodeOf(phone);
        TestServer.post("user/memberPhoneRegister", "phone", phone, "code", code, "password", "abc123");
        return phone;
    }

    /** Registers a new user and logs in through the app's own LoginActivity, as a user does. */
    protected static String loginAsNewUser() {
        String phone = registerOnServer();
        login(phone, "abc123");
        return phone;
    }

    protected static void login(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        click(login, R.id.login_submit_tv);
        waitFor("login", Utils::checkLogin);
    }

    /** waitFor that also moves the looper's clock on, for what the app posts with a delay. */
    protected static void await(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next started activity of this type, passing over others started before it. */
    protected static Intent started(Class<?> type) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        fail(type.getSimpleName() + " not started");
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The view's text, or null while the view is not there. */
    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Clicks a view and runs what the click posted (ButterKnife takes clicks again only after that). */
    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent.setClassName("com.iningke.jinhun", type.getName()));
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
