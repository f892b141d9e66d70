/*
 * Hosts the app's main screen: one fragment container whose content changes when bottom-bar items
 * are tapped, with a static tag recording the last section shown so it can be restored. onCreate
 * builds the contact, home, about and our-apps fragments once and resets the tag to the home
 * section. Each onResume rebuilds the dashboard and profile fragments, rolls over the stored
 * "today" date, and then calls initializeViews to show the tagged section and attach listeners.
 * Retrofit calls upload period days and fetch prediction data; their callbacks store results
 * through AppManager or show a bottom error banner.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.UIUtils.GetVersionCodeTask;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.fragments.AboutUsFragment;
import com.elmerio.diva.fragments.ContactUsFragment;
import com.elmerio.diva.fragments.DashboardFragment;
import com.elmerio.diva.fragments.HomeFragment;
import com.elmerio.diva.fragments.OurAppsFragment;
import com.elmerio.diva.fragments.UserAboutFragment;
import com.elmerio.diva.fragments.UserProfileFragment;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.network_request_models.AddUpdatePeriodDataRequestModel;
import com.elmerio.diva.network_request_models.GetPredictionDataRequestModel;
import com.elmerio.diva.network_response_models.GetPeriodResponseModel;
import com.elmerio.diva.network_response_models.GetPredictionDataResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main activity, which manages and handles all the fragments.
 **/

