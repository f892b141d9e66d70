/*
 * Runs the first signup screen, which collects name, email, phone number, gender and age range,
 * then asks the user to confirm the phone number before moving on. The Next button checks the
 * fields in a fixed order and builds a SignupRequestUserModel. It then opens a dialog where the
 * number and country code can be changed. The dialog's Next button overwrites the model's number,
 * serializes the model to JSON and starts SignupStepMiddleActivity with it. Both country pickers
 * write to the shared countryCode field, and each picker's listener overwrites whatever the other
 * set.
 */
package com.elmerio.diva.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SpinnerAdapter;
import com.elmerio.diva.helping_models.SignupRequestUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.LocalAreaExcelSheetRow;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the form views, the shared countryCode and the model being built as fields, so the click
 * handlers and the dialog can reach them after onCreate returns.
 */
public class SignupStep1Activity extends BaseActivity
{

    List<LocalAreaExcelSheetRow> allLocalAreasList;

    EditText   etFullname, etEmail;
    TextView etAgeRange, etGender;


    CountryCodePicker ccp;
    EditText   etPhoneNumber;

    String countryCode;

    SignupRequestUserModel signupUserModel;

    EditText etPhoneNumberDialog;
    CountryCodePicker ccpDialog;


    public View rootview;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_step_1);
        rootview = findViewById(android.R.id.content);

        // This listener is attached before initializeUI assigns the view fields; that is fine
        // because a click can only arrive after onCreate finishes.
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Checks run top to bottom and only the first failure is reported: empty fields
                // get an inline error, while a missing country code or a wrong length gets a 2.5 s
                // banner.
                if(etFullname.getText().toString().equalsIgnoreCase("")) {
                    etFullname.setError("Invalid name");
                } else if(etPhoneNumber.getText().toString().equalsIgnoreCase("")) {
                    etPhoneNumber.setError("Invalid phone number");
                } else if(etGender.getText().toString().equalsIgnoreCase("")) {
                    etGender.setError("Select a gender");
                } else if(etAgeRange.getText().toString().equalsIgnoreCase("")) {
                    etAgeRange.setError("Select a age range");
                } else if(countryCode.equalsIgnoreCase("")) {
                    Banner banner = Banner.make(rootview, SignupStep1Activity.this, Banner.INFO, "Please select country code", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                    return;
                } else if(etPhoneNumber.getText().toString().toCharArray().length != 10) {
                    Banner banner = Banner.make(rootview, SignupStep1Activity.this, Banner.INFO, "Phone number length must be 10 digits. Please double check your phone number. ", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                    return;
                }
                else {
                    // A fresh model is built on every valid tap, so values from an earlier attempt
                    // never carry over.
                    signupUserModel = new SignupRequestUserModel();

                    signupUserModel.setFullname(etFullname.getText().toString());
                    signupUserModel.setEmail(etEmail.getText().toString());
                    // The number is built by AppManager from the typed characters and the country
                    // code chosen at this moment; the dialog may replace it.
                    signupUserModel.setNumber(AppManager.getInstance(SignupStep1Activity.this).makePhoneNumber(etPhoneNumber.getText().toString().toCharArray(), countryCode));
                    signupUserModel.setGender(etGender.getText().toString());
                    signupUserModel.setAgeRange(etAgeRange.getText().toString());


                    // Navigation happens only from this dialog, not directly from this button.
                    showPhoneNumberDialog();

                }
            }
        });

        // Reads the color resource as text so that changeStatusBarColor can pass it to
        // Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.greenStatusBar));


        AppManager.getInstance(this);

        AppManager.getInstance(this).hideKeyboard(this);
        // Installs keyboard-hiding touch listeners across the whole layout tree under rl_parent.
        setupUI(findViewById(R.id.rl_parent));

        initializeUI();
    }


    /**
     * Loads the font from assets anew on each call; it is used to style both country pickers.
     */
    private Typeface getTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/gilroy_light.ttf");
        return typeface;
    }

    /**
     * Needs signupUserModel to be set already, which the Next handler does just before calling
     * this. The dialog starts with the main field's text and the current countryCode, so the user
     * sees what was typed.
     */
    private void showPhoneNumberDialog() {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.phone_number_item_signup, null);
            dialogBuilder.setView(dialogView);
            etPhoneNumberDialog = (EditText) dialogView.findViewById(R.id.etPhone);
            etPhoneNumberDialog.setText(etPhoneNumber.getText().toString());

        // Each dialog has its own field, so each open adds one watcher to a new field.
        etPhoneNumberDialog.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Does the same as the main field's watcher: clearing the text re-runs this with "",
            // which matches neither value, so it does not loop.
            @Override public void afterTextChanged(Editable s) {
                if(etPhoneNumberDialog.getText().toString().equalsIgnoreCase("0") || etPhoneNumberDialog.getText().toString().equalsIgnoreCase("234")) {
                    etPhoneNumberDialog.setText("");
                }
            }
        });


            ccpDialog = (CountryCodePicker) dialogView.findViewById(R.id.ccp);
        // The Next handler opens this dialog only after countryCode passed the non-empty check,
        // which parseInt needs.
        ccpDialog.setCountryForPhoneCode(Integer.parseInt(countryCode));
            ccpDialog.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
                @Override
                public void onCountrySelected() {
                    // Writes straight into the shared countryCode, so the number built below uses
                    // the country picked in the dialog.
                    countryCode = ccpDialog.getSelectedCountryCode();
                }
            });

            ccpDialog.showFlag(false);
            ccpDialog.setTypeFace(getTypeface());

            AlertDialog alertDialog = dialogBuilder.create();
            // A final copy is needed so the anonymous click listener below can dismiss this
            // dialog.
            final AlertDialog finalAlertDialog = alertDialog;
        dialogView.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's number gets the same length check as the main field's.
                if (etPhoneNumberDialog.getText().toString().toCharArray().length != 10) {
                    etPhoneNumberDialog.setError("Phone number length must be 10 digits");
                    return;
                }
                // Replaces the number set by the main Next handler, combining the dialog's text
                // with the current countryCode.
                signupUserModel.setNumber(AppManager.getInstance(SignupStep1Activity.this).makePhoneNumber(etPhoneNumberDialog.getText().toString().toCharArray(), countryCode));

                // Dismisses before starting the next screen; this activity is not finished, so
                // Back returns to the filled-in form.
                finalAlertDialog.dismiss();
                moveToNextStep();
            }
        });
            alertDialog.show();

    }


    /**
     * SignupStep2Activity reads this same "SIGNUP-OBJECT" key and turns the JSON back into a
     * SignupRequestUserModel; the key must stay in step with whichever screen reads it.
     */
    private void moveToNextStep() {
        String userJson =new Gson().toJson(signupUserModel);

        Intent intent = new Intent(getApplicationContext(), SignupStepMiddleActivity.class);
        intent.putExtra("SIGNUP-OBJECT", userJson);
        startActivity(intent);
    }


    /**
     * Binds the form views and wires the country picker, the gender and age pickers and the phone
     * watcher; it must run before any of these fields are used.
     */
    private void initializeUI() {
        etFullname = (EditText) findViewById(R.id.etFullName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPhoneNumber = (EditText) findViewById(R.id.etPhone);
        etGender = (TextView) findViewById(R.id.etGender);
        etAgeRange = (TextView) findViewById(R.id.etAgeRange);

        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        // Seeds countryCode from the picker's default so the equalsIgnoreCase check in the Next
        // handler has a value before the user picks anything.
        countryCode = ccp.getSelectedCountryCode();
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCode = ccp.getSelectedCountryCode();
            }
        });

        ccp.showFlag(false);
        ccp.setTypeFace(getTypeface());

        allLocalAreasList = AppManager.getInstance(this).getLocalAreasFromAssets(this);

        final ArrayList<String> genderOptions = new ArrayList<String>();
        genderOptions.add("Male");
        genderOptions.add("Female");

        final ArrayList<String> ageRangeOptions = new ArrayList<String>();
        ageRangeOptions.add("0-4");
        ageRangeOptions.add("5-9");
        ageRangeOptions.add("10-14");
        ageRangeOptions.add("15-19");
        ageRangeOptions.add("20-24");
        ageRangeOptions.add("25-30");
        ageRangeOptions.add("31+");

        final List<String> states = new ArrayList<String>();

        states.add("Abia");
        states.add("Adamawa");
        states.add("Akwa Ibom");
        states.add("Anambra");
        states.add("Bauchi");
        states.add("Bayelsa");
        states.add("Benue");
        states.add("Borno");
        states.add("Cross River");
        states.add("Delta");
        states.add("Ebonyi");
        states.add("Enugu");
        states.add("Edo");
        states.add("Ekiti");
        states.add("FCT Abuja");
        states.add("Gombe");
        states.add("Imo");
        states.add("Jigawa");
        states.add("Kaduna");
        states.add("Kano");
        states.add("Katsina");
        states.add("Kebbi");
        states.add("Kogi");
        states.add("Kwara");
        states.add("Lagos");
        states.add("Nasarawa");
        states.add("Niger");
        states.add("Ogun");
        states.add("Ondo");
        states.add("Osun");
        states.add("Oyo");
        states.add("Plateau");
        states.add("Rivers");
        states.add("Sokoto");
        states.add("Taraba");
        states.add("Yobe");
        states.add("Zamfara");

        final Resources res = getResources();



        // Each tap builds a new adapter and chooser dialog over genderOptions; the index 'which'
        // points into the same list, so which = 1 gives "Female".
        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerAdapter adapter = new SpinnerAdapter(SignupStep1Activity.this, R.layout.spinner_item_signup, genderOptions, res);

                AlertDialog.Builder builder = new AlertDialog.Builder(SignupStep1Activity.this)
                        .setTitle("Select a gender")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                etGender.setText(genderOptions.get(which));
                                // Clears the "Select a gender" error that the Next handler may
                                // have set.
                                etGender.setError(null);
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });



        // Works like the gender chooser; which = 6 gives "31+", and the chosen text is stored as
        // the age range.
        etAgeRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerAdapter adapter = new SpinnerAdapter(SignupStep1Activity.this, R.layout.spinner_item_signup, ageRangeOptions, res);

                AlertDialog.Builder builder = new AlertDialog.Builder(SignupStep1Activity.this)
                        .setTitle("Select an age range")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                etAgeRange.setText(ageRangeOptions.get(which));
                                etAgeRange.setError(null);
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clears the field when only a "0" or "234" prefix has been typed
            @Override public void afterTextChanged(Editable s) {
                if(etPhoneNumber.getText().toString().equalsIgnoreCase("0") || etPhoneNumber.getText().toString().equalsIgnoreCase("234")) {
                    // Clearing fires afterTextChanged again with "", which matches neither value,
                    // so it does not loop.
                    etPhoneNumber.setText("");
                }
            }
        });

    }


    /**
     * Runs only on API 21 and above; setStatusBarColor takes effect only with the translucent flag
     * cleared and the system-bar-backgrounds flag added.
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
     * Walks the view tree depth first. Every view that is not an EditText gets a touch listener
     * that hides the keyboard, and the listener replaces any touch listener already set on that
     * view. EditTexts are skipped so that tapping them can still bring the keyboard up.
     */
    public void setupUI(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {

                    AppManager.getInstance(SignupStep1Activity.this).hideKeyboard(SignupStep1Activity.this);
                    // Returning false leaves the touch unconsumed, so buttons and choosers under
                    // it still get their clicks.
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


}
