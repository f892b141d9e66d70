/*
 * Shows one hospital's profile, parsed from JSON in the launching intent, with about, photos and
 * reviews tabs plus actions to call, share, navigate, rate or save the hospital. onCreate sets up
 * the status bar and keyboard handling, then populateHospital fills the header, attaches the
 * action listeners and, when online, calls getHospitalData. The callback for that request stores
 * the extra data and calls initializeViews again, so the open tab is rebuilt with it. The handlers
 * and callbacks share currentHospital, currentUser, hospitalOtherDataResponse and activeTab. Both
 * network calls show one progress dialog through showProgress and hideProgress. Returning from a
 * Maps navigation started with REQUEST_CODE_VISIT_MAP opens the rating survey.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.fragments.HospitalAboutFragment;
import com.elmerio.diva.fragments.HospitalPhotosFragment;
import com.elmerio.diva.fragments.HospitalReviewsFragment;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SavedHospitalsResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_request_models.GetHospitalOtherDataRequestModel;
import com.elmerio.diva.network_request_models.SaveHospitalRequestModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;
import com.elmerio.diva.network_response_models.SaveHospitalApiResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the interaction listener for all three tab fragments, and the single
 * onListFragmentInteraction method below serves each of them.
 */
public class HospitalProfileActivity extends BaseActivity
        implements HospitalAboutFragment.OnListFragmentInteractionListener,
        HospitalPhotosFragment.OnListFragmentInteractionListener,
        HospitalReviewsFragment.OnListFragmentInteractionListener{

    /**
     * Logged-in user, loaded from preferences on each populateHospital call; the save callback
     * edits its savedHospitals list and writes the whole object back as JSON.
     */
    private SignupResponseUserModel currentUser;
    /**
     * Parsed from the CURRENT-HOSPITAL intent extra; every action handler and both requests read
     * it, and it is serialized again to pass to the tab fragments and the survey.
     */
    private HospitalResponseModel currentHospital;
    /**
     * Request code for the Maps launch; onActivityResult matches on it to decide whether to open
     * the survey.
     */
    private final int REQUEST_CODE_VISIT_MAP = 99;
    /**
     * The one progress dialog shared by both network calls; null means none is showing, which
     * showProgress and hideProgress both rely on.
     */
    ProgressDialog dialog;
    public View rootview;
    public ImageView ivHospital;
    public TextView tvName;
    public TextView tvAddress;
    public TextView tvDepartment;
    public TextView tvDescription;
    /**
     * Extra hospital data from getHospitalData; the first initializeViews swaps null for an empty
     * model, and only a response with code 10 replaces it.
     */
    public GetHospitalOtherDataByIdResponseModel hospitalOtherDataResponse;
    /**
     * Tab that initializeViews rebuilds, one of about, photos or reviews, set by the tab taps; any
     * other value leaves the container as it is. It is not kept across recreation, so a recreated
     * screen opens on about.
     */
    private String activeTab = "about";
    private String TAG = "HomeActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_profile);

        // Passes the colour resource as text so that changeStatusBarColor can turn it back into a
        // colour int with Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        // Hides a keyboard left open by the previous screen, then gives the layout tree its
        // keyboard-hiding touch listeners. Only views present now get them, so fragment views
        // added to the container later do not.
        AppManager.getInstance(HospitalProfileActivity.this).hideKeyboard(this);
        setupUI(findViewById(R.id.rl_parent));

        // Refresh reruns populateHospital in full: it re-reads the intent and preferences,
        // re-binds every listener and, when online, fetches the extra data again.
        findViewById(R.id.tvRefreshData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateHospital();
            }
        });
        populateHospital();
    }

    /**
     * Reads the hospital from the intent on every call, so the CURRENT-HOSPITAL extra must be
     * present, because its fields are read straight away. Calling it again replaces each listener
     * set here rather than adding a second one.
     */
    private void populateHospital(){
        // Reloaded on each call, so a refresh picks up a user that was saved to preferences after
        // the screen opened.
        currentUser = AppManager.getInstance(HospitalProfileActivity.this).getCurrentUserFromPreferences();
        currentHospital = new Gson().fromJson(getIntent().getStringExtra("CURRENT-HOSPITAL"), HospitalResponseModel.class);

        rootview = findViewById(android.R.id.content);
        ivHospital = (ImageView) findViewById(R.id.ivHospitalImage);
        tvName = (TextView) findViewById(R.id.tvHospitalName);
        tvDepartment = (TextView) findViewById(R.id.tvDepartment);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvDescription = (TextView) findViewById(R.id.tvDescriptionDetails);

        tvName.setText(currentHospital.getName());
        // Address and state joined by one space; a null part prints as the text null, as with any
        // Java string concatenation.
        tvAddress.setText(currentHospital.getAddress() + " " + currentHospital.getState());
        TextView tvRating = (TextView) findViewById(R.id.tvRating);
        // One decimal place in the device's default locale, so 3.87 shows as 3.9; some locales use
        // a comma as the separator.
        tvRating.setText(String.format("%.1f",currentHospital.getRating()));

        tvDescription.setText(currentHospital.getDescription());
        // The placeholder drawable shows until the image loads, and the loaded image is cropped to
        // fill the view.
        Glide.with(HospitalProfileActivity.this)
                .load(currentHospital.getProfilePictureUrl())
                .centerCrop()
                .placeholder(R.drawable.kelina_hospital_logo)
                .into(ivHospital);
        ivHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-size viewer only for a non-empty URL; without one, tapping the
                // image does nothing.
                if (currentHospital.getProfilePictureUrl() != null && !currentHospital.getProfilePictureUrl().equals("")){
                    Intent intent = new Intent(HospitalProfileActivity.this, ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL", currentHospital.getProfilePictureUrl());
                    String transitionName = getBaseContext().getString(R.string.transition_string);
                    // Shared-element transition from the header image into the viewer, where the
                    // element is matched by this transition name.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(HospitalProfileActivity.this,
                                    ivHospital, //The view you want to share (the image from the xml)
                                    transitionName );    // The transition name from strings.xml
                    ActivityCompat.startActivity(HospitalProfileActivity.this, intent, options.toBundle());

                }
            }
        });

        // Builds the tabs now with an empty model so that a tab appears even offline;
        // getHospitalData rebuilds them once data arrives.
        initializeViews();

        // Offline, only a banner is shown, and the refresh button is the way to try again.
        if (AppManager.getInstance(HospitalProfileActivity.this).isConnectedToInternet()) {
            getHospitalData();
        }else {
            Banner.make(rootview, HospitalProfileActivity.this, Banner.INFO , "No active internet connection", Banner.BOTTOM).show();
        }

        findViewById(R.id.rlSendToMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null latitude means there is no known position, so no navigation is attempted.
                if (currentHospital.getLatitude() == null) {
                    Banner.make(rootview, HospitalProfileActivity.this, Banner.WARNING , "Unknown location", Banner.BOTTOM).show();
                } else {
                    setUpMapIfNeeded();
                }
            }
        });

        findViewById(R.id.rlCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; the user places the call.
                String phoneNumber = "tel:"+currentHospital.getNumber();
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse(phoneNumber));
                startActivity(dialIntent);
            }
        });
        findViewById(R.id.rlShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed plain-text message to whichever app the user picks for
                // ACTION_SEND.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.google.android.apps.plus");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        findViewById(R.id.rlSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance(HospitalProfileActivity.this).isConnectedToInternet()){
                    // Copies the hospital field by field into the save request; the two timestamps
                    // are sent as null.
                    final SaveHospitalRequestModel saveHospital = new SaveHospitalRequestModel();
                    saveHospital.setUserId(currentUser.getUserId());
                    saveHospital.setHospitalId(currentHospital.getId());
                    saveHospital.setEmail(currentHospital.getEmail());
                    saveHospital.setName(currentHospital.getName());
                    saveHospital.setDescription(currentHospital.getDescription());
                    saveHospital.setNumber(currentHospital.getNumber());
                    saveHospital.setProfilePictureUrl(currentHospital.getProfilePictureUrl());
                    saveHospital.setAddress(currentHospital.getAddress());
                    saveHospital.setState(currentHospital.getState());
                    saveHospital.setCountry(currentHospital.getCountry());
                    saveHospital.setWebsite(currentHospital.getWebsite());
                    saveHospital.setLocation(currentHospital.getLocation());
                    saveHospital.setLatitude(currentHospital.getLatitude());
                    saveHospital.setLongitude(currentHospital.getLongitude());
                    saveHospital.setRating(currentHospital.getRating());
                    saveHospital.setCreatedAt(null);
                    saveHospital.setUpdatedAt(null);


                    //Save hospital model to json
                    String saveHospitalJSON = new Gson().toJson(saveHospital);
                    System.out.println("Hospital to save: " + saveHospitalJSON);

                    final RetrofitUtils.retrofitNetworkTasks saveHospitalApi = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
                    showProgress(HospitalProfileActivity.this, "Processing");



                    // The list is made non-null before the request so the success callback can
                    // loop over it without a null check. This change to the in-memory user stays
                    // even if the save then fails.
                    if (currentUser.getSavedHospitals() == null){
                        currentUser.setSavedHospitals(new ArrayList<SavedHospitalsResponseModel>());
                    }

                    saveHospitalApi.saveHospital(saveHospital, new Callback<SaveHospitalApiResponseModel>() {
                        @Override
                        public void success(final SaveHospitalApiResponseModel saveHospitalResponse, Response response) {
                            hideProgress();
                            final Gson gson = new Gson();
                            // Codes 9 and 11 only show the server's message as a warning or an
                            // info banner. Any other code counts as saved and updates the stored
                            // user.
                            if (saveHospitalResponse.getResponse().getResponseCode() == 9) {
                                Banner.make(rootview, HospitalProfileActivity.this, Banner.WARNING , saveHospitalResponse.getResponse().getMessage(), Banner.BOTTOM).show();
                            } else if (saveHospitalResponse.getResponse().getResponseCode() == 11) {
                                Banner.make(rootview, HospitalProfileActivity.this, Banner.INFO , saveHospitalResponse.getResponse().getMessage(), Banner.BOTTOM).show();
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Banner.make(rootview, HospitalProfileActivity.this, Banner.SUCCESS , saveHospitalResponse.getResponse().getMessage(), Banner.BOTTOM).show();

                                        // Every entry whose hospitalId matches gets the returned
                                        // picture URL, since the loop does not stop at the first
                                        // match; only when none match is the returned hospital
                                        // appended. Example: with saved ids 3 and 7, a response
                                        // for 7 updates that entry and the list stays at two,
                                        // while a response for 5 is appended, making three.
                                        boolean existsInTheList = false;
                                        for (int i = 0; i < currentUser.getSavedHospitals().size(); i++) {
                                            if (saveHospitalResponse.getResponse().getSavedHospital().getHospitalId() == currentUser.getSavedHospitals().get(i).getHospitalId()){
                                                currentUser.getSavedHospitals().get(i).setProfilePictureUrl(saveHospitalResponse.getResponse().getSavedHospital().getProfilePictureUrl());
                                                existsInTheList = true;
                                            }
                                        }

                                        if (!existsInTheList) {
                                            currentUser.getSavedHospitals().add(saveHospitalResponse.getResponse().getSavedHospital());
                                        }
                                        // Writes the whole user back to preferences as JSON under
                                        // CurrentUser, so the updated saved list outlives this
                                        // screen.
                                        AppPreferenceManager.setString("CurrentUser", gson.toJson(currentUser));
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On a Retrofit failure, the progress dialog is closed and the error
                            // message is shown in a banner.
                            System.out.println(error.getMessage());
                            hideProgress();
                            Banner.make(rootview, HospitalProfileActivity.this, Banner.ERROR , error.getMessage(), Banner.BOTTOM).show();
                        }
                    });
                }else {
                    Banner.make(rootview, HospitalProfileActivity.this, Banner.INFO , "No active internet connection", Banner.BOTTOM).show();
                }

            }
        });
        findViewById(R.id.rlRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open the rating survey for this hospital
                Intent i = new Intent(HospitalProfileActivity.this.getApplicationContext(), SurveyFeedbackActivity.class);
                // NO_HISTORY keeps the survey off the back stack once the user leaves it; the
                // hospital goes along as JSON under the same extra key this screen reads.
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                i.putExtra("CURRENT-HOSPITAL", new Gson().toJson(currentHospital));
                startActivity(i);
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * The tab icons and colours are reset first, and then the branch for activeTab shows its
     * fragment. Each fragment gets hospitalOtherDataResponse and currentHospital as JSON snapshots
     * taken at that moment. This is why the method is called again after the data fetch. If it
     * weren't, the open tab would keep showing the empty model. The data can arrive after the
     * screen has stopped, so these commits allow state loss; onCreate fetches it again anyway.
     */
    private void initializeViews(){
        LinearLayout llAbout = (LinearLayout)findViewById(R.id.llAbout);
        final ImageView ivAbout = (ImageView) findViewById(R.id.ivAbout);
        final TextView tvAbout = (TextView) findViewById(R.id.tvAbout);
        LinearLayout llPhotos = (LinearLayout) findViewById(R.id.llPhotos);
        final ImageView ivPhotos = (ImageView) findViewById(R.id.ivPhotos);
        final TextView tvPhotos = (TextView) findViewById(R.id.tvPhotos);
        LinearLayout llReviews = (LinearLayout) findViewById(R.id.llReviews);
        final ImageView ivReviews = (ImageView) findViewById(R.id.ivReviews);
        final TextView tvReviews = (TextView) findViewById(R.id.tvReviews);


        // Starts from the about tab's look; the matching branch below sets the look again for
        // activeTab, so an unknown value keeps this look and the current fragment.
        ivAbout.setBackgroundResource(R.drawable.about_ble);
        ivPhotos.setBackgroundResource(R.drawable.photos_black);
        ivReviews.setBackgroundResource(R.drawable.reviews_black);
        tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
        tvPhotos.setTextColor(getResources().getColor(R.color.black));
        tvReviews.setTextColor(getResources().getColor(R.color.black));

        // Gson would write a null field as the text null, so an empty model gives the fragments a
        // JSON object to parse before any data arrives.
        if (hospitalOtherDataResponse == null){
            hospitalOtherDataResponse = new GetHospitalOtherDataByIdResponseModel();
        }

        if (activeTab.equals("about")) {
            ivAbout.setBackgroundResource(R.drawable.about_ble);
            ivPhotos.setBackgroundResource(R.drawable.photos_black);
            ivReviews.setBackgroundResource(R.drawable.reviews_black);
            tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
            tvPhotos.setTextColor(getResources().getColor(R.color.black));
            tvReviews.setTextColor(getResources().getColor(R.color.black));

            HospitalAboutFragment newContent = HospitalAboutFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, newContent);
            ft.commitAllowingStateLoss();
        } else if (activeTab.equals("photos")) {
            ivPhotos.setBackgroundResource(R.drawable.photos);
            ivAbout.setBackgroundResource(R.drawable.about_black);
            ivReviews.setBackgroundResource(R.drawable.reviews_black);
            tvAbout.setTextColor(getResources().getColor(R.color.black));
            tvPhotos.setTextColor(getResources().getColor(R.color.light_blue));
            tvReviews.setTextColor(getResources().getColor(R.color.black));

            HospitalPhotosFragment newContent = HospitalPhotosFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, newContent);
            ft.commitAllowingStateLoss();
        } else if (activeTab.equals("reviews")) {
            ivReviews.setBackgroundResource(R.drawable.reviews_blue);
            ivPhotos.setBackgroundResource(R.drawable.photos_black);
            ivAbout.setBackgroundResource(R.drawable.about_black);
            tvAbout.setTextColor(getResources().getColor(R.color.black));
            tvPhotos.setTextColor(getResources().getColor(R.color.black));
            tvReviews.setTextColor(getResources().getColor(R.color.light_blue));

            HospitalReviewsFragment newContent = HospitalReviewsFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, newContent);
            ft.commitAllowingStateLoss();
        }


        // Each call replaces these tap listeners. They read the fields at tap time, so a tab
        // opened after the data arrives gets the fetched model.
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivAbout.setBackgroundResource(R.drawable.about_ble);
                ivPhotos.setBackgroundResource(R.drawable.photos_black);
                ivReviews.setBackgroundResource(R.drawable.reviews_black);
                tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
                tvPhotos.setTextColor(getResources().getColor(R.color.black));
                tvReviews.setTextColor(getResources().getColor(R.color.black));

                HospitalAboutFragment newContent = HospitalAboutFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, newContent);
                // A tap only comes while the screen is active, so a plain commit is used here.
                ft.commit();
                // Here activeTab is set after the commit, while the other two handlers set it
                // before; either order works because nothing reads it in between.
                activeTab = "about";
            }
        });
        llPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivPhotos.setBackgroundResource(R.drawable.photos);
                ivAbout.setBackgroundResource(R.drawable.about_black);
                ivReviews.setBackgroundResource(R.drawable.reviews_black);
                tvAbout.setTextColor(getResources().getColor(R.color.black));
                tvPhotos.setTextColor(getResources().getColor(R.color.light_blue));
                tvReviews.setTextColor(getResources().getColor(R.color.black));

                activeTab = "photos";

                HospitalPhotosFragment newContent = HospitalPhotosFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, newContent);
                ft.commit();
            }
        });
        llReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivReviews.setBackgroundResource(R.drawable.reviews_blue);
                ivPhotos.setBackgroundResource(R.drawable.photos_black);
                ivAbout.setBackgroundResource(R.drawable.about_black);
                tvAbout.setTextColor(getResources().getColor(R.color.black));
                tvPhotos.setTextColor(getResources().getColor(R.color.black));
                tvReviews.setTextColor(getResources().getColor(R.color.light_blue));

                activeTab = "reviews";

                HospitalReviewsFragment newContent = HospitalReviewsFragment.newInstance(new Gson().toJson(hospitalOtherDataResponse), new Gson().toJson(currentHospital));
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, newContent);
                ft.commit();
            }
        });
    }

    /**
     * Below API 21 the window cannot take a status bar colour, so nothing changes. From API 21 on,
     * the translucent flag is cleared and the system-bar-background flag is set, without which
     * setStatusBarColor has no visible effect. The text must be in a form Color.parseColor
     * accepts, such as #RRGGBB, or it throws IllegalArgumentException.
     */
    private void changeStatusBarColor(String color){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Walks the view tree depth-first from view. Each view that is not an EditText gets a touch
     * listener that hides the keyboard and returns false, so the touch still reaches the view's
     * own click handling. Any touch listener a view already had is replaced.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(HospitalProfileActivity.this).hideKeyboard(HospitalProfileActivity.this);
                    return false;
                }

            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recursing into each child covers nested containers at any depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
    /**
     * Fetches the extra data for currentHospital's id. Only response code 10 counts as success:
     * the result is stored and the tabs are rebuilt. Any other code, or a failure, shows a toast
     * and leaves the earlier model in place.
     */
    private void getHospitalData() {
        GetHospitalOtherDataRequestModel getHospitalData = new GetHospitalOtherDataRequestModel();
        getHospitalData.setHospital_id(this.currentHospital.getId());

        final RetrofitUtils.retrofitNetworkTasks getHospitalOtherDataByIdApi = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        showProgress(HospitalProfileActivity.this, "Processing");
        getHospitalOtherDataByIdApi.getHospitalOtherDataById(getHospitalData, new Callback<GetHospitalOtherDataByIdResponseModel>() {
            @Override
            public void success(final GetHospitalOtherDataByIdResponseModel otherDataResponse, Response response) {
                hideProgress();
                if (otherDataResponse.getResponse().getResponseCode() != 10) {
                    Toast.makeText(HospitalProfileActivity.this, otherDataResponse.getResponse().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned before initializeViews, because the fragment is built from
                            // this field.
                            hospitalOtherDataResponse = otherDataResponse;
                            initializeViews();
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();
                Toast.makeText(HospitalProfileActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shared by the three fragment listener interfaces the class implements.
     */
    @Override
    public void onListFragmentInteraction(String item) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // Any return from the navigation launch, whatever the resultCode, schedules the survey
        // 2000 ms later; other request codes are ignored here.
        if (requestCode == REQUEST_CODE_VISIT_MAP) {
            //Returning from navigation to the hospital
            moveToRateActivity(2000);
        }
    }

    /**
     * Schedules the survey on a new Timer after delay milliseconds. The task runs on the timer's
     * own background thread, so starting the activity is posted to the main thread. Example:
     * onActivityResult passes 2000, so the survey opens about two seconds after the user returns
     * from Maps.
     */
    public void moveToRateActivity(int delay){
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Open the rating survey for this hospital
                        Intent i = new Intent(HospitalProfileActivity.this.getApplicationContext(), SurveyFeedbackActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.putExtra("CURRENT-HOSPITAL", new Gson().toJson(currentHospital));
                        startActivity(i);
                    }
                });
            }
        }, delay);
    }

    /**
     * Creates a dialog only when none exists, so overlapping requests share one dialog and the
     * first hideProgress closes it; the message is ignored while a dialog is already showing.
     */
    public void showProgress(Activity activity, String message){
        if (dialog == null) {
            dialog = ProgressDialog.show(activity, "", message);
        }
    }
    /**
     * Clears the field after dismissing, so the next showProgress creates a new dialog; with no
     * dialog open this does nothing.
     */
    public void hideProgress(){
        if (dialog != null) {
            dialog.dismiss();
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * With Maps installed, asks it for navigation to the hospital's coordinates; for example,
     * latitude 6.5 and longitude 3.4 give the query q=6.5,3.4. If no activity resolves the intent,
     * the tap does nothing. Without Maps, a non-cancelable dialog offers only the Install button.
     */
    private void setUpMapIfNeeded() {
        if (isGoogleMapsInstalled()) {
            // Create a Uri from an intent string. Use the result to create an Intent.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+currentHospital.getLatitude()+","+currentHospital.getLongitude());

            // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Make the Intent explicit by setting the Google Maps package
            mapIntent.setPackage("com.google.android.apps.maps");

            // Attempt to start an activity that can handle the Intent
            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                // Started for a result so that onActivityResult can follow up with the survey when
                // the user comes back.
                startActivityForResult(mapIntent, REQUEST_CODE_VISIT_MAP);
            }
        } else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Install Google Maps");
            builder.setCancelable(false);
            builder.setPositiveButton(
                    "Install",
                    getGoogleMapsListener());
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public boolean isGoogleMapsInstalled(){
        try
        {
            // getApplicationInfo throws NameNotFoundException when the package is not on the
            // device, which is read as not installed.
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Opens the store listing for Maps through a market URI and then finishes this screen, so the
     * profile is closed rather than left behind the store.
     */
    public DialogInterface.OnClickListener getGoogleMapsListener(){
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
                startActivity(intent);
                HospitalProfileActivity.this.finish();
            }
        };
    }
}
