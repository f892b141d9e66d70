/*
 * Robolectric tests for the home screen. Bottom bar entries swap fragments in flContainer, and
 * taps inside those fragments start activities. The started intents are taken from the application
 * shadow after the main looper is idled. Other tests cover the double back press, the store
 * version check run by GetVersionCodeTask against a version set on the test backend, and the
 * rollover of today's stored data on a new day. setUp resets the app and signs in PHONE before
 * each test.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.UIUtils.GetVersionCodeTask;
import com.elmerio.diva.activities.CalendarActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.InitialPeriodInformationGatherActivity;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.activities.ProfilePictureViewerActivity;
import com.elmerio.diva.activities.ServiceActivity;
import com.elmerio.diva.activities.StatesActivity;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.fragments.AboutUsFragment;
import com.elmerio.diva.fragments.DashboardFragment;
import com.elmerio.diva.fragments.UserProfileFragment;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.PeriodDayModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Account signed in for every test. Its backend record is named Amina Bello with state FCT
     * Abuja.
     */
    private static final String PHONE = "+2348012345678";

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = TestSupport.freshApp();
        TestSupport.signIn(PHONE);
    }

    private HomeActivity startHome() {
        // Builds HomeActivity with an explicit intent and runs it through setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Clicks the view and idles the main looper so posted work runs. It then returns the next
     * activity started anywhere in the application, which also catches starts made by fragments,
     * or null if none was started.
     */
    private static Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String started(View root, int id) {
        return tap(root, id).getComponent().getClassName();
    }

    /**
     * Fragment currently placed in flContainer, which is where the bottom bar swaps tabs.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /**
     * Resource id the view's background drawable was created from. Tests use it to tell active
     * icons from inactive ones.
     */
    private static int iconRes(HomeActivity home, int id) {
        return shadowOf(home.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeTabEntriesOpenTheirScreens() {
        // deepCopy leaves the backend's record untouched. The copy with a picture URL is stored as
        // CurrentUser before Home starts, so the tab reads the picture from it.
        JsonObject user = backend.user(PHONE).deepCopy();
        user.addProperty("profile_picture_url", "file:///amina.png");
        AppPreferenceManager.setString("CurrentUser", user.toString());
        HomeActivity home = startHome();
        View tab = shown(home).getView();

        // The greeting uses only the first word of the full name: Amina Bello shows as "Hello
        // Amina".
        assertEquals("Hello Amina", ((TextView) tab.findViewById(R.id.tvUserName)).getText().toString());
        // Tapping the user picture passes the stored URL on in the PICTURE-URL extra.
        assertEquals("file:///amina.png", tap(tab, R.id.ivUser).getStringExtra("PICTURE-URL"));
        assertEquals(InitialPeriodInformationGatherActivity.class.getName(), started(tab, R.id.ivSettings));
        assertEquals(CalendarActivity.class.getName(), started(tab, R.id.ivCalendar));
        assertEquals(KnowYourBodyHomeActivity.class.getName(), started(tab, R.id.ivLearnMore));
        assertEquals(StatesActivity.class.getName(), started(tab, R.id.ivStates));
        assertEquals(ServiceActivity.class.getName(), started(tab, R.id.ivServices));
        // The dashboard entry replaces the fragment instead of starting an activity.
        tap(tab, R.id.ivDashboard);
        assertTrue(shown(home) instanceof DashboardFragment);
    }

    @Test
    public void infoIconOpensAboutUs() {
        HomeActivity home = startHome();
        tap(shown(home).getView(), R.id.info);
        assertTrue(shown(home) instanceof AboutUsFragment);
    }

    @Test
    public void profileTabShowsUserAndHeaderOpensProfile() {
        HomeActivity home = startHome();
        // The bottom bar belongs to the activity, so it is found from the decor view rather than
        // from the fragment.
        tap(home.getWindow().getDecorView(), R.id.rlMyProfile);
        assertTrue(shown(home) instanceof UserProfileFragment);
        // Once the profile tab is active, the bottom picture gets the #C002A7 border and the home
        // icon switches to its inactive drawable.
        assertEquals(Color.parseColor("#C002A7"), ((CircularImageView) home.findViewById(R.id.civProfileBottom)).getBorderColor());
        assertEquals(R.drawable.ic_search_inactive, iconRes(home, R.id.ivHome));

        View tab = shown(home).getView();
        assertEquals("Amina Bello", ((TextView) tab.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("FCT Abuja", ((TextView) tab.findViewById(R.id.tvState)).getText().toString());
        assertEquals(UserProfileActivity.class.getName(), started(tab, R.id.rlHeader));
    }

    @Test
    public void contactTabOffersCounsellorBySmsAndWhatsApp() {
        HomeActivity home = startHome();
        tap(home.getWindow().getDecorView(), R.id.rlContactUs);
        // On the contact tab, the contact icon switches to its active drawable.
        assertEquals(R.drawable.contact_us_active, iconRes(home, R.id.ivContactUs));

        View tab = shown(home).getView();
        Intent sms = tap(tab, R.id.rlSms);
        // SMS opens the messaging type with the address in an extra. WhatsApp is pinned to its
        // package and given an smsto URI with an empty body.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("55500", sms.getStringExtra("address"));
        Intent whatsApp = tap(tab, R.id.rlWhatsApp);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("smsto:15555550100?body=", whatsApp.getDataString());
    }

    @Test
    public void ourAppsTabOpensInstalledAppStorePageAndYouthPulse() {
        // A launcher activity is registered for the Frisky package, so its row launches the
        // installed app. The Linkup row has no installed package and falls back to its store page.
        ComponentName frisky = new ComponentName(Constants.FRISKY_PACKAGE_NAME, "com.elmerio.frisky.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(frisky);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(frisky, launcher);
        HomeActivity home = startHome();
        tap(home.getWindow().getDecorView(), R.id.rlOurApps);
        // The our-apps tab recolours the status bar and puts the contact icon back to inactive.
        assertEquals(Color.parseColor("#73BD4B"), home.getWindow().getStatusBarColor());
        assertEquals(R.drawable.contact_us_inactive, iconRes(home, R.id.ivContactUs));

        View tab = shown(home).getView();
        assertEquals("https://play.google.com/store/apps/details?id=" + Constants.LINKUP_PACKAGE_NAME,
                tap(tab, R.id.rlLinkup).getDataString());
        assertEquals(frisky, tap(tab, R.id.rlDiva).getComponent());
        Intent youthPulse = tap(tab, R.id.rlYouthPulse);
        assertEquals(Intent.ACTION_VIEW, youthPulse.getAction());
        assertEquals(Constants.YOUTHPULSE_LINK, youthPulse.getDataString());
    }

    @Test
    public void firstBackWarnsSecondGoesToLauncher() {
        HomeActivity home = startHome();
        // The first press only shows the toast and starts nothing. The second press sends the user
        // to the launcher via a CATEGORY_HOME intent.
        home.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void newerStoreVersionIsOfferedByOneCheckAtATime() {
        List<Runnable> checks = new ArrayList<>();
        // Async tasks are collected instead of executed, so the test controls when the version
        // check runs. isRunning is static and outlives a single test, so it is cleared first.
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        GetVersionCodeTask.isRunning = false;
        backend.setLatestAppVersion("1.1");
        try {
            // Two Home starts queue only one check, because the first one is still marked as
            // running.
            startHome();
            startHome();
            assertEquals(1, checks.size());
            // Running the queued check fetches version 1.1 and shows the update dialog. Afterwards
            // isRunning is false again.
            checks.get(0).run();
            TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The latest version goes back to "1.0" even if the check fails, so later tests that
            // share the backend never see an update offer.
            backend.setLatestAppVersion("1.0");
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Version 1.1 of Diva is available.", message.getText().toString());
        assertFalse(GetVersionCodeTask.isRunning);
    }

    @Test
    public void newDayClearsTodayAndQueuesItsUnsynchedDay() {
        // The stored TODAY_DATE, today's cached JSON, the unsynced day and the in-memory model all
        // describe one earlier day, on which the period was marked.
        PeriodDayModel yesterday = new PeriodDayModel();
        yesterday.setDate("2024-03-04");
        yesterday.setPeriod(true);
        AppPreferenceManager.setString(Constants.TODAY_DATE, "2024-03-04");
        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, "{\"date\":\"2024-03-04\"}");
        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, new Gson().toJson(yesterday));
        AppManager.getInstance(RuntimeEnvironment.getApplication()).setPeriodDayModel(yesterday);

        // Starting Home sees a stored date that is not today. It stores today's date, clears the
        // cached day and the in-memory model, and moves the old day into the synced-and-unsynced
        // list.
        HomeActivity home = startHome();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, AppPreferenceManager.getString(Constants.TODAY_DATE, null));
        assertNull(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null));
        assertNull(AppManager.getInstance(home).getPeriodDayModel());
        List<PeriodDayModel> days = AppManager.getInstance(home).getAllSynchedAndUnsynchedDaysFromPreferences();
        assertEquals(1, days.size());
        assertTrue(days.get(0).isPeriod());

        // When the cached day already carries today's date, setTodayDate leaves it in place.
        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, "{\"date\":\"" + today + "\"}");
        home.setTodayDate();
        assertEquals("{\"date\":\"" + today + "\"}", AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null));
    }
}
