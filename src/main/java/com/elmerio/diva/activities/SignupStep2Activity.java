/*
 * Runs the password step of signup and sends the account to the server. It rebuilds the
 * SignupRequestUserModel from the "SIGNUP-OBJECT" JSON extra and checks the two password fields.
 * If the device is online, it sends the model through a Retrofit service and shows a progress
 * dialog until a callback arrives. When the response code is "10", the returned user is saved as
 * JSON under "CurrentUser", an email verification channel is subscribed and VerifyNumberActivity
 * starts; otherwise a banner shows the error.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.SignupRequestUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_request_models.SignupRequestModel;
import com.elmerio.diva.network_response_models.SignupResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The progress dialog is kept in a field so that showProgress and hideProgress, called from the
 * network callbacks, share one instance.
 */
public class SignupStep2Activity extends BaseActivity {
    EditText   etPassword, etReEnterPassword;
    ProgressDialog dialog;
    public View rootview;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step_2);

        changeStatusBarColor(getResources().getString(R.color.greenStatusBar));

        AppManager.getInstance(this);

        rootview = findViewById(android.R.id.content);

        String signupObject = getIntent().getStringExtra("SIGNUP-OBJECT");
        // Declared final so the Next listener can capture it; the password is added to this same
        // object before it is sent.
        final SignupRequestUserModel signupUserModel = new Gson().fromJson(signupObject, SignupRequestUserModel.class);

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // The first two checks only set inline errors. The nested checks below go on only
                // when both fields have more than 6 characters and match, so a 6-character
                // password such as "abcdef" never reaches the network.
                if(!isValidPassword(etPassword.getText().toString())) {
                    etPassword.setError("Password must be greater than 6 characters");
                }
                if(!isValidPassword(etReEnterPassword.getText().toString())) {
                    etReEnterPassword.setError("Password must be greater than 6 characters");
                }
                if(isValidPassword(etPassword.getText().toString())) {
                    if(isValidPassword(etReEnterPassword.getText().toString())) {
                        // equals is case-sensitive, so "Secret12" and "secret12" count as a
                        // mismatch.
                        if(!etPassword.getText().toString().equals(etReEnterPassword.getText().toString())) {
                            passwordMissMatchError();
                        } else {
                            signupUserModel.setPassword(etPassword.getText().toString());

                            // Without a connection no request is made and only a banner is shown.
                            if(AppManager.getInstance(SignupStep2Activity.this).isConnectedToInternet()) {
                                makeSignupRequest(signupUserModel);
                            } else {
                                internetConnectionError();
                            }
                        }
                    }
                }

            }
        });







        AppManager.getInstance(this).hideKeyboard(this);
        setupUI(findViewById(R.id.rl_parent));

        // The fields are assigned after the Next listener is attached; that is fine because clicks
        // only come after onCreate.
        etPassword = (EditText) findViewById(R.id.etPassword);
        etReEnterPassword = (EditText) findViewById(R.id.etReEnterPassword);
        togglePasswordDisplay();
    }



    /**
     * Returns true only for a non-null string longer than 6 characters: "abcdefg" (7) passes and
     * "abcdef" (6) fails.
     */
    private boolean isValidPassword(String password) {

        if(password==null){
            return false;}else if(password.length()>6)
        {
            return true;}else {
            return false;}
    }

    /**
     * Each eye icon stores its visible state as a Boolean tag. The tag is set to false first
     * because the click handler unboxes it with a (Boolean) cast.
     */
    private void togglePasswordDisplay() {
        findViewById(R.id.ivShowHidePassword).setTag(false);
        findViewById(R.id.ivShowHidePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A false tag means the text is hidden: clearing the transformation method shows
                // plain text, and a new PasswordTransformationMethod masks it again.
                if(!(Boolean)findViewById(R.id.ivShowHidePassword).getTag()) {
                    findViewById(R.id.ivShowHidePassword).setTag(true);
                    findViewById(R.id.ivShowHidePassword).setBackgroundResource(R.drawable.hide_password);
                    ((EditText)findViewById(R.id.etPassword)).setTransformationMethod(null);
                } else {
                    findViewById(R.id.ivShowHidePassword).setTag(false);
                    findViewById(R.id.ivShowHidePassword).setBackgroundResource(R.drawable.show_password);
                    ((EditText)findViewById(R.id.etPassword)).setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });

        // Works like the first toggle, but for the confirmation field and its own icon.
        findViewById(R.id.ivShowHideReEnterPassword).setTag(false);
        findViewById(R.id.ivShowHideReEnterPassword).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(!(Boolean)findViewById(R.id.ivShowHideReEnterPassword).getTag()) {
                    findViewById(R.id.ivShowHideReEnterPassword).setTag(true);
                    findViewById(R.id.ivShowHideReEnterPassword).setBackgroundResource(R.drawable.hide_password);
                    ((EditText)findViewById(R.id.etReEnterPassword)).setTransformationMethod(null);
                } else {
                    findViewById(R.id.ivShowHideReEnterPassword).setTag(false);
                    findViewById(R.id.ivShowHideReEnterPassword).setBackgroundResource(R.drawable.show_password);
                    ((EditText)findViewById(R.id.etReEnterPassword)).setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    /**
     * Runs only on API 21 and above, with the flags setStatusBarColor needs.
     */
    private void changeStatusBarColor(String color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }


    /**
     * Walks the tree depth first and adds a keyboard-hiding touch listener to every view that is
     * not an EditText. Because it returns false, normal click handling still runs.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    AppManager.getInstance(SignupStep2Activity.this).hideKeyboard(SignupStep2Activity.this);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }




    /**
     * Stamps the app name onto the user model and passes that model to service.signup. The
     * progress dialog opens before the call and is hidden first thing in both callbacks.
     */
    private void makeSignupRequest(SignupRequestUserModel userModel) {

        SignupRequestModel requestModel = new SignupRequestModel();

        userModel.setApp_name(Constants.APP_NAME);

        requestModel.setUser(userModel);

        RetrofitUtils.retrofitNetworkTasks service = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        // showProgress creates a dialog only when none is held, so repeated taps do not stack
        // dialogs.
        showProgress(SignupStep2Activity.this, "Processing");


        service.signup(userModel, new Callback<SignupResponseModel>() {
            @Override
            public void success(SignupResponseModel loginResponseModel, Response response) {
                hideProgress();
                Gson gson = new Gson();
                // Empty lists are set before saving so the stored user always has non-null saved
                // hospitals and reviews. A refusal may carry no user.
                if (loginResponseModel.getResponse().getUser() != null) {
                    loginResponseModel.getResponse().getUser().setSavedHospitals(new ArrayList<>());
                    loginResponseModel.getResponse().getUser().setReviews(new ArrayList<>());
                }
                // Serialized after the lists are set, so the stored JSON includes the empty
                // saved-hospital and review lists.
                String loggedInUser = gson.toJson(loginResponseModel.getResponse().getUser());


                    // Only response code "10" takes the success path; any other code shows the
                    // server's message in an error banner.
                    if(!loginResponseModel.getResponse().getResponseCode().equalsIgnoreCase("10")) {
                        Banner banner = Banner.make(rootview, SignupStep2Activity.this, Banner.ERROR, loginResponseModel.getResponse().getMessage(), Banner.BOTTOM);
                        banner.setDuration(2500);
                        banner.show();
                    } else {
                        System.out.println("Login: "+loggedInUser);
                        // The user is stored before VerifyNumberActivity starts; this activity is
                        // not finished, so it stays on the back stack.
                        AppPreferenceManager.setString("CurrentUser", loggedInUser);
                        subscribeEmailVerificationChannel(loginResponseModel.getResponse().getUser().getUserId());

                        Intent intent = new Intent(getApplicationContext(), VerifyNumberActivity.class);
                        startActivity(intent);
                    }


            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();

                // A failure message containing "gson" in any letter case is shown as "Email
                // already exists"; any other message, including null, is shown as it is.
                if(error.getMessage() != null && error.getMessage().toLowerCase().contains("gson")) {
                    Banner banner = Banner.make(rootview, SignupStep2Activity.this, Banner.ERROR, "Email already exists", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    Banner banner = Banner.make(rootview, SignupStep2Activity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });

    }








    private void showValidationToast() {
        Toast.makeText(this, "Please fill all fields", Toast.LENGTH_LONG).show();
    }







    /**
     * Shows a 2.5 s warning banner when the two passwords differ.
     */
    private void passwordMissMatchError() {
        Banner banner = Banner.make(rootview, SignupStep2Activity.this, Banner.WARNING, "Password does not match", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
    }


    /**
     * Shows a 2.5 s error banner when AppManager reports no connection.
     */
    private void internetConnectionError() {
        Banner banner = Banner.make(rootview, SignupStep2Activity.this, Banner.ERROR, "No active internet connection", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
    }


    /**
     * Does nothing while a dialog is held, so only one progress dialog exists at a time; the title
     * is empty and info is shown as the message.
     */
    public void showProgress(Activity activity, String info) {
        if (dialog == null) {
            dialog = ProgressDialog.show(activity, "", info);
        }
    }

    /**
     * Can be called when no dialog is held. It dismisses again if the dialog still reports
     * showing, then clears the field so the next showProgress creates a new dialog.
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
