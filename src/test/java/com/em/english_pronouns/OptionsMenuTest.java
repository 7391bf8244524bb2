/*
 * Checks the options menu on every screen the main menu opens. Rate must open the app's store page
 * and Other apps a store search, both aimed at the Play Store app's package, and Share must wrap a
 * plain-text send intent that ends with the store page in a chooser. The second test registers
 * only a browser for https links and turns on activity checks. It then expects the same pages with
 * no package set.
 */
package com.em.english_pronouns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.em.english_pronouns&hl=en";

    private static Intent click(Activity screen, int item) {
        // clickMenuItem gives false when the item did not run, so this catches a screen that lacks
        // the item; the intent it started is then read and removed.
        assertTrue(shadowOf(screen).clickMenuItem(item));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void rateAndOtherAppsOpenThePlayStoreAndShareOffersAChooser() throws Exception {
        for (int button : Screens.BUTTONS) {
            Activity screen = Screens.open(button);
            String name = screen.getClass().getSimpleName();

            Intent rate = click(screen, R.id.menu_item_rate);
            assertEquals(name, Intent.ACTION_VIEW, rate.getAction());
            assertEquals(name, STORE_PAGE, rate.getDataString());
            assertEquals(name, "com.android.vending", rate.getPackage());

            Intent other = click(screen, R.id.menu_item_other);
            assertEquals(name, Intent.ACTION_VIEW, other.getAction());
            assertTrue(name, other.getDataString().startsWith("https://play.google.com/store/search?q="));
            assertEquals(name, "com.android.vending", other.getPackage());

            Intent chooser = click(screen, R.id.menu_item_share);
            assertEquals(name, Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the intent it offers in EXTRA_INTENT.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(name, Intent.ACTION_SEND, share.getAction());
            assertEquals(name, "text/plain", share.getType());
            assertTrue(name, share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
        }
    }

    @Test
    public void withoutThePlayStoreAppRateAndOtherAppsOpenTheSamePagesInTheBrowser() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A fake browser whose filter takes VIEW intents with https data; the Play Store package
        // is never registered, so no activity answers an intent aimed at it.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checks on, starting an intent that no activity resolves throws, so a
        // screen must drop the Play Store package to reach the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int button : Screens.BUTTONS) {
            Activity screen = Screens.open(button);
            String name = screen.getClass().getSimpleName();

            Intent rate = click(screen, R.id.menu_item_rate);
            assertEquals(name, STORE_PAGE, rate.getDataString());
            // With no package, the link goes to whatever activity handles it, here the fake
            // browser.
            assertNull(name, rate.getPackage());

            Intent other = click(screen, R.id.menu_item_other);
            assertTrue(name, other.getDataString().startsWith("https://play.google.com/store/search?q="));
            assertNull(name, other.getPackage());
        }
    }
}