public class HomeActivity extends BaseActivity
        implements DashboardFragment.OnListFragmentInteractionListener,
        HomeFragment.OnListFragmentInteractionListener,
        OurAppsFragment.OnListFragmentInteractionListener,
        UserProfileFragment.OnListFragmentInteractionListener, UserAboutFragment.OnListFragmentInteractionListener, ContactUsFragment.OnListFragmentInteractionListener, AboutUsFragment.OnListFragmentInteractionListener {

    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    public static Bitmap blurredBG;
    /**
     * Shared by showProgress and hideProgress; null means no dialog is open, so this activity
     * shows at most one progress dialog at a time.
     */
    public ProgressDialog dialog;
    /**
     * The window's content view, used as the anchor for every error Banner.
     */
    public View rootview;
    private String TAG = "HomeActivity";
    /**
     * The tag values look swapped ("DASHBOARD" for home, "HOME" for dashboard), but they are only
     * compared with each other, so only their being distinct matters.
     */
    final String HOME_FRAGMENT = "DASHBOARD";
    final String DASHBOARD_FRAGMENT = "HOME";
    final String USER_PROFILE_FRAGMENT = "USER PROFILE";
    final String CONTACT_US_FRAGMENT = "CONTACT US";
    final String OUR_APPS_FRAGMENT = "OUR APPS";
    /**
     * Only ever incremented: the first back press shows a toast, and each press after that goes to
     * the home screen.
     */
    int backButtonCount = 0;
    /**
     * Dashboard and profile fragments are recreated on every onResume; the other fragments are
     * built once in onCreate.
     */
    DashboardFragment dashboardFragment;
    ContactUsFragment conatctUsFragment;
    HomeFragment homeFragment;
    OurAppsFragment ourAppsFragment;
    AboutUsFragment aboutUsFragment;
    SignupResponseUserModel currentUser;
    UserProfileFragment userProfileFragment;
    /**
     * Today's date as "yyyy-MM-dd", written by setTodayDate.
     */
    String resultCurrentDate;
    /**
     * Static, so the value is shared by all instances and outlives the activity; onCreate
     * overwrites it, and the show methods update it.
     */
    private static String activeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The color resource is read as text and parsed by changeStatusBarColor, which throws if
        // the text is not a color string.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        rootview = findViewById(android.R.id.content);
        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();
        // A new instance always opens on the home section, whatever an earlier instance left in
        // the static tag.
        activeFragment = HOME_FRAGMENT;
        conatctUsFragment = ContactUsFragment.newInstance();
        homeFragment = HomeFragment.newInstance();
        aboutUsFragment = AboutUsFragment.newInstance();
        ourAppsFragment = OurAppsFragment.newInstance();

        // Starts the version check only while the task's static isRunning flag is false, so
        // recreating the activity does not start a second check while the flag is set.
        if (!GetVersionCodeTask.isRunning) {
            new GetVersionCodeTask(HomeActivity.this).execute();
        }
    }


    /**
     * Detects a new calendar day by comparing today's formatted date with the one stored in
     * preferences.
     */
    public void setTodayDate() {
        Date c = Calendar.getInstance().getTime();
        // Uses the default locale and time zone; the zero-padded pattern gives one exact string
        // per day, so plain string comparison detects a change.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        resultCurrentDate = df.format(c);
        String currentDate = AppPreferenceManager.getString(Constants.TODAY_DATE, null);
        // First run: there is no earlier day, so the date is stored and nothing is cleared.
        if (currentDate == null) {
            AppPreferenceManager.setString(Constants.TODAY_DATE, resultCurrentDate);
        } else {
            if (!resultCurrentDate.equalsIgnoreCase(currentDate)) {
                AppPreferenceManager.setString(Constants.TODAY_DATE, resultCurrentDate);
                // Clears the day-scoped period data in both preferences and AppManager's in-memory
                // copy, so the new day starts empty.
                AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null);
                AppManager.getInstance(this).setPeriodDayModel(null);

                // Unsynced data from the previous day is moved into AppManager's unsynced list, so
                // the daily reset does not drop it.
                String periodDayData = AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, null);
                if (periodDayData != null) {
                    PeriodDayModel periodDayModel = new Gson().fromJson(periodDayData, PeriodDayModel.class);
                    AppManager.getInstance(this).addUpdatedDivaDayToUnsynchedPeriodsDaysList(periodDayModel);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();
        // New instances on each resume; they must be set before initializeViews, whose show
        // methods place them in the container.
        dashboardFragment = DashboardFragment.newInstance();
        userProfileFragment = UserProfileFragment.newInstance();
        // Runs before the fragments are shown, so they see the day data after any daily reset.
        setTodayDate();
        initializeViews();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished; a HOME intent moves
        // the task to the background instead.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
            backButtonCount++;
        }
    }

    // Initializes views in the activity and attaches viewActions(listeners) on them.
    private void initializeViews() {

        // Each tag is the value the matching show method stores, so "DASHBOARD" restores the home
        // fragment and "HOME" restores the dashboard fragment. An unmatched tag leaves the
        // container as it was.
        if (activeFragment.equals(HOME_FRAGMENT))
            showHomeFragment();
        else if (activeFragment.equals(DASHBOARD_FRAGMENT))
            showDashboardFragment();
        else if (activeFragment.equals(USER_PROFILE_FRAGMENT))
            showProfileFragment();
        else if (activeFragment.equals(CONTACT_US_FRAGMENT))
            showContactUsFragment();
        else if (activeFragment.equals(OUR_APPS_FRAGMENT))
            showOurAppsFragment();

        // setOnClickListener replaces any earlier listener, so calling this again on resume or
        // after an activity result does not stack handlers.
        this.findViewById(R.id.rlMyProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.showProfileFragment();
            }
        });

        this.findViewById(R.id.rlsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search item opens the home fragment; no bar item opens the dashboard
                // fragment directly.
                HomeActivity.this.showHomeFragment();
            }
        });

        this.findViewById(R.id.rlContactUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.showContactUsFragment();
            }
        });
        this.findViewById(R.id.rlOurApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.showOurAppsFragment();
            }
        });


        // Dereferences currentUser, so a user must already be stored in preferences; the
        // placeholder avatar is shown while the picture loads.
        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into(((CircularImageView) this.findViewById(R.id.civProfileBottom)));

    }

    //show home fragment
    public void showHomeFragment() {
        // Each show method first sets the tag so the section can be restored, then restyles the
        // bar: avatar ring, our-apps ring, search and contact icons, and the status bar.
        activeFragment = HOME_FRAGMENT;
        ((CircularImageView) this.findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#FFFFFF"));
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        ((CircularImageView) this.findViewById(R.id.ivOurApps)).setBorderColor(Color.parseColor("#FFFFFF"));

        this.findViewById(R.id.ivHome).setBackgroundResource(R.drawable.ic_search_active);
        this.findViewById(R.id.ivContactUs).setBackgroundResource(R.drawable.contact_us_inactive);

        // replace removes whatever fragment the container holds; commit is asynchronous, so the
        // swap happens on a later pass of the main thread.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, homeFragment);
        ft.commit();
    }

    //show dashboard fragment
    public void showDashboardFragment() {
        activeFragment = DASHBOARD_FRAGMENT;
        ((CircularImageView) this.findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#FFFFFF"));
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        ((CircularImageView) this.findViewById(R.id.ivOurApps)).setBorderColor(Color.parseColor("#FFFFFF"));
        // Home and dashboard both mark the search icon active.
        this.findViewById(R.id.ivHome).setBackgroundResource(R.drawable.ic_search_active);
        this.findViewById(R.id.ivContactUs).setBackgroundResource(R.drawable.contact_us_inactive);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, dashboardFragment);
        ft.commit();
    }

    /**
     * Changes neither the tag nor the bar styling, so after a resume the previously tagged section
     * is shown again instead of About Us.
     */
    public void showAboutUsFragment() {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, aboutUsFragment);
        ft.commit();
    }

    //show profile fragment
    public void showProfileFragment() {
        // Only this section highlights the bottom avatar, giving its ring the "#C002A7" color
        // instead of white.
        activeFragment = USER_PROFILE_FRAGMENT;
        ((CircularImageView) this.findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#C002A7"));
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        ((CircularImageView) this.findViewById(R.id.ivOurApps)).setBorderColor(Color.parseColor("#FFFFFF"));
        this.findViewById(R.id.ivHome).setBackgroundResource(R.drawable.ic_search_inactive);
        this.findViewById(R.id.ivContactUs).setBackgroundResource(R.drawable.contact_us_inactive);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, userProfileFragment);
        ft.commit();
    }

    public void showContactUsFragment() {
        activeFragment = CONTACT_US_FRAGMENT;
        ((CircularImageView) this.findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#FFFFFF"));
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        ((CircularImageView) this.findViewById(R.id.ivOurApps)).setBorderColor(Color.parseColor("#FFFFFF"));
        this.findViewById(R.id.ivHome).setBackgroundResource(R.drawable.ic_search_inactive);
        this.findViewById(R.id.ivContactUs).setBackgroundResource(R.drawable.contact_us_active);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, conatctUsFragment);
        ft.commit();
    }

    public void showOurAppsFragment() {
        activeFragment = OUR_APPS_FRAGMENT;
        ((CircularImageView) this.findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#FFFFFF"));
        // Only this section uses the greenStatusBar color and a "#73BD4B" ring on the our-apps
        // icon; every other show method restores colorPrimaryDark and a white ring.
        changeStatusBarColor(getResources().getString(R.color.greenStatusBar));
        ((CircularImageView) this.findViewById(R.id.ivOurApps)).setBorderColor(Color.parseColor("#73BD4B"));
        this.findViewById(R.id.ivHome).setBackgroundResource(R.drawable.ic_search_inactive);
        this.findViewById(R.id.ivContactUs).setBackgroundResource(R.drawable.contact_us_inactive);

        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContainer, ourAppsFragment);
        ft.commit();
    }

    /**
     * Opens the screen that gathers the user's initial period information, and sets its slide-up
     * animation right after startActivity.
     */
    public void showInitialPreictionActivity() {
        Intent intent = new Intent(HomeActivity.this, InitialPeriodInformationGatherActivity.class);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Uploads the given days in one request without a progress dialog; the result arrives
     * asynchronously in the callback below.
     */
    public void addOrUpdatePeriodsData(List<PeriodDayModel> periodDayModelList) {


        AddUpdatePeriodDataRequestModel addUpdatePeriodDataRequestModel = new AddUpdatePeriodDataRequestModel();
        addUpdatePeriodDataRequestModel.setDays(periodDayModelList);

        RetrofitUtils.retrofitNetworkTasks retrofitNetworkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        retrofitNetworkTasks.addUpdateDaysDiva(addUpdatePeriodDataRequestModel, new Callback<GetPeriodResponseModel>() {
            @Override
            public void success(GetPeriodResponseModel apiResp, Response response) {

                // Any response code other than 10 is handled as an error, and the server's message
                // is shown in a banner for 2500 ms.
                if (apiResp.getResponse().getResponseCode() != 10) {
                    Banner banner = Banner.make(rootview, HomeActivity.this, Banner.ERROR, apiResp.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    // Each day returned by the server is added, in order, to AppManager's synced
                    // list; an empty data list adds nothing.
                    for (int i = 0; i < apiResp.getResponse().getData().size(); i++) {
                        AppManager.getInstance(HomeActivity.this).addUpdatedDivaDayToSynchedPeriodsDaysList(apiResp.getResponse().getData().get(i));
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or conversion errors are printed and shown as a bottom banner with the
                // Retrofit error message.
                System.out.println(retrofitError.getMessage());

                Banner banner = Banner.make(rootview, HomeActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM);
                banner.setDuration(2500);
                banner.show();

            }
        });
    }

    /**
     * Fetches prediction data for currentUser, so a user must be stored; the progress dialog is
     * shown before the request and hidden first in both callbacks.
     */
    public void getInitialPeriodInformation() {

        GetPredictionDataRequestModel getPredictionDataRequestModel = new GetPredictionDataRequestModel();
        getPredictionDataRequestModel.setUserId(currentUser.getUserId());
        RetrofitUtils.retrofitNetworkTasks retrofitNetworkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        showProgress(this, "Processing");
        retrofitNetworkTasks.getPredictionData(getPredictionDataRequestModel, new Callback<GetPredictionDataResponseModel>() {
            @Override
            public void success(GetPredictionDataResponseModel apiResp, Response response) {
                HomeActivity.this.hideProgress();

                if (apiResp.getResponse().getResponseCode() != 10) {
                    Banner banner = Banner.make(rootview, HomeActivity.this, Banner.ERROR, apiResp.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    // Saves the returned data when there is any; null data with a success code
                    // opens the initial information screen.
                    if (apiResp.getResponse().getData() != null) {
                        AppManager.getInstance(HomeActivity.this).savePredictionDataToPreferences(apiResp.getResponse().getData());
                    } else {
                        HomeActivity.this.showInitialPreictionActivity();
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError.getMessage());
                HomeActivity.this.hideProgress();
                Banner banner = Banner.make(rootview, HomeActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM);
                banner.setDuration(2500);
                banner.show();

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-running initializeViews restores the tagged section and the bar listeners after
        // another activity returns a result.
        this.initializeViews();

    }


    /**
     * One handler serves every fragment listener interface this activity implements; it does
     * nothing with the item.
     */
    @Override
    public void onListFragmentInteraction(String item) {

    }


    /**
     * No-op below API 21. The translucent-status flag is cleared and the system-bar-background
     * flag added so the color passed to setStatusBarColor is drawn.
     */
    private void changeStatusBarColor(String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * If a dialog is already open, the call does nothing, so a second message does not replace the
     * first.
     */
    public void showProgress(final Activity context, final String message) {

        if (dialog == null) {
            dialog = ProgressDialog.show(context, "", message);
        }

    }

    /**
     * Sets the field back to null after dismissing, so the next showProgress creates a new dialog.
     */
    public void hideProgress() {

        if (dialog != null) {
            dialog.dismiss();

            if (dialog.isShowing()) dialog.dismiss();

            dialog = null;
        }

    }

}
