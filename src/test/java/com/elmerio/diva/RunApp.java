package com.elmerio.diva;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmerio.diva.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Not a test (no Test suffix, so a plain `mvn test` skips it): starts the app as the launcher
 * would, in Robolectric against the backend stand-in, and prints the texts of the screen it shows.
 *   mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void launch() {
        TestSupport.freshApp();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final View buttons = controller.get().findViewById(R.id.llLoginSignup);
        // setup() returns before the buttons show, so this idles the main looper every 20 ms until
        // they are visible, failing after 15 seconds.
        TestSupport.waitUntil("the splash screen's buttons", () -> buttons.getVisibility() == View.VISIBLE);
        System.out.println("Screen: " + controller.get().getClass().getSimpleName());
        printTexts(controller.get().getWindow().getDecorView());
        controller.pause().stop().destroy();
    }

    /**
     * Prints depth-first the non-empty text of each visible TextView. A view that is not VISIBLE
     * returns before its children are visited, so its whole subtree is skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
