/*
 * Boots the app as a device would and prints the screen that follows the splash; it asserts
 * nothing. The launcher activity is run, the main looper is moved on so the splash's delayed
 * hand-off fires, and the activity it started is built and its visible texts printed.
 */
package com.zentatec.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app: does the Android host's part (the manifest's Picasso provider, the launcher activity),
 * lets the splash's 3 s pass, and prints the screen that then shows with its texts.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zentatec.diamond.com.squareup.picasso");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zentatec.diamond");
        // The class comes from the launch intent, so this follows whatever the manifest marks as
        // launcher; the intent itself is passed on too.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Only posts due within 3 s run; if the splash starts nothing by then, next is null and
        // the following line throws.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Depth-first walk; Buttons are TextViews too, so their labels print, while hidden or
        // empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
