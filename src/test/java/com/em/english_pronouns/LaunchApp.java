/*
 * Resolves the launcher activity of the app's own package, starts it through Screens.start and
 * prints the texts of its visible views. It then advances the main looper 2500 ms at a time and
 * follows the activity that the current screen started, stopping as soon as a screen starts none.
 * The main menu starts nothing until a button is tapped, so a run normally ends there.
 */
package com.em.english_pronouns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a launcher would, under Robolectric, and prints each screen it reaches.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // Setting the class name gives the intent a component, which Screens.start needs to find
        // the class, and the flag matches how a launcher starts an app.
        Intent intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = start(intent);
        while (screen != null) {
            // 2500 ms matches the splash delay that AppStartTest checks, so the splash has moved
            // on before its started intent is read.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            // Only the first intent a screen started is followed, and reading it removes it from
            // the queue.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Activity activity = Screens.start(intent);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children, so only what shows on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are left out, so blank labels add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
