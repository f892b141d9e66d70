/*
 * Robolectric tests drive the clinic finder: state and service lists, search results, hospital
 * profile tabs and actions, saving a hospital, the name filter and offline search. Each test runs
 * against a local test backend that TestSupport.freshApp resets. Most tests build a SearchActivity
 * with FILTER and VALUE extras. They then wait until its adapter is no longer the
 * SearchDummyAdapter placeholder, answer the location permission request through deny, and read
 * rows by binding view holders by hand. A profile is reached the way a user reaches it: a result
 * row is clicked, the started intent is taken from the activity shadow, and a
 * HospitalProfileActivity is built from it and left to load its hospital data.
 */
package com.elmerio.diva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elmerio.diva.activities.ContactUsActivity;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.activities.PhotosViewerActivity;
import com.elmerio.diva.activities.SearchActivity;
import com.elmerio.diva.activities.ServiceActivity;
import com.elmerio.diva.activities.StatesActivity;
import com.elmerio.diva.activities.SurveyFeedbackActivity;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.adapters.SearchDummyAdapter;
import com.elmerio.diva.backend.BackendStandIn;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.shasin.notificationbanner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClinicFinderTest {

    /**
     * Phone number of the account every test starts signed in as. The save test creates and signs
     * in a second account so it begins with no saved hospitals.
     */
    private static final String AMINA = "+2348012345678";

    /**
     * Handle returned by freshApp. Assertions use it to read server-side state such as ratings,
     * users and saved hospitals.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        // The app is reset first and the sign-in comes second, so every test starts from the same
        // state with AMINA as the current user.
        backend = TestSupport.freshApp();
        TestSupport.signIn(AMINA);
    }

    @Test
    public void statesAndServicesOpenTheSearchForTheTappedEntry() {
        // tapListEntry first checks the row count (37 states, 8 services), then taps the named row
        // and returns the intent it started. The FILTER extra names the kind of list and VALUE
        // carries the tapped name.
        Intent search = tapListEntry(Robolectric.buildActivity(StatesActivity.class).setup().get(), R.id.lvStates, 37, "Lagos");
        assertEquals("BY LOCATION|Lagos", search.getStringExtra("FILTER") + "|" + search.getStringExtra("VALUE"));

        search = tapListEntry(Robolectric.buildActivity(ServiceActivity.class).setup().get(), R.id.lvServices, 8, "HIV Testing");
        assertEquals("BY SERVICE|HIV Testing", search.getStringExtra("FILTER") + "|" + search.getStringExtra("VALUE"));
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void searchShowsPlaceholdersThenResultsSavesThemAndRefreshes() throws Exception {
        // Location is granted and a fix is set before the search starts, so this search never
        // needs the deny helper.
        allowLocationAt(8.5, 8.5);
        // The controller stops after create so the RecyclerView can be looked up before the rest
        // of the lifecycle runs. The same view object is used later to detect the adapter swap on
        // refresh.
        ActivityController<SearchActivity> searching = Robolectric.buildActivity(SearchActivity.class,
                searchIntent("BY LOCATION", "FCT Abuja")).create();
        RecyclerView list = searching.get().findViewById(R.id.rvHospitals);
        SearchActivity search = searching.start().postCreate(null).resume().visible().get();
        // The header shows the VALUE extra, not the filter kind.
        assertEquals("FCT Abuja", ((TextView) search.findViewById(R.id.tvPropertyName)).getText().toString());

        List<String> names = waitForResults(search);
        assertEquals(Arrays.asList("Garki Family Health Centre", "Wuse Women's Clinic"), names);
        // Every result of a search is also stored through AppManager, so the two hospitals shown
        // here become two saved hospitals.
        assertEquals(2, AppManager.getInstance(search).getAllSavedHospitals().size());

        // The current adapter instance is kept so the wait below can tell a replaced adapter from
        // the old one.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        pullToRefresh(search.findViewById(R.id.pullToRefresh));
        // Right after the refresh starts, the loading animation view is visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ivAnimator).getVisibility());
        // The refresh counts as done only when the adapter is a new instance and is not the
        // placeholder. The refreshed names must match the first load in order.
        TestSupport.waitUntil("refreshed list", () -> list.getAdapter() != shown && !(list.getAdapter() instanceof SearchDummyAdapter));
        assertEquals(names, rows(list));
    }

    @Test
    public void profileTabsShowServicesPhotosAndReviews() {
        HospitalProfileActivity profile = openProfile("Wuse Women's Clinic");
        assertEquals("Wuse Women's Clinic", text(profile, R.id.tvHospitalName));
        assertEquals("12 Adetokunbo Ademola Crescent, Wuse II FCT Abuja", text(profile, R.id.tvAddress));
        // The rating is the backend's value for hospital 1, formatted with one decimal, so a
        // rating of 4 shows as "4.0".
        assertEquals(String.format("%.1f", backend.hospitalRating(1)), text(profile, R.id.tvRating));
        // The about tab fills mygallery with its four service entries after the data arrives, so
        // the test waits for the child count before reading the first one.
        TestSupport.waitUntil("about tab", () -> ((ViewGroup) profile.findViewById(R.id.mygallery)).getChildCount() == 4);
        assertEquals("Antenatal Care", text(((ViewGroup) profile.findViewById(R.id.mygallery)).getChildAt(0), R.id.tvName));
        assertEquals("care@wuse-clinic.example", text(profile, R.id.tvEmailAddress));

        profile.findViewById(R.id.llPhotos).performClick();
        // The photos tab is ready once its noPictures view exists in the hierarchy. Until then,
        // rvHospitals would not be the photo grid.
        TestSupport.waitUntil("photos tab", () -> profile.findViewById(R.id.noPictures) != null);
        RecyclerView grid = profile.findViewById(R.id.rvHospitals);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the second of two photos. The viewer opens on that index, so the pager
        // reports the zero-based index 1 against a count of 2.
        View second = bind(grid, 1).itemView.findViewById(R.id.cv_profile_picture);
        second.performClick();
        Intent viewer = shadowOf(profile).getNextStartedActivity();
        assertEquals(PhotosViewerActivity.class.getName(), viewer.getComponent().getClassName());
        PhotosViewerActivity photos = Robolectric.buildActivity(PhotosViewerActivity.class, viewer).setup().get();
        androidx.viewpager.widget.ViewPager pager = photos.findViewById(R.id.vpPhotos);
        assertEquals("1 of 2", pager.getCurrentItem() + " of " + pager.getAdapter().getCount());

        profile.findViewById(R.id.llReviews).performClick();
        TestSupport.waitUntil("reviews tab", () -> profile.findViewById(R.id.lvReviews) != null);
        ListView reviews = profile.findViewById(R.id.lvReviews);
        List<String> shown = new ArrayList<>();
        // Each review row holds either a survey question or a review text. The loop collects
        // whichever view the row has, in adapter order.
        for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
            View row = reviews.getAdapter().getView(i, null, reviews);
            TextView question = row.findViewById(R.id.tvSurvayQ);
            TextView review = row.findViewById(R.id.tvReview);
            if (question != null) shown.add(question.getText().toString());
            if (review != null) shown.add(review.getText().toString());
        }
        // The first row is the first survey question, with a question mark appended to the string
        // resource.
        assertEquals(profile.getString(R.string.surveyQ1) + "?", shown.get(0));
        assertTrue(shown.contains("Friendly nurses and short waiting time."));
    }

    @Test
    public void profileCallsSharesNavigatesRatesAndRefreshes() {
        HospitalProfileActivity profile = openProfile("Garki Family Health Centre");
        profile.findViewById(R.id.rlCall).performClick();
        // Call uses a tel: URI built from the hospital's phone number.
        assertEquals("tel:+2349000000102", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.findViewById(R.id.rlShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(profile).getNextStartedActivity().getAction());
        profile.findViewById(R.id.rlRate).performClick();
        assertEquals(SurveyFeedbackActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // No maps app is registered yet, so the tap shows a dialog. Its positive button opens the
        // store page, and the looper is idled so the work posted by that click runs before the
        // check.
        profile.findViewById(R.id.rlSendToMap).performClick();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.google.android.apps.maps", shadowOf(profile).getNextStartedActivity().getDataString());

        // A new profile is opened, and an activity in the maps package is registered that answers
        // ACTION_VIEW for the google.navigation scheme. The same tap then starts navigation to the
        // hospital's coordinates instead.
        profile = openProfile("Garki Family Health Centre");
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Navigation");
        shadowOf(profile.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addDataScheme("google.navigation");
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(profile.getPackageManager()).addIntentFilterForActivity(maps, navigation);
        profile.findViewById(R.id.rlSendToMap).performClick();
        assertEquals("google.navigation:q=9.0333,7.4892", shadowOf(profile).getNextStartedActivity().getDataString());

        // The loaded response object is kept so the reload can be detected by identity:
        // tvRefreshData must put a different object in place.
        Object loaded = profile.hospitalOtherDataResponse;
        profile.findViewById(R.id.tvRefreshData).performClick();
        // profile was reassigned above, so it is copied into an effectively final variable that
        // the lambda can capture.
        HospitalProfileActivity reloading = profile;
        TestSupport.waitUntil("reloaded data", () -> reloading.hospitalOtherDataResponse != loaded);
    }

    @Test
    public void profileDataArrivingWhileTheScreenIsStoppedShowsOnReturn() {
        SearchActivity search = search("BY SERVICE", "Family Planning");
        deny(search);
        // The click on the Wuse row only queues the profile intent. The profile activity is built
        // from it below.
        bind(search.findViewById(R.id.rvHospitals), waitForResults(search).indexOf("Wuse Women's Clinic")).itemView.performClick();
        ActivityController<HospitalProfileActivity> opening = Robolectric.buildActivity(HospitalProfileActivity.class,
                shadowOf(search).getNextStartedActivity());
        // The screen is set up, paused, stopped and its state saved while the test holds the
        // backend's monitor. Backend work that synchronizes on the same object therefore waits
        // until the screen is stopped. The data then lands on a stopped screen and must show after
        // start and resume.
        synchronized (backend) {
            opening.setup().pause().stop().saveInstanceState(new Bundle());
        }
        TestSupport.waitUntil("hospital data", () -> opening.get().hospitalOtherDataResponse.getResponse() != null);
        opening.start().resume();
        TestSupport.waitUntil("about tab", () -> ((ViewGroup) opening.get().findViewById(R.id.mygallery)).getChildCount() == 4);
    }

    @Test
    public void saveStoresHospitalForUserAndWarnsWhenSavedAgain() throws Exception {
        // A separate account is used so that its saved list starts empty and the counts below are
        // exact.
        String phone = "+2348031118001";
        createUser(phone);
        TestSupport.signIn(phone);
        // The account is created over HTTP, so its id is read back from the backend by phone
        // number.
        int userId = backend.user(phone).get("userId").getAsInt();
        HospitalProfileActivity profile = openProfile("Garki Family Health Centre");

        profile.findViewById(R.id.rlSave).performClick();
        TestSupport.waitUntil("saved", () -> "Hospital saved".equals(Banner.getShownMessage()));
        // Hospital id 2 is Garki. The save must reach both the backend and the current user cached
        // in preferences.
        assertEquals(2, backend.savedHospitals(userId).get(0).get("hospitalId").getAsInt());
        SignupResponseUserModel user = AppManager.getInstance(profile).getCurrentUserFromPreferences();
        assertEquals(2, user.getSavedHospitals().get(0).getHospitalId());

        // A second save of the same hospital shows a warning banner. Neither the backend nor the
        // cached user may gain a duplicate, so both stay at one entry.
        profile.findViewById(R.id.rlSave).performClick();
        TestSupport.waitUntil("warning", () -> "You have already saved this hospital".equals(Banner.getShownMessage()));
        assertEquals(1, backend.savedHospitals(userId).size());
        assertEquals(1, AppManager.getInstance(profile).getCurrentUserFromPreferences().getSavedHospitals().size());
    }

    @Test
    public void bottomBarOpensContactUsAndProfile() {
        SearchActivity search = search("BY LOCATION", "Kano");
        // The search screen has its own bottom bar. Its contact and profile entries start
        // activities rather than switching fragments.
        search.findViewById(R.id.rlContactUs).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.findViewById(R.id.rlMyProfile).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsAreNearestFirstWithLocationAndAsReceivedWithout() {
        // With a fix at 8.5, 8.5 the results are ordered nearest first.
        allowLocationAt(8.5, 8.5);
        assertEquals(Arrays.asList("Lafia Family Care Clinic", "Keffi Health Centre", "Garki Family Health Centre",
                "Yaba Community Hospital"), waitForResults(search("BY SERVICE", "HIV Testing")));

        // Permission is withdrawn before the second search is built, and the search's own request
        // is then answered with a denial. The list keeps the order the backend returns.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchActivity search = search("BY SERVICE", "HIV Testing");
        deny(search);
        assertEquals(Arrays.asList("Garki Family Health Centre", "Yaba Community Hospital", "Lafia Family Care Clinic",
                "Keffi Health Centre"), waitForResults(search));
    }

    @Test
    public void nameFilterNarrowsTheListAndSaysWhenNothingMatches() {
        SearchActivity search = search("BY LOCATION", "Nasarawa");
        deny(search);
        waitForResults(search);
        EditText box = search.findViewById(R.id.etSearch);
        View none = search.findViewById(R.id.tvNoHospitals);

        // Matching ignores case: "KEFFI" keeps Keffi Health Centre. A name with no match empties
        // the list and shows tvNoHospitals, and an empty box restores both Nasarawa results.
        box.setText("KEFFI");
        assertEquals(Arrays.asList("Keffi Health Centre"), rows(search.findViewById(R.id.rvHospitals)));
        assertEquals(View.GONE, none.getVisibility());
        box.setText("Wuse");
        assertEquals(0, rows(search.findViewById(R.id.rvHospitals)).size());
        assertEquals(View.VISIBLE, none.getVisibility());
        box.setText("");
        assertEquals(2, rows(search.findViewById(R.id.rvHospitals)).size());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void unratedHospitalDoesNotShowTheRatingOfTheRecycledRow() {
        SearchActivity search = search("BY LOCATION", "FCT Abuja");
        deny(search);
        List<String> names = waitForResults(search);
        RecyclerView list = search.findViewById(R.id.rvHospitals);
        // A holder is first bound to Wuse, which has a rating, and then rebound to Garki, which
        // has none. The row must show "-" rather than the rating left over from the earlier bind.
        RecyclerView.ViewHolder holder = bind(list, names.indexOf("Wuse Women's Clinic"));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, names.indexOf("Garki Family Health Centre"));
        assertEquals("-", text(holder.itemView, R.id.tvRating));
    }

    @Test
    public void offlineSearchFiltersSavedHospitalsByStateAndByService() {
        // These two online searches fill the saved hospitals: the Maternity service results and
        // the Nasarawa results. The offline searches below can only return from those.
        SearchActivity online = search("BY SERVICE", "Maternity");
        deny(online);
        waitForResults(online);
        online = search("BY LOCATION", "Nasarawa");
        deny(online);
        waitForResults(online);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // State matching ignores case ("lagos"). The offline HIV Testing search is expected to
        // come back empty.
        assertEquals(Arrays.asList("Yaba Community Hospital", "Ikeja Maternity Home"), offline("BY LOCATION", "lagos"));
        assertEquals(Arrays.asList("Lafia Family Care Clinic", "Keffi Health Centre"), offline("BY LOCATION", "Nasarawa"));
        assertEquals(Arrays.asList("Yaba Community Hospital", "Ikeja Maternity Home"), offline("BY SERVICE", "maternity"));
        assertEquals(0, offline("BY SERVICE", "HIV Testing").size());
    }

    /**
     * No separate wait for results is needed here. deny already waits for the permission request,
     * which the search makes once it has results.
     */
    private List<String> offline(String filter, String value) {
        SearchActivity search = search(filter, value);
        deny(search);
        return rows(search.findViewById(R.id.rvHospitals));
    }

    /**
     * Waits for the adapter and checks the row count. It then renders rows one by one through
     * getView until a tvName matches and clicks that position, using the position as the item id
     * too.
     */
    private Intent tapListEntry(Activity activity, int listId, int count, String name) {
        ListView list = activity.findViewById(listId);
        TestSupport.waitUntil("list", () -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getCount());
        int position = 0;
        while (!name.equals(text(list.getAdapter().getView(position, null, list), R.id.tvName))) {
            position++;
        }
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the full lifecycle through setup, so the search starts loading at once.
     */
    private static SearchActivity search(String filter, String value) {
        return Robolectric.buildActivity(SearchActivity.class, searchIntent(filter, value)).setup().get();
    }

    private static Intent searchIntent(String filter, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("FILTER", filter).putExtra("VALUE", value);
    }

    /**
     * Grants fine location, enables the GPS provider and sets a last known GPS fix stamped with
     * the current time at the given coordinates.
     */
    private static void allowLocationAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Answers the location permission request that the search makes once it has results. */
    private static void deny(SearchActivity search) {
        // The denial is delivered directly with the activity's own request code, the way the
        // system would return it after the request.
        TestSupport.waitUntil("permission request", () -> shadowOf(search).getLastRequestedPermission() != null);
        search.onRequestPermissionsResult(SearchActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /**
     * Results are ready once the adapter exists and is no longer the placeholder. The names come
     * back in display order.
     */
    private static List<String> waitForResults(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rvHospitals);
        TestSupport.waitUntil("results", () -> list.getAdapter() != null && !(list.getAdapter() instanceof SearchDummyAdapter));
        return rows(list);
    }

    /**
     * Each position gets its own freshly created and bound holder, so names are read from the
     * adapter whether or not the RecyclerView has laid those rows out.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(bind(list, i).itemView, R.id.tvHospitalName));
        }
        return names;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Every profile is reached through the Family Planning search, so the name must be among those
     * results. The method returns only once the profile's hospital data has a response.
     */
    private HospitalProfileActivity openProfile(String name) {
        SearchActivity search = search("BY SERVICE", "Family Planning");
        deny(search);
        RecyclerView list = search.findViewById(R.id.rvHospitals);
        int position = waitForResults(search).indexOf(name);
        bind(list, position).itemView.performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(HospitalProfileActivity.class.getName(), intent.getComponent().getClassName());
        HospitalProfileActivity profile = Robolectric.buildActivity(HospitalProfileActivity.class, intent).setup().get();
        TestSupport.waitUntil("hospital data", () -> profile.hospitalOtherDataResponse.getResponse() != null);
        return profile;
    }

    /** The end of a pull calls the listener from a drawn frame, and Robolectric draws none. */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener field and calls onRefresh on it, the same call the layout
        // makes when a pull ends.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Posts a JSON body with number and fullname to Users/addUser. Reading the input stream makes
     * the request complete, and HttpURLConnection throws on an error status, so a failed creation
     * fails the test.
     */
    private static void createUser(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().baseUrl() + "Users/addUser").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"number\":\"" + phone + "\",\"fullname\":\"Clinic Tester\"}").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    /**
     * Both overloads assume the id names a TextView and return its current text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
