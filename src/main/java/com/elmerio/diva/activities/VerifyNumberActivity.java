/*
 * Runs the phone-number verification screen for the user saved in preferences under "CurrentUser".
 * onCreate parses that JSON into currentUser and, if it exists and the device is online, asks the
 * server to send a code right away. Next sends the typed code with the user id; a "10" reply marks
 * the user verified, saves the user back to preferences, opens HomeActivity and closes this
 * screen. Resend code repeats the send, and Logout clears preferences and returns to
 * SplashActivity after a delay. Every network call is wrapped in the single shared progress dialog
 * through a showProgress/hideProgress pair, and every message appears as a banner anchored on
 * rootview.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_request_models.SendNumberVerificationCodeRequest;
import com.elmerio.diva.network_request_models.VerifyCodeRequestModel;
import com.elmerio.diva.network_response_models.SendNumberVerificationResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyNumberActivity extends BaseActivity {
    /**
     * The activity's content view, used as the anchor for every banner this screen shows.
     */
    public View rootview;
    EditText etCode;
    /**
     * Filled from preferences in onCreate, then read by sendVerificationCode, verifyCode and
     * logout; its verified flag is set and saved back after a successful check.
     */
    SignupResponseUserModel currentUser;
    /**
     * At most one progress dialog exists at a time; it is non-null only while shown, and
     * hideProgress resets it to null.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);
        // The color resource is fetched as its text form so that changeStatusBarColor can pass it
        // to Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        AppManager.getInstance(this);
        rootview = findViewById(android.R.id.content);

        etCode = (EditText) findViewById(R.id.etCode);

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field holding only spaces is not empty here, so it passes this check and is
                // sent as the code.
                if(etCode.getText().toString().equalsIgnoreCase("")){
                    etCode.setError("Invalid code");
                }
                if(!(etCode.getText().toString().equalsIgnoreCase(""))){
                    // Connectivity is checked before any request, so offline taps only show a
                    // banner.
                    if (AppManager.getInstance(VerifyNumberActivity.this).isConnectedToInternet()) {
                        verifyCode(etCode.getText().toString());
                    } else {
                        internetConnectionError();
                    }
                }
            }
        });

        findViewById(R.id.tvResendCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.getInstance(VerifyNumberActivity.this).isConnectedToInternet()) {
                    sendVerificationCode();
                } else {
                    internetConnectionError();
                }
            }
        });

        findViewById(R.id.tvLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        AppManager.getInstance(VerifyNumberActivity.this).hideKeyboard(VerifyNumberActivity.this);
        // Starting at the root layout, this makes a touch anywhere outside the code field close
        // the keyboard.
        setupUI(findViewById(R.id.rl_parent));

        // Starts as an empty model so currentUser is never null, even when no user is saved.
        currentUser = new SignupResponseUserModel();
        String savedCurrentUser = AppPreferenceManager.getString("CurrentUser", "");
        if (!savedCurrentUser.equalsIgnoreCase("")) {
            Gson gson = new Gson();
            currentUser = gson.fromJson(savedCurrentUser, SignupResponseUserModel.class);

            if (AppManager.getInstance(VerifyNumberActivity.this).isConnectedToInternet()) {
                // Runs on every onCreate, so each creation of this activity requests a new code.
                sendVerificationCode();
            } else {
                internetConnectionError();
            }
        } else {
            // Without a saved user, no code is requested and the screen stays open with only this
            // banner.
            Banner.make(rootview, VerifyNumberActivity.this, Banner.ERROR, "No user found in preferences", Banner.BOTTOM).show();
        }
    }

    /**
     * Applies only on API 21 and above, where setStatusBarColor exists; the translucent flag is
     * cleared and the draw-bar-backgrounds flag added so the color takes effect. A string
     * Color.parseColor cannot read makes it throw.
     */
    private void changeStatusBarColor(String colorHex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorHex));
        }
    }

    /**
     * Walks the view tree depth-first. Each view that is not an EditText gets a touch listener
     * that hides the keyboard, which replaces any touch listener it had before. The listener
     * returns false, so the touch is not consumed and clicks still reach the view.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(VerifyNumberActivity.this).hideKeyboard(VerifyNumberActivity.this);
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
     * Shows the progress dialog, waits 2000 ms on a Timer thread, then does the logout work on the
     * UI thread.
     */
    private void logout() {
        showProgress(VerifyNumberActivity.this, "Logging out...");
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling ends the Timer's background thread once this one-shot task has run.
                t.cancel();
                // TimerTask runs on the Timer's own thread, so the UI and activity calls are
                // posted back to the main thread.
                VerifyNumberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the in-memory currentUser's id before preferences are cleared; this
                        // method is not defined in this class, so it comes from the superclass.
                        unsubscribeEmailVerificationChannel(currentUser.getUserId());
                        AppPreferenceManager.clearAll();
                        Intent i = new Intent(VerifyNumberActivity.this, SplashActivity.class);
                        i.putExtra("FROM_LOGOUT","true");
                        // If a SplashActivity is already in the task, the activities above it are
                        // removed instead of a new one being stacked on top.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The dialog is dismissed before finish so it is not left attached to a
                        // closing window.
                        hideProgress();
                        startActivity(i);
                        finish();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Sends the user's email and id to request a code. Retrofit 1 on Android delivers these
     * callbacks on the main thread, so they update the UI directly.
     */
    private void sendVerificationCode() {
        showProgress(VerifyNumberActivity.this, "Requesting");
        SendNumberVerificationCodeRequest model = new SendNumberVerificationCodeRequest();
        model.setEmail(currentUser.getEmail());
        model.setUserId(currentUser.getUserId());

        RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class).sendNumberVerificationCode(model, new Callback<SendNumberVerificationResponseModel>() {
            @Override
            public void success(SendNumberVerificationResponseModel sendNumberVerificationResponseModel, Response response) {
                hideProgress();
                // response code "10" means the code was sent
                if (!(sendNumberVerificationResponseModel.getResponse().getResponseCode().equalsIgnoreCase("10"))) {
                    // Any reply code other than "10" is treated as the code not being sent, and
                    // the user is told to resend.
                    Banner b = Banner.make(rootview, VerifyNumberActivity.this, Banner.WARNING, "Please press Resend code button", Banner.BOTTOM);
                    b.setDuration(2500);
                    b.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();
                // The raw Retrofit error message is shown to the user for 2500 ms.
                Banner b = Banner.make(rootview, VerifyNumberActivity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                b.setDuration(2500);
                b.show();
            }
        });
    }

    /**
     * Sends the user id with the typed code in the twoFactor field; the reply uses the same
     * response model and success code as the send request.
     */
    private void verifyCode(String code) {
        showProgress(VerifyNumberActivity.this, "Requesting");
        VerifyCodeRequestModel model = new VerifyCodeRequestModel();
        model.setUserId(currentUser.getUserId());
        model.setTwoFactor(code);
        RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class).verifyCode(model, new Callback<SendNumberVerificationResponseModel>() {
            @Override
            public void success(SendNumberVerificationResponseModel sendNumberVerificationResponseModel, Response response) {
                hideProgress();
                Gson gson = new Gson();
                if (!(sendNumberVerificationResponseModel.getResponse().getResponseCode().equalsIgnoreCase("10"))) {
                    // On rejection, the server's own message is shown and the user stays on this
                    // screen to retry.
                    Banner b = Banner.make(rootview, VerifyNumberActivity.this, Banner.ERROR, sendNumberVerificationResponseModel.getResponse().getMessage(), Banner.BOTTOM);
                    b.setDuration(2500);
                    b.show();
                    //not verified
                } else {//if current user's number is verified
                    currentUser.setNumberVerified(true);
                    String currentUserJson = gson.toJson(currentUser);
                    // Saving the updated JSON under the same key means later reads of
                    // "CurrentUser" see the number as verified.
                    AppPreferenceManager.setString("CurrentUser", currentUserJson);

                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                    // Finishing means Back from HomeActivity does not return to this screen.
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();
                // Failures here use a WARNING banner, while failures on the send request use
                // ERROR.
                Banner b = Banner.make(rootview, VerifyNumberActivity.this, Banner.WARNING, error.getMessage(), Banner.BOTTOM);
                b.setDuration(2500);
                b.show();
            }
        });
    }

    private void showValidationToast() {
        Toast.makeText(VerifyNumberActivity.this, "Please fill all fields", Toast.LENGTH_LONG).show();
    }

    private void passwordMissMatchError() {
        Toast.makeText(VerifyNumberActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
    }

    private void internetConnectionError() {
        Banner b = Banner.make(rootview, VerifyNumberActivity.this, Banner.ERROR, "No active internet connection", Banner.BOTTOM);
        b.setDuration(2500);
        b.show();
    }

    /**
     * A call made while a dialog is already showing does nothing, so the first message stays and
     * no second dialog is created.
     */
    public void showProgress(Activity activity, String message) {
        if (dialog == null) {
            dialog = ProgressDialog.show(activity, "", message);
        }
    }

    /**
     * Safe to call when no dialog is shown. It dismisses twice if the dialog is still showing,
     * then clears the field so the next showProgress builds a new dialog.
     */
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
