/*
 * Robolectric tests of how the app starts. The launcher resolves to SplashActivity, which sets its
 * title font and, 2500 ms later, finishes and starts MainActivity. A splash that is paused and
 * resumed starts the menu once, and one that is left early starts nothing. Each menu button opens
 * its screen with exactly one AdView in the ad container, and every screen picks landscape from
 * smallest width 480dp, else portrait. Delays run only when idleMainLooper advances the paused
 * main looper's clock, which lets the tests stop just short of a deadline.
 */
package com.em.english_pronouns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashShowsTitleFontThenOpensMainMenuAfterTwoAndAHalfSeconds() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match, so the test also fails, with an index error, if
        // no activity answers the launcher intent.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView title = splash.findViewById(R.id.titleTxtView);
        assertEquals("fonts/Vineitc.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());

        // 2400 ms is 100 ms short of the 2500 ms delay, so nothing may have started and the splash
        // must still be open.
        ShadowLooper.idleMainLooper(2400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The extra 100 ms reaches exactly 2500 ms, when the splash must finish and start the
        // menu.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashResumedAgainOpensTheMainMenuOnceAndSplashLeftEarlyOpensNothing() {
        ActivityController<SplashActivity> resumed = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and resuming runs the resume path a second time, and the splash must not
        // schedule a second start because of it.
        resumed.pause().resume();
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.pause().stop();
        // One 2500 ms advance covers the delays of both splashes at once.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(resumed.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so a null here proves that only
        // one start was queued.
        assertNull(shadowOf(resumed.get()).getNextStartedActivity());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void mainMenuOpensEachScreenShowingItsFirstItemAndBanner() throws Exception {
        for (int i = 0; i < Screens.BUTTONS.length; i++) {
            Activity screen = Screens.open(Screens.BUTTONS[i]);
            assertEquals(Screens.SCREENS[i], screen.getClass());
            FrameLayout container = screen.findViewById(R.id.ad_view_container);
            // Exactly one child, so the screen must not add a second banner view on top of the
            // first.
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void everyScreenLocksLandscapeFromSmallestWidth480dpElsePortrait() {
        List<Class<?>> screens = new ArrayList<>(Arrays.asList(SplashActivity.class, MainActivity.class));
        screens.addAll(Arrays.asList(Screens.SCREENS));
        String[] widths = {"sw479dp", "sw480dp"};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        for (int w = 0; w < widths.length; w++) {
            // The qualifiers apply to activities built after this call, and sw479dp and sw480dp
            // sit on either side of the 480dp threshold.
            RuntimeEnvironment.setQualifiers(widths[w]);
            for (Class<?> screen : screens) {
                // Only create() runs before the orientation is read, so each screen must request
                // its orientation in onCreate.
                Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).create().get();
                assertEquals(screen.getSimpleName() + " at " + widths[w], expected[w], activity.getRequestedOrientation());
            }
        }
    }
}
