/*
 * Launch screen: shows a two-image carousel, reports this device's last-use time to the server,
 * then routes the user. After a logout, signalled by the "FROM_LOGOUT" extra set to "true", it
 * shows the sign-in and sign-up buttons at once. Otherwise, after 4000 ms, a Timer task run on the
 * UI thread sends a stored user to HomeActivity or VerifyNumberActivity depending on
 * isNumberVerified, or shows those buttons when no user is stored. onDestroy cancels the timer in
 * timerObj so a pending task does not fire after the activity is gone.
 */
package com.elmerio.diva.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.elmerio.diva.R;
import com.elmerio.diva.UIUtils.GetVersionCodeTask;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_request_models.UpdateLastAppUsageTImeRequestModel;
import com.elmerio.diva.network_response_models.UpdateLastAppUsageResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends BaseActivity {
    CarouselView carouselView;
    /**
     * Holds the most recently scheduled timer so onDestroy can cancel it.
     */
    Timer timerObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        setCarousel();

        String fromLogout = getIntent().getStringExtra("FROM_LOGOUT");

        // Sent on every launch, whichever branch follows.
        updateDeviceLastUsageTime();

        // The comparison ignores case; a missing extra gives null and falls through to the delayed
        // route.
        if (fromLogout != null && fromLogout.equalsIgnoreCase("true")) {
            showAuthorizationLayout();
        } else {
            moveToSearch(4000);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        if (timerObj != null) {
            timerObj.cancel();
        }
        super.onDestroy();
    }
    private void setCarousel() {
        carouselView = (CarouselView) findViewById(R.id.carouselView);
        // Has to equal carouselImages.length, since setImageForPosition indexes that array by
        // position.
        carouselView.setPageCount(2);

        final int[] carouselImages = {R.drawable.slide4, R.drawable.linkup_tutorial_step_2};
        ImageListener imageListener = new ImageListener() {

            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                imageView.setImageResource(carouselImages[position]);
            }
        };
        carouselView.setImageListener(imageListener);
    }

    private void updateDeviceLastUsageTime() {
        // The device ID is generated once and stored, so later launches report the same random
        // UUID.
        String uuidString = AppPreferenceManager.getString(Constants.DEVICE_UUID_KEY, null);
        if (uuidString == null) {
            uuidString = UUID.randomUUID().toString();
            AppPreferenceManager.setString(Constants.DEVICE_UUID_KEY, uuidString);
        }

        RetrofitUtils.retrofitNetworkTasks networkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        UpdateLastAppUsageTImeRequestModel model = new UpdateLastAppUsageTImeRequestModel();
        // Sent in whole seconds since the epoch; for example 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        model.setLastUsageTime(System.currentTimeMillis() / 1000L);

        // Null when no token has been stored yet; it is sent as it is.
        String tokenString = AppPreferenceManager.getString(Constants.FIREBASE_APP_TOKEN, null);

        model.setDeviceID(uuidString);
        model.setFirebaseAppToken(tokenString);
        model.setAppName(Constants.APP_NAME);

        // Asynchronous; both callbacks are empty, so neither outcome changes the screen or the
        // routing.
        networkTasks.updateLastUsageTime(model, new Callback<UpdateLastAppUsageResponseModel>() {
            @Override
            public void success(UpdateLastAppUsageResponseModel updateLastAppResponseModel, Response response) {
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void showAuthorizationLayout() {
        // Reveals the sign-in and sign-up panel; the button listeners are attached again each time
        // this runs.
        findViewById(R.id.llLoginSignup).setVisibility(View.VISIBLE);

        findViewById(R.id.btnSignin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SigninActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignupStep1Activity.class);
                startActivity(intent);
            }
        });

        //  if not already running
        if (!GetVersionCodeTask.isRunning) {
            new GetVersionCodeTask(this).execute();
        }
    }

    /**
     * Each call makes a new Timer whose thread delivers the task; the UI work is posted back with
     * runOnUiThread. onDestroy cancels it.
     */
    public void showAuth(int duration) {
        timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAuthorizationLayout();
                    }
                });
            }
        };
        timerObj.schedule(timerTaskObj, duration);
    }

    public void moveToSearch(int duration) {
        timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user is read when the timer fires, not in onCreate, so the check
                        // sees whatever is stored after the delay.
                        SignupResponseUserModel loggedInUser = AppManager.getInstance(SplashActivity.this).getCurrentUserFromPreferences();
                        if (loggedInUser == null) {
                            showAuthorizationLayout();
                        } else {
                            if (loggedInUser.isNumberVerified()) {
                                //  go to search
                                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes only activities above an
                                // existing instance of the target in the task; this splash
                                // activity is not finished here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                //  go to number verification
                                Intent intent = new Intent(getApplicationContext(), VerifyNumberActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        };

        timerObj.schedule(timerTaskObj, duration);
    }

    /**
     * Same as in the signup screen: it acts only on API 21 and later, and the text must parse with
     * Color.parseColor.
     */
    private void changeStatusBarColor(String colorString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorString));
        }
    }
}
