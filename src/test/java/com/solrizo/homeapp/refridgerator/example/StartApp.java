/*
 * Boots the app through its manifest launcher intent, follows the activity that launcher starts
 * into the splash, and lets simulated time pass. It then prints the launcher's visible text to
 * standard output and asserts nothing.
 */
package com.solrizo.homeapp.refridgerator.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a user does, through the launcher intent, lets the splash run and
 * prints what the screen then shows. Kept out of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the intent's component, so this follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

        // Null if the launcher started no activity, and the next line then throws.
        Intent splashIntent = shadowOf(main).getNextStartedActivity();
        System.out.println("Started: " + splashIntent.getComponent().getShortClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class), splashIntent).setup();
        // Advances the main looper's clock by 4 seconds, running the splash's delayed posts that
        // fall due in that span.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("Splash finished: " + splash.get().isFinishing());

        System.out.println("Screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "  ");
    }

    /**
     * An invisible or gone view ends the walk for its whole subtree. Only TextViews and their
     * subclasses with text are printed, all at the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
