package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.SplashActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.managers.AppPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = TestSupport.freshApp();
    }

    @Test
    public void withoutUserButtonsAppearAfterDelayAndDeviceIsRecorded() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final View buttons = splash.findViewById(R.id.llLoginSignup);
        TestSupport.waitUntil("sign-in buttons", () -> buttons.getVisibility() == View.VISIBLE);
        final String deviceId = AppPreferenceManager.getString(Constants.DEVICE_UUID_KEY, null);
        TestSupport.waitUntil("device record", () -> backend.device(deviceId) != null);
        assertEquals(Constants.APP_NAME, backend.device(deviceId).get("appName").getAsString());
    }

    @Test
    public void afterLogoutButtonsAppearAtOnce() {
        Intent intent = new Intent().putExtra("FROM_LOGOUT", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // There is no wait before this check, so the buttons must already be visible when setup()
        // returns.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.llLoginSignup).getVisibility());
    }

    @Test
    public void leavingBeforeTheDelayOpensNothing() throws InterruptedException {
        TestSupport.signIn("+2348012345678");
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop().destroy();
        // Waits 4.5 s of wall-clock time and then runs the main looper's pending tasks, so that
        // anything the destroyed splash left queued runs before the null check.
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void verifiedUserGoesHomeAndIsGreeted() {
        TestSupport.signIn("+2348012345678");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitUntil("home screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The peek above leaves the intent queued; this call takes it, so the assertions see the
        // intent the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TextView greeting = home.findViewById(R.id.tvUserName);
        assertNotNull(greeting);
        assertEquals("Hello Amina", greeting.getText().toString());
    }
}
