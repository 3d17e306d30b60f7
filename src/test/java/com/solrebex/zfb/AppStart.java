/*
 * Drives the app from its launcher intent through whatever screens it opens until a MainActivity
 * appears, then waits for the home tab and saves a picture of the window. Each pass of the loop
 * grants any permission the current screen asked for and feeds the answer back, taps skip on the
 * guide, and opens the next app screen that the current one started. open builds each screen, and
 * nextScreen reads the next one off Robolectric's queue of started activities.
 */
package com.solrebex.zfb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iningke.jinhun.R;
import com.solrebex.zfb.ui.MainActivity;
import com.solrebex.zfb.ui.common.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command, run only when asked (mvn -B -o test -Dtest=AppStart; the normal run takes *Test
 * classes only): the replacement server, then the app from its launcher intent as a user starts it, granting
 * what it asks and skipping the guide, until the main screen shows the home tab; its picture goes to
 * target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int step = 0; !(screen instanceof MainActivity); step++) {
            // At most five screens may come before the main one; a sixth pass fails the test
            // rather than looping for ever.
            assertTrue("the app reaches its main screen", step < 5);
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                System.out.println("granting " + Arrays.toString(asked.requestedPermissions));
                // Granting in the shadow application does not call the activity back, so the
                // result is also delivered by hand with every permission marked granted, as the
                // system would answer.
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                idle();
            }
            if (screen instanceof GuideActivity) {
                click(screen, R.id.guide_skip_tv);
            }
            screen = open(nextScreen());
        }
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.home_banner_ll);
        // The home data counts as loaded once the banner's pager has an adapter, or once the
        // banner is hidden and there is nothing to wait on.
        waitFor("the home tab's data", () -> banner.getVisibility() != View.VISIBLE
                || ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // Gives the first banner image up to five more seconds to be drawn; unlike waitFor,
        // running out here does not fail, and the picture is taken without it.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !bannerImageShown(banner)) {
            idle();
            Thread.sleep(50);
        }
        idle();

        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen " + decor.getWidth() + "x" + decor.getHeight() + ": " + png.getAbsolutePath());
    }

    /** The next screen of the app that the last one started (requests to the system are passed over). */
    private static Intent nextScreen() {
        // A one-slot array carries the match out of the lambda, which may capture only effectively
        // final locals; it is set once waitFor returns, since waitFor fails the test otherwise.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> {
            // Started intents are drained in order, and any without a component or outside the
            // app's package prefix are dropped; the first app screen found wins.
            for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.solrebex.")) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("screen " + intent.getComponent().getClassName());
        // The unchecked cast rests on the started component being an Activity class; setup() then
        // takes it through create, start, resume and becoming visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static boolean bannerImageShown(ViewGroup banner) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // && binds before ||, so an empty pager passes only when the banner is hidden; otherwise
        // the first child must be an ImageView that has a drawable.
        return banner.getVisibility() != View.VISIBLE || pager.getChildCount() > 0
                && pager.getChildAt(0) instanceof ImageView && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
    }
}
