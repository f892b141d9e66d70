/*
 * Shows the hospital results for the search term passed in the launching intent, either by service
 * or by location. When online the results come from the server; when offline they are filtered
 * from the hospitals AppManager has saved. Each search stores its results in the shared hospitals
 * list and then calls checkLocationPermission, which starts a chain: permission, GoogleApiClient
 * connection, location settings check, then the last known or a live location, and finally
 * rearrangeHospitalsAccordingToDistance and a fresh adapter. A denied permission, a cancelled
 * settings dialog or an unresolvable connection failure shows the list in its current order
 * instead. A text watcher narrows the shown list by name and is re-applied after each sort, while
 * onPause and onResume stop and restart the location client.
 */
package com.elmerio.diva.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SearchDummyAdapter;
import com.elmerio.diva.adapters.SearchHospitalsAdapter;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.PreferrenceHospitalsModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.HospitalDistance;
import com.elmerio.diva.models.HospitalModel;
import com.elmerio.diva.network_response_models.SearchByLocationResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both GoogleApiClient callback interfaces, so this activity itself receives the
 * connect, suspend and failure events of the client built in initializeLocationListener.
 */
public class SearchActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Content root that anchors the error banners; it is assigned in initializeViews, so a banner
     * can only appear once that method has run.
     */
    public View rootview;
    private String TAG = "HomeActivity";
    SignupResponseUserModel currentUser;
    RecyclerView recyclerView;
    SwipeRefreshLayout pullToRefresh;
    TextView tvPropertyName;
    /**
     * Current result list, shared by the search, sort, filter and fallback paths. It is null until
     * the first search assigns it, and each sort replaces it with a new list rather than
     * reordering it, so an adapter built earlier keeps the old order.
     */
    List<HospitalResponseModel> hospitals;
    /**
     * Single buffer for name matches; the watcher clears and refills it on every edit.
     */
    List<HospitalResponseModel> filteredHospitals;
    EditText etSearch;

    /**
     * Device position used by the distance sort; it stays at 0, 0 until a location fix arrives.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    Animation progressAnimation;

    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        // The stored user must exist, because initializeViews reads its profile picture URL.
        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();

        // Must run before initializeViews, because the refresh listener and the location callbacks
        // there use the pullToRefresh and recyclerView fields assigned in setDummyLayout.
        setDummyLayout();
        initializeViews();
        AppManager.getInstance(this).hideKeyboard(this);
        // Walks the whole layout under rl_parent so that touching anything other than a text box
        // hides the keyboard.
        setupUI(findViewById(R.id.rl_parent));

        findViewById(R.id.rlsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.rlContactUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the list and pull-to-refresh views and shows SearchDummyAdapter until real results
     * replace it.
     */
    private void setDummyLayout() {
        pullToRefresh = findViewById(R.id.pullToRefresh);
        recyclerView = findViewById(R.id.rvHospitals);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        SearchDummyAdapter adapter = new SearchDummyAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void initializeViews() {

        // Starts the search before the listeners below are set. Both paths reach the location code
        // asynchronously (a network callback or the client's connect), so locationCallback is
        // assigned by the time it is used.
        populateData();

        rootview = findViewById(android.R.id.content);
        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into((CircularImageView) findViewById(R.id.civProfileBottom));

        tvPropertyName = (TextView) findViewById(R.id.tvPropertyName);
        // The header shows the same VALUE extra that populateData uses as the search term.
        String searchTitle = getIntent().getStringExtra("VALUE");
        tvPropertyName.setText(searchTitle);

        filteredHospitals = new ArrayList<>();
        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher keeps each hospital whose lowercased name contains the lowercased
                // text; for example, typing "CENT" keeps a hospital named "Central Clinic".
                filteredHospitals.clear();

                // When the box is empty the full list is set at once; the loop below still runs
                // and then replaces that adapter with one over the matches.
                if(s.toString().equals("") && hospitals != null) {
                    SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(SearchActivity.this,hospitals);

                    recyclerView.setAdapter(adapter);
                }

                // Before the first search has assigned hospitals, typing changes nothing.
                if(hospitals != null) {
                    for (int i = 0; i < hospitals.size(); i++) {
                        if (hospitals.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredHospitals.add(hospitals.get(i));
                        }
                    }

                    // The empty label follows the filtered count, so a filter that matches nothing
                    // shows it even when hospitals has entries.
                    recyclerView.setAdapter(null);
                    if (!filteredHospitals.isEmpty()) {
                        findViewById(R.id.tvNoHospitals).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.tvNoHospitals).setVisibility(View.VISIBLE);
                    }

                    SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(SearchActivity.this, filteredHospitals);

                    recyclerView.setAdapter(adapter);
                }
            }
        });

        findViewById(R.id.rlMyProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                startActivity(intent);
            }
        });

        // Stops the spinner at once and reruns the whole search, including the distance sort once
        // the new results arrive.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefresh.setRefreshing(false);
                populateData();

            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Receives the live fixes requested when no last known location exists. Each non-null
        // location in a batch re-sorts hospitals by distance from it and rebuilds the adapter, so
        // the last location in the batch decides the final order; applyTypedFilterAgain then
        // narrows the new list by the typed text.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location: locationResult.getLocations()) {
                    if (location != null){
                        currentLatitude = location.getLatitude();
                        currentLongitude = location.getLongitude();
                        recyclerView.setAdapter(null);
                        rearrangeHospitalsAccordingToDistance(hospitals);

                        if(!hospitals.isEmpty()) {
                            findViewById(R.id.tvNoHospitals).setVisibility(View.GONE);
                        }else{
                            findViewById(R.id.tvNoHospitals).setVisibility(View.VISIBLE);
                        }

                        SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(SearchActivity.this,hospitals);
                        recyclerView.setAdapter(adapter);
                        applyTypedFilterAgain();
                    }
                }
            }

        };
    }

    /**
     * FILTER chooses a service or a location search, and VALUE is the term. When online the server
     * is queried; otherwise the hospitals saved by AppManager are filtered. A FILTER matching
     * neither value loads nothing, and the dummy list stays on screen.
     */
    private void populateData(){
        String searchTitle = getIntent().getStringExtra("VALUE");
        String searchFilter = getIntent().getStringExtra("FILTER");

        if(searchFilter.equalsIgnoreCase("BY SERVICE")) {
            if (AppManager.getInstance(this).isConnectedToInternet()) {
                searchByService(searchTitle);
            } else {
                searchHospitalsFromListForService(AppManager.getInstance(this).getAllSavedHospitals(), searchTitle);
            }
        }
        else if(searchFilter.equalsIgnoreCase("BY LOCATION")) {
            if (AppManager.getInstance(this).isConnectedToInternet()) {
                searchByLocation(searchTitle);
            } else {
                searchHospitalsFromListForLocation(AppManager.getInstance(this).getAllSavedHospitals(), searchTitle);
            }
        }
    }

    /**
     * Slides ivAnimator sideways and back without end, 700 ms per leg, until stopAnimation cancels
     * it. The distance is twice the screen width in dp plus 10, passed to TranslateAnimation as
     * pixels; a screen 1080 pixels wide at density 3 gives 360 dp and a 730-pixel slide.
     */
    private void startAnimation() {
        findViewById(R.id.ivAnimator).setVisibility(View.VISIBLE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heightPixels = dm.heightPixels;
        float scaledDensity = dm.density;
        float widthDp = dm.widthPixels / dm.density;

        progressAnimation = new TranslateAnimation(0, ((widthDp * 2) + 10), 0, 0);
        progressAnimation.setDuration(700);
        progressAnimation.setRepeatMode(Animation.REVERSE);
        progressAnimation.setRepeatCount(Animation.INFINITE);

        findViewById(R.id.ivAnimator).startAnimation(progressAnimation);
    }

    private void stopAnimation() {
        // The cancel is guarded in case no animation has been created yet; the view is hidden
        // either way.
        if(progressAnimation != null) {
            progressAnimation.cancel();
        }
        findViewById(R.id.ivAnimator).setVisibility(View.GONE);

    }

    /**
     * Offline service search: keeps each saved record whose service name contains the term,
     * ignoring case, and collects its hospital. hospitals always becomes a new list; when nothing
     * is saved it stays empty, the location chain is skipped and the dummy list remains.
     */
    public void searchHospitalsFromListForService(List<PreferrenceHospitalsModel.PreferrenceHospitalModel> allHospitals, String searchQuery){
        hospitals = new ArrayList<>();
        if(allHospitals != null) {
            for (int i = 0; i < allHospitals.size(); i++) {
                if (allHospitals.get(i).getServiceName().toLowerCase().contains(searchQuery.toLowerCase())) {
                    hospitals.add(allHospitals.get(i).getHospitalResponseModel());
                }
            }
            checkLocationPermission();
        }
    }

    /**
     * Works like the service variant, but matches the term against each saved hospital's state.
     */
    public void searchHospitalsFromListForLocation(List<PreferrenceHospitalsModel.PreferrenceHospitalModel> allHospitals, String searchQuery){
        hospitals = new ArrayList<>();
        if(allHospitals != null) {
            for (int i = 0; i < allHospitals.size(); i++) {
                if (allHospitals.get(i).getHospitalResponseModel().getState().toLowerCase().contains(searchQuery.toLowerCase())) {
                    hospitals.add(allHospitals.get(i).getHospitalResponseModel());
                }
            }

            checkLocationPermission();
        }
    }

    /**
     * Rebuilt by initializeLocationListener; onPause disconnects the current instance and onResume
     * connects it again.
     */
    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Identifies the result of the location settings dialog in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Assigned in initializeViews. The same instance is used both to request live updates and for
     * every removeLocationUpdates call, and removal only stops updates registered with that
     * instance.
     */
    private LocationCallback locationCallback;


    /**
     * A new GoogleApiClient is built on every call, after the previous one stops its updates and
     * disconnects. onConnected then drives the settings check and location sort.
     */
    public void initializeLocationListener(){
        System.out.println("Initializing mGoogleApiClient");
        // mFusedLocationClient is set together with mGoogleApiClient, so it is non-null whenever
        // this branch runs.
        if (mGoogleApiClient != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mGoogleApiClient.connect();
    }

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Entry point of the sorting chain after each search. If fine location is already granted it
     * starts the client and returns true; otherwise it asks for the permission and returns false,
     * and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        System.out.println("In location permission check");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            System.out.println("Permission not granted");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            return false;
        }
        System.out.println("Permission granted");
        initializeLocationListener();

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults, as when the request is interrupted, takes the denial
                // branch. After a grant, the permission is checked again before the client is
                // started.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        initializeLocationListener();
                    }
                } else {
                    // On denial the list is shown in server or saved order. hospitals is non-null
                    // here because every search assigns it before asking for the permission.
                    recyclerView.setAdapter(null);

                    if(!hospitals.isEmpty()) {
                        findViewById(R.id.tvNoHospitals).setVisibility(View.GONE);
                    }else{
                        findViewById(R.id.tvNoHospitals).setVisibility(View.VISIBLE);
                    }

                    SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(this,hospitals);

                    recyclerView.setAdapter(adapter);
                }
                return;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }


    /**
     * Runs from onConnected, after mLocationRequest is built. It asks the settings client whether
     * the device settings satisfy that request. Success goes straight to the location lookup; a
     * resolvable failure opens the system dialog, whose answer returns to onActivityResult under
     * REQUEST_CHECK_SETTINGS.
     */
    protected void createLocationRequest() {
        System.out.println("Creating location turning on request");

        // Build the settings request for the current location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Checks whether location settings are satisfied.
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());

        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                System.out.println("Location is already turned on");
                // All location settings are satisfied.
                getLocationAndSortDataAccordingly();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        System.out.println("Location is not turned on, showing user dialog");
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(SearchActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                } else {
                    // A failure no dialog can resolve shows the list unsorted.
                    recyclerView.setAdapter(new SearchHospitalsAdapter(SearchActivity.this, hospitals));
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnecting an existing client fires onConnected again, which repeats the settings
        // check and the sort. Before the first search no client exists, so nothing happens.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v(this.getClass().getSimpleName(), "onPause()");

        /* Stop location updates and disconnect the GoogleApiClient object. */
        if (mGoogleApiClient != null) {
            // Updates are removed and the client disconnected only while it is connected; the
            // disconnect lets onResume restart the chain.
            if (mGoogleApiClient.isConnected()) {
                mFusedLocationClient.removeLocationUpdates(locationCallback);
                mGoogleApiClient.disconnect();
            }
        }
    }


    @Override
    public void onConnected(Bundle bundle) {
        System.out.println("In onConnected mGoogleApiClient");
        // Asks for high-accuracy fixes every 60 s, and accepts them no faster than every 30 s when
        // they arrive sooner.
        mLocationRequest = com.google.android.gms.location.LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(60 * 1000)
                .setFastestInterval(30 * 1000);
        createLocationRequest();
    }

    /**
     * Does nothing unless fine or coarse location is granted. It prefers the cached last location;
     * when there is none, it registers locationCallback for live updates with mLocationRequest,
     * and the first fix performs the same sort.
     */
    private void getLocationAndSortDataAccordingly(){
        System.out.println("getLocationAndSortDataAccordingly");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {

            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                currentLatitude = location.getLatitude();
                                currentLongitude = location.getLongitude();
                                // The sort replaces hospitals with a new list, so a new adapter is
                                // built over the sorted list rather than reusing the old one.
                                recyclerView.setAdapter(null);

                                rearrangeHospitalsAccordingToDistance(hospitals);

                                if(!hospitals.isEmpty()) {
                                    findViewById(R.id.tvNoHospitals).setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.tvNoHospitals).setVisibility(View.VISIBLE);
                                }

                                SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(SearchActivity.this,hospitals);

                                recyclerView.setAdapter(adapter);
                                // Without this, a typed filter would be lost, because the new
                                // adapter shows the whole sorted list.
                                applyTypedFilterAgain();

                            }else {

                                if (ActivityCompat.checkSelfPermission(SearchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SearchActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }

                                // Otherwise, request location updates

                                mFusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null /* Looper */);
                            }


                        }
                    });
        }
    }

    /**
     * A resolvable failure starts its fix under request code 9000; that result reaches
     * onActivityResult, which reruns initializeViews and with it the whole search. Any other
     * failure shows the list unsorted.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error", "Location services connection failed with code " + result.getErrorCode());

            recyclerView.setAdapter(null);

            SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(this,hospitals);

            recyclerView.setAdapter(adapter);

        }
    }

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Applies the typed filter text again to a newly sorted list: setting the same text runs the
     * search box's watcher, and the cursor stays where it was.
     */
    private void applyTypedFilterAgain() {
        // With an empty box the full sorted list is kept and nothing is redone. For example, text
        // "clin" with the cursor at 2 is set again, the watcher filters the new order, and
        // setSelection puts the cursor back at 2.
        if (etSearch.length() > 0) {
            int cursor = etSearch.getSelectionStart();
            etSearch.setText(etSearch.getText().toString());
            etSearch.setSelection(cursor);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(intent);
        // REQUEST_CHECK_SETTINGS is the location-settings dialog. Any other
        // result, such as a connection resolution, rebuilds the views and runs the search again.
        if(requestCode != REQUEST_CHECK_SETTINGS){
            initializeViews();
        }
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    // Accepting only logs here. When the activity resumes after the dialog,
                    // onResume reconnects the client and onConnected repeats the settings check,
                    // which then succeeds and sorts.
                    case Activity.RESULT_OK:
                        // All required changes were successfully made
                        System.out.println("Location is turned on by user");
                        break;

                    // Refusing shows the list in its current order, the same fallback as a denied
                    // permission.
                    case Activity.RESULT_CANCELED:
                        System.out.println("Location turning on is rejected by user");

                        recyclerView.setAdapter(null);

                        if(!hospitals.isEmpty()) {
                            findViewById(R.id.tvNoHospitals).setVisibility(View.GONE);
                        }else{
                            findViewById(R.id.tvNoHospitals).setVisibility(View.VISIBLE);
                        }

                        SearchHospitalsAdapter adapter = new SearchHospitalsAdapter(this,hospitals);

                        recyclerView.setAdapter(adapter);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private void changeStatusBarColor(String color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Online location search; the animation runs from the request until either callback. A
     * response code of 10 is the only one treated as success: the hospitals are replaced, saved
     * through AppManager with the flag false, and passed into the permission and sort chain. Any
     * other code, or a network failure, shows the server or Retrofit message in a bottom banner
     * and leaves the shown list as it was.
     */
    private void searchByLocation(final String location){
        RetrofitUtils.retrofitNetworkTasks restNetworkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        startAnimation();
        restNetworkTasks.searchByLocation(location, new Callback<SearchByLocationResponseModel>() {
            @Override
            public void success(SearchByLocationResponseModel responseModel, Response response) {
                stopAnimation();
                pullToRefresh.setRefreshing(false);
                if(responseModel.getResponse().getResponseCode() == 10) {
                    hospitals = responseModel.getResponse().getHospitals();

                    AppManager.getInstance(SearchActivity.this).saveHospitalsInPreferences(hospitals,location, false);
                    checkLocationPermission();
                }
                else{

                    Banner.make(rootview, SearchActivity.this, Banner.ERROR, responseModel.getResponse().getMessage(), Banner.BOTTOM)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError.getMessage());
                pullToRefresh.setRefreshing(false);
                stopAnimation();
                Banner.make(rootview, SearchActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM)
                        .show();
            }
        });
    }

    /**
     * Follows the same flow as searchByLocation, but calls the service endpoint and saves with the
     * flag true. These callbacks do not touch pullToRefresh, because onRefresh has already stopped
     * it.
     */
    private void searchByService(final String location){
        RetrofitUtils.retrofitNetworkTasks restNetworkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        startAnimation();
        restNetworkTasks.searchByService(location, new Callback<SearchByLocationResponseModel>() {
            @Override
            public void success(SearchByLocationResponseModel responseModel, Response response) {

                stopAnimation();
                if(responseModel.getResponse().getResponseCode() == 10) {
                    hospitals = responseModel.getResponse().getHospitals();
                    // true marks a service search when saving.
                    AppManager.getInstance(SearchActivity.this).saveHospitalsInPreferences(hospitals,location, true);
                    checkLocationPermission();
                }
                else{
                    Banner.make(rootview, SearchActivity.this, Banner.ERROR, responseModel.getResponse().getMessage(), Banner.BOTTOM)
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError.getMessage());
                stopAnimation();
                Banner.make(rootview, SearchActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM)
                        .show();
            }
        });
    }

    /**
     * Finds each hospital's distance in metres from the current position (coordinates narrowed to
     * float), sorts the id and distance pairs in ascending order, and then rebuilds the list by
     * matching ids. For example, A at 1200 m, B at 300 m and C at 800 m come out as B, C, A. The
     * result always replaces the hospitals field, whatever list is passed in.
     */
    private void rearrangeHospitalsAccordingToDistance(List<HospitalResponseModel> allHospitals){

        List<HospitalResponseModel> sortedHospitals = new ArrayList<>();
        List<HospitalDistance> distanceHospitalsData = new ArrayList<>();

        for (int i = 0; i < allHospitals.size(); i++) {
            HospitalDistance hdm = new HospitalDistance();
            hdm.setDistance(AppManager.getInstance(this).meterDistanceBetweenPoints((float) currentLatitude, (float)currentLongitude,
                    allHospitals.get(i).getLatitude().floatValue(), allHospitals.get(i).getLongitude().floatValue()));
            hdm.setHospitalId(allHospitals.get(i).getId());
            distanceHospitalsData.add(hdm);
        }

        // Sort hospital distances in ascending order
        Collections.sort(distanceHospitalsData, new Comparator<HospitalDistance>() {
            @Override
            public int compare(HospitalDistance r1, HospitalDistance r2) {
                return Double.compare(r1.getDistance(), r2.getDistance());
            }
        });

        // Arrange hospitals according to the order of the sorted distances
        for (int i = 0; i < distanceHospitalsData.size(); i++) {
            for (int j = 0; j < allHospitals.size(); j++) {
                // Each sorted entry takes the first hospital with its id, so when two hospitals
                // share an id the first one appears twice and the second is dropped.
                if (allHospitals.get(j).getId() == distanceHospitalsData.get(i).getHospitalId()) {
                    sortedHospitals.add(allHospitals.get(j));
                    break;
                }
            }
        }
        hospitals = sortedHospitals;
    }

    /**
     * Builds a fixed list of six HospitalModel entries with only name, department and address set,
     * and no ids or coordinates.
     */
    private List<HospitalModel> getHospitals(){
        List<HospitalModel> hospitals = new ArrayList<>();

        HospitalModel hospitalModel0 =  new HospitalModel();
        hospitalModel0.setName("Kelina Hospital");
        hospitalModel0.setDepartment("Healthcare Centre");
        hospitalModel0.setAddress("3rd Avenue FCT Abuja");

        hospitals.add(hospitalModel0);

        HospitalModel hospitalModel1 =  new HospitalModel();
        hospitalModel1.setName("Neumed Centre");
        hospitalModel1.setDepartment("Healthcare Centre");
        hospitalModel1.setAddress("1st Avenue FCT Abuja");

        hospitals.add(hospitalModel1);

        HospitalModel hospitalModel2 =  new HospitalModel();
        hospitalModel2.setName("Education as a Vaccine");
        hospitalModel2.setDepartment("Healthcare Centre");
        hospitalModel2.setAddress("3rd Avenue FCT Abuja");

        hospitals.add(hospitalModel2);

        HospitalModel hospitalModel3 =  new HospitalModel();
        hospitalModel3.setName("Zeineth Medical Centre");
        hospitalModel3.setDepartment("Healthcare Centre");
        hospitalModel3.setAddress("3rd Avenue FCT Abuja");

        hospitals.add(hospitalModel3);

        HospitalModel hospitalModel4 =  new HospitalModel();
        hospitalModel4.setName("Kelina Hospital");
        hospitalModel4.setDepartment("Healthcare Centre");
        hospitalModel4.setAddress("3rd Avenue FCT Abuja");

        hospitals.add(hospitalModel4);

        HospitalModel hospitalModel5 =  new HospitalModel();
        hospitalModel5.setName("Neumed Centre");
        hospitalModel5.setDepartment("Healthcare Centre");
        hospitalModel5.setAddress("2nd Avenue FCT Abuja");

        hospitals.add(hospitalModel5);

        return hospitals;
    }

    /**
     * Recursive: every view that is not an EditText gets a keyboard-hiding touch listener, and
     * each ViewGroup passes the call on to its children.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(SearchActivity.this).hideKeyboard(SearchActivity.this);
                    // Returning false leaves the touch unconsumed, so the view still handles it
                    // normally.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);

            }
        }
    }

    /**
     * Holds at most one progress dialog. While one is held, showProgress ignores further calls,
     * even with a different message.
     */
    ProgressDialog dialog;
    public void showProgress(Activity _activity,String message) {
        if (dialog == null) {
            dialog = ProgressDialog.show(_activity, "", message);
        }
    }

    /**
     * Dismisses the dialog and clears the field, so the next showProgress creates a new dialog.
     */
    public void hideProgress() {

        if (dialog != null) {
            dialog.dismiss();
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
