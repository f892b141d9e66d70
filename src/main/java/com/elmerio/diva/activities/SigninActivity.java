/*
 * Runs the sign-in screen. It reads a country code, a phone number and a password, validates them,
 * and sends a login call built from a Retrofit adapter. On a successful login it stores the
 * returned user as JSON in preferences and opens either number verification or the home screen. A
 * forgot-password call reuses the same phone normalisation. Both calls share one ProgressDialog
 * field through showProgress and hideProgress, and every non-EditText view under the root layout
 * hides the keyboard when touched.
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
import com.hbb20.CountryCodePicker;
import com.elmerio.diva.R;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.LoginRequestUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_request_models.ForgotPasswordRequestModel;
import com.elmerio.diva.network_request_models.LoginRequestModel;
import com.elmerio.diva.network_response_models.SendNumberVerificationResponseModel;
import com.elmerio.diva.network_response_models.SignupResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SigninActivity extends BaseActivity {

    EditText etPhone;
    EditText etPassword;
    CountryCodePicker ccp;
    /**
     * Holds the picker's current code without a plus sign. It is read once at startup and
     * refreshed by the change listener. The sign-in click handler also checks it for the empty
     * string.
     */
    String countryCode;
    /**
     * Null whenever no progress dialog is on screen; showProgress and hideProgress rely on this to
     * keep at most one dialog alive.
     */
    ProgressDialog dialog;
    /**
     * Content root used as the anchor view for every Banner message on this screen.
     */
    public View rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // getString on a colour resource yields its text form, such as a hex string, which
        // changeStatusBarColor parses back with Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.greenStatusBar));
        // singleton initialization
        AppManager.getInstance(this);
        // Set up UI for hiding keyboard
        setupUI(findViewById(R.id.rl_parent));

        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);

        ccp = findViewById(R.id.ccp);
        // Read once before the listener is attached, so a user who never touches the picker still
        // sends its default code.
        countryCode = ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = ccp.getSelectedCountryCode();
            }
        });

        rootview = findViewById(android.R.id.content);

        findViewById(R.id.btnSignin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only shows a banner; the phone and password checks below still run either
                // way.
                if(countryCode.equalsIgnoreCase("")){
                    Banner banner = Banner.make(rootview, SigninActivity.this, Banner.INFO, "Please select country code", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
                String phone = etPhone.getText().toString();
                if(phone.equals("")){
                    etPhone.setError("Invalid Phone no.");
                }

                // Each invalid field gets its own error before the combined check below, so every
                // problem shows at once.
                String password = etPassword.getText().toString();
                if(!isValidPassword(password)){
                    etPassword.setError("Password must be greater than 6 characters");
                }

                // The network call starts only when the phone is non-empty and the password is
                // valid. This also guarantees that makeLoginRequest never sees an empty phone
                // array.
                if(!phone.equals("") && isValidPassword(password)) {
                    if(AppManager.getInstance(SigninActivity.this).isConnectedToInternet()) {
                        // make api request for login
                        makeLoginRequest();
                    } else {
                        internetConnectionError();
                    }
                }
            }
        });

        findViewById(R.id.llForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password needs only a non-empty phone number; no password check is made
                // here.
                if (etPhone.getText().toString().equals("")){
                    etPhone.setError("Invalid Phone no.");
                    Banner banner = Banner.make(rootview, SigninActivity.this, Banner.INFO, "Please enter a valid phone no. first", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                if(AppManager.getInstance(SigninActivity.this).isConnectedToInternet()){
                    makeForgotPasswordRequest();
                } else {
                    internetConnectionError();
                }}
            }
        });
        // Hides the keyboard when the screen first appears, so it is not shown until a field is
        // tapped.
        AppManager.getInstance(SigninActivity.this).hideKeyboard(SigninActivity.this);

        togglePasswordDisplay();
    }

    /**
     * The icon's view tag holds a Boolean that is true while the password is shown as plain text.
     * The tag must be set to false before any click, because the handler casts it to Boolean and a
     * null tag would fail there.
     */
    private void togglePasswordDisplay(){
        findViewById(R.id.ivShowHidePassword).setTag(false);
        findViewById(R.id.ivShowHidePassword).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v ) {
                // A false tag means the text is currently masked. Removing the transformation
                // method shows plain text and the icon switches to hide_password; the else branch
                // restores masking.
                if (!(Boolean) findViewById(R.id.ivShowHidePassword).getTag()) {
                    findViewById(R.id.ivShowHidePassword).setTag(true);
                    findViewById(R.id.ivShowHidePassword).setBackgroundResource(R.drawable.hide_password);
                    ((EditText) findViewById(R.id.etPassword)).setTransformationMethod(null);
                } else {
                    findViewById(R.id.ivShowHidePassword).setTag(false);
                    findViewById(R.id.ivShowHidePassword).setBackgroundResource(R.drawable.show_password);
                    ((EditText) findViewById(R.id.etPassword)).setTransformationMethod(new PasswordTransformationMethod());
                }
             }
        });
    }

    /**
     * setStatusBarColor exists only from Lollipop on, so older devices keep their default bar. The
     * colour applies only after the translucent flag is cleared and system-bar background drawing
     * is enabled.
     */
    private void changeStatusBarColor(String color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Walks the view tree depth-first from the given view. Every non-EditText view gets a touch
     * listener that hides the keyboard. EditTexts are skipped so tapping a field does not close
     * its own keyboard.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    AppManager.getInstance(SigninActivity.this).hideKeyboard(SigninActivity.this);
                    // Returning false leaves the touch unconsumed, so buttons and other views
                    // still receive their normal clicks.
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


    private void makeLoginRequest() {
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.setUser(new LoginRequestUserModel());
        char[] phone = etPhone.getText().toString().toCharArray();
        String finalPHone = "";
        // Drops a single leading zero before the country code is prepended. With code "92",
        // "03001234567" becomes "3001234567" and then "923001234567". phone[0] is safe here only
        // because the click handler has already rejected an empty phone.
        if(phone[0] == '0'){
            for(int i=1; i<phone.length; i++){
                finalPHone = finalPHone + phone[i];
            }
        } else {
            for(int i = 0; i< phone.length; i++){
                finalPHone = finalPHone + phone[i];
            }
        }
        // Login sends the code and number with no plus sign, unlike the forgot-password call
        // below.
        loginRequestModel.getUser().setContact_no(countryCode + finalPHone);
        // The password is trimmed before sending, while isValidPassword measured the untrimmed
        // text.
        loginRequestModel.getUser().setPassword(etPassword.getText().toString().trim());
        RetrofitUtils.retrofitNetworkTasks loginTask = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        // Whole seconds since the Unix epoch.
        long timeStamp = System.currentTimeMillis()/1000;
        showProgress(SigninActivity.this, "Processing");
        // Both the token and the device id default to null when absent and are passed to the call
        // as they are.
        String firebaseToken = AppPreferenceManager.getString(Constants.FIREBASE_APP_TOKEN, null);
        String deviceUUID = AppPreferenceManager.getString(Constants.DEVICE_UUID_KEY, null);
        loginTask.Login(loginRequestModel.getUser().getContact_no(),
                loginRequestModel.getUser().getPassword(),
                deviceUUID,
                firebaseToken,
                timeStamp,
                new Callback<SignupResponseModel>()
                {
                    @Override
                    public void success(SignupResponseModel serverResponse, Response response)
                    {
                        hideProgress();
                        // The user is serialised before the response code is checked, so this
                        // string is built on both branches.
                        String jsonCurrentUser = new Gson().toJson(serverResponse.getResponse().getUser());
                        // A response code of "10" is the success case. Any other code shows the
                        // server's message in an error banner and keeps the user on this screen.
                        if(serverResponse.getResponse().getResponseCode().equalsIgnoreCase("10")){
                            System.out.println("Login: " + jsonCurrentUser);
                            AppPreferenceManager.setString("CurrentUser", jsonCurrentUser);
                            subscribeEmailVerificationChannel(serverResponse.getResponse().getUser().getUserId());
                           // Unverified users go to VerifyNumberActivity. Verified users go to
                           // HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. This activity is not
                           // finished in either case.
                           if(!serverResponse.getResponse().getUser().isNumberVerified()) {
                               Intent intent = new Intent(getApplicationContext(), VerifyNumberActivity.class);
                               startActivity(intent);
                           } else {
                               Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               startActivity(intent);
                           }
                        } else {
                            Banner banner = Banner.make(rootview, SigninActivity.this, Banner.ERROR, serverResponse.getResponse().getMessage(), Banner.BOTTOM);
                            banner.setDuration(2500);
                            banner.show();
                        }
                    }
                    @Override
                    public void failure(RetrofitError retroError)
                    {
                        System.out.println(retroError.getMessage());
                        // The dialog is hidden before the banner, so the error is not shown behind
                        // a progress dialog.
                        hideProgress();

                        Banner banner = Banner.make(rootview, SigninActivity.this, Banner.ERROR, retroError.getMessage(), Banner.BOTTOM);
                        banner.setDuration(2500);
                        banner.show();
                    }
                }
        );
    }

    private void makeForgotPasswordRequest(){
        ForgotPasswordRequestModel forgotPasswordRequestModel = new ForgotPasswordRequestModel();
        char[] phone = etPhone.getText().toString().toCharArray();
        String finalPHone = "";
        if(phone[0] == '0'){
            for(int i=1; i<phone.length; i++){
                finalPHone = finalPHone + phone[i];
            }
        } else {
            for(int i = 0; i< phone.length; i++){
                finalPHone = finalPHone + phone[i];
            }
        }
                // The phone number travels in the email field with a leading plus, for example
                // "+923001234567" for code "92" and input "03001234567".
                forgotPasswordRequestModel.setEmail("+" + countryCode + finalPHone);

        RetrofitUtils.retrofitNetworkTasks forgotPasswordTask =
                RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        showProgress(SigninActivity.this, "Processing");

        forgotPasswordTask.forgotPassword (
                forgotPasswordRequestModel,
                new Callback<SendNumberVerificationResponseModel>()
                {
                    @Override
                    public void success(SendNumberVerificationResponseModel serverResponse, Response response)
                    {
                        hideProgress();

                        // Uses the same "10" success code as login. On failure the server message
                        // appears twice, as a long toast and as an error banner.
                        if(serverResponse.getResponse().getResponseCode().equalsIgnoreCase("10")){
                            Banner banner = Banner.make(rootview, SigninActivity.this, Banner.SUCCESS, serverResponse.getResponse().getMessage(), Banner.BOTTOM);
                            banner.setDuration(2500);
                            banner.show();

                        } else {
                            Toast.makeText(SigninActivity.this, serverResponse.getResponse().getMessage(), Toast.LENGTH_LONG).show();

                            Banner banner = Banner.make(rootview, SigninActivity.this, Banner.ERROR, serverResponse.getResponse().getMessage(), Banner.BOTTOM);
                            banner.setDuration(2500);
                            banner.show();
                        }
                    }
                    @Override
                    public void failure(RetrofitError retroError)
                    {
                        hideProgress();

                        Banner banner = Banner.make(rootview, SigninActivity.this, Banner.ERROR, retroError.getMessage(), Banner.BOTTOM);
                        banner.setDuration(2500);
                        banner.show();
                    }
                }
        );
    }

    private boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    private boolean isValidPassword(String password) {
        // Requires at least seven characters, so "123456" fails and "1234567" passes; null is
        // rejected.
        if (password != null && password.length() > 6) {
            return true;
        }
        return false;
    }
    /**
     * Does nothing while a dialog already exists, so a second request started before the first
     * response does not stack a second dialog. The dialog title is left empty.
     */
    public void showProgress(Activity context, String text) {
        if (dialog == null)
            dialog = ProgressDialog.show(context, "", text);
    }
    public void hideProgress() {
        if (dialog != null) {
            // Dismisses, and dismisses again if the dialog still reports showing. It then clears
            // the field so the next showProgress creates a fresh dialog.
            dialog.dismiss();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
    private void showValidationToast(){
        Toast.makeText(this, "Please fill all fields", Toast.LENGTH_LONG).show();
    }
    private void showValidationToastError(){
        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shared by the sign-in and forgot-password handlers when AppManager reports no connection.
     */
    private void internetConnectionError(){

        Banner banner = Banner.make(rootview, this, Banner.ERROR, "No active internet connection", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
    }
}
