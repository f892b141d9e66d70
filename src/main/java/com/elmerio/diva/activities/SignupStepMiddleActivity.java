/*
 * Second signup screen: takes the partly filled signup model passed in as JSON under the
 * "SIGNUP-OBJECT" extra and lets the user pick five values from list dialogs: state, local
 * government area, educational status, martial status and download source. On Next it passes the
 * enriched model on, as JSON under the same key, to SignupStep2Activity. Each picker writes its
 * choice into a TextView and clears that view's error, and Next reads those TextViews back, so
 * they hold the form's whole state. The LGA choices are filtered by the chosen state from rows
 * loaded in initializeUI, so the state has to be picked first.
 */
package com.elmerio.diva.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SpinnerAdapter;
import com.elmerio.diva.helping_models.SignupRequestUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.LocalAreaExcelSheetRow;
import com.shasin.notificationbanner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignupStepMiddleActivity extends BaseActivity {
    SignupRequestUserModel signupUserModel;
    public View rootview;
    TextView etState, etLGA, eteducationalStatus, etMartialStatus, etSourceOfDownload;
    /**
     * Rows loaded in initializeUI; each pairs a state with one local government area, and
     * setOptionsForLocalArea filters them by state.
     */
    List<LocalAreaExcelSheetRow> allLocalAreasList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_middle_step);
        // Root content view, used as the anchor for the banner shown when LGA is tapped before a
        // state is chosen.
        rootview = findViewById(android.R.id.content);

        Intent intent = getIntent();
        String signupString = intent.getStringExtra("SIGNUP-OBJECT");
        Gson gson = new Gson();
        // Captured by the Next handler below, which sets its fields in place before turning it
        // back into JSON.
        final SignupRequestUserModel model = gson.fromJson(signupString, SignupRequestUserModel.class);

        // The TextViews used here are assigned later, in initializeUI; that works because this
        // handler only runs on a click, after onCreate has finished.
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field is flagged separately, so one press marks every missing choice
                // at once rather than stopping at the first.
                if (etState.getText().toString().equalsIgnoreCase("")) {
                    etState.setError("Select a state");
                }
                if (etLGA.getText().toString().equalsIgnoreCase("")) {
                    etLGA.setError("Select a Local Government Area");
                }
                if (eteducationalStatus.getText().toString().equalsIgnoreCase("")) {
                    eteducationalStatus.setError("Select an Educational Status");
                }
                if (etMartialStatus.getText().toString().equalsIgnoreCase("")) {
                    etMartialStatus.setError("Select a Martial Status");
                }
                if (etSourceOfDownload.getText().toString().equalsIgnoreCase("")) {
                    etSourceOfDownload.setError("Select a Source");
                }
                // Proceeds only when all five fields are non-empty; the checks above have already
                // set errors on any that are not.
                if (etLGA.getText().toString().equalsIgnoreCase("") == false &&
                        etState.getText().toString().equalsIgnoreCase("") == false &&
                        eteducationalStatus.getText().toString().equalsIgnoreCase("") == false &&
                        etMartialStatus.getText().toString().equalsIgnoreCase("") == false &&
                        etSourceOfDownload.getText().toString().equalsIgnoreCase("") == false) {

                    model.setState(etState.getText().toString()); //  state
                    model.setLocal_government_area(etLGA.getText().toString());  //  LGA
                    model.setEducational_status(eteducationalStatus.getText().toString());
                    model.setMartial_status(etMartialStatus.getText().toString());
                    model.setApp_download_source(etSourceOfDownload.getText().toString());

                    // Stamps the model with today's date as day, abbreviated month name and
                    // four-digit year, formatted in the device's default locale.
                    Date date = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    String dateStr = dateFormat.format(date);  //  date
                    model.setDate(dateStr);

                    Gson gson = new Gson();
                    String string = gson.toJson(model);

                    // The same extra key is used as on entry, so the next step can read the model
                    // the way this one did.
                    Intent intent = new Intent(getApplicationContext(), SignupStep2Activity.class);
                    intent.putExtra("SIGNUP-OBJECT", string);
                    startActivity(intent);
                }
            }
        });

        // Reading a color resource as a string gives its hex text, which changeStatusBarColor
        // hands to Color.parseColor.
        changeStatusBarColor(getResources().getString(R.color.greenStatusBar));

        AppManager.getInstance(this);
        AppManager.getInstance(this).hideKeyboard(this);
        // Walks the whole layout under rl_parent, so that touching anything outside an EditText
        // asks AppManager to hide the keyboard.
        setupUI(findViewById(R.id.rl_parent));

        initializeUI();
    }

    /**
     * Binds the five picker TextViews and gives each one a click listener that opens a list
     * dialog; each listener builds its adapter at click time.
     */
    private void initializeUI() {
        etState = (TextView) findViewById(R.id.etStateOfResidence);
        etLGA = (TextView) findViewById(R.id.etLocalArea);
        eteducationalStatus = (TextView) findViewById(R.id.etES);
        etMartialStatus = (TextView) findViewById(R.id.etMS);
        etSourceOfDownload = (TextView) findViewById(R.id.etSource);

        // Loaded once per screen; the LGA dialog filters this list again each time it opens.
        allLocalAreasList = AppManager.getInstance(this).getLocalAreasFromAssets(this);

        ArrayList<String> genderOptions = new ArrayList<>();
        genderOptions.add("Male");
        genderOptions.add("Female");

        ArrayList<String> ageOptions = new ArrayList<>();
        ageOptions.add("0-4");
        ageOptions.add("5-9");
        ageOptions.add("10-14");
        ageOptions.add("15-19");
        ageOptions.add("20-24");
        ageOptions.add("25-30");
        ageOptions.add("31+");

        // Final because the state listener reads it; the dialog's item index maps straight back
        // into this list.
        final ArrayList<String> statesOptions = new ArrayList<>();
        statesOptions.add("Abia");
        statesOptions.add("Adamawa");
        statesOptions.add("Akwa Ibom");
        statesOptions.add("Anambra");
        statesOptions.add("Bauchi");
        statesOptions.add("Bayelsa");
        statesOptions.add("Benue");
        statesOptions.add("Borno");
        statesOptions.add("Cross River");
        statesOptions.add("Delta");
        statesOptions.add("Ebonyi");
        statesOptions.add("Enugu");
        statesOptions.add("Edo");
        statesOptions.add("Ekiti");
        statesOptions.add("FCT Abuja");
        statesOptions.add("Gombe");
        statesOptions.add("Imo");
        statesOptions.add("Jigawa");
        statesOptions.add("Kaduna");
        statesOptions.add("Kano");
        statesOptions.add("Katsina");
        statesOptions.add("Kebbi");
        statesOptions.add("Kogi");
        statesOptions.add("Kwara");
        statesOptions.add("Lagos");
        statesOptions.add("Nasarawa");
        statesOptions.add("Niger");
        statesOptions.add("Ogun");
        statesOptions.add("Ondo");
        statesOptions.add("Osun");
        statesOptions.add("Oyo");
        statesOptions.add("Plateau");
        statesOptions.add("Rivers");
        statesOptions.add("Sokoto");
        statesOptions.add("Taraba");
        statesOptions.add("Yobe");
        statesOptions.add("Zamfara");

        final Resources res = getResources();

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new adapter is made on each click; because it is built from statesOptions, the
                // index `which` in the item handler picks the same entry the user saw.
                SpinnerAdapter adapter = new SpinnerAdapter(SignupStepMiddleActivity.this,
                        R.layout.spinner_item_signup, statesOptions, res);
                new AlertDialog.Builder(SignupStepMiddleActivity.this)
                        .setTitle("Select a state")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etState.setText(statesOptions.get(which));
                                // Clears any error that an earlier press of Next put on the field;
                                // the other pickers do the same.
                                etState.setError(null);
                                etLGA.setText("");  //  if state changed, then reset LGA
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        etLGA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty state would make the contains filter match every row, so a banner asks
                // for the state first instead of opening the dialog.
                if (etState.getText().toString().equals("") == false) {
                    SpinnerAdapter adapter = new SpinnerAdapter(SignupStepMiddleActivity.this,
                            R.layout.spinner_item_signup, setOptionsForLocalArea(etState.getText().toString()), res);
                    new AlertDialog.Builder(SignupStepMiddleActivity.this)
                            .setTitle("Select a LGA of " + etState.getText().toString())
                            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list is rebuilt here from the same rows and the same
                                    // state, in the same order, so `which` selects the entry the
                                    // adapter showed.
                                    etLGA.setText(setOptionsForLocalArea(etState.getText().toString()).get(which));
                                    etLGA.setError(null);
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    Banner banner = Banner.make(rootview, SignupStepMiddleActivity.this, Banner.INFO, "Please select State first.", Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });

        eteducationalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerAdapter adapter = new SpinnerAdapter(SignupStepMiddleActivity.this,
                        R.layout.spinner_item_signup, setOptionsForEducationalStatus(), res);
                new AlertDialog.Builder(SignupStepMiddleActivity.this)
                        .setTitle("Select an Education Status")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Rebuilding the fixed list gives the same order as the adapter's
                                // copy, so the index lines up.
                                eteducationalStatus.setText(setOptionsForEducationalStatus().get(which));
                                eteducationalStatus.setError(null);
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        etMartialStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerAdapter adapter = new SpinnerAdapter(SignupStepMiddleActivity.this,
                        R.layout.spinner_item_signup, setOptionsForMartialStatus(), res);
                new AlertDialog.Builder(SignupStepMiddleActivity.this)
                        .setTitle("Select a Martial Status")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etMartialStatus.setText(setOptionsForMartialStatus().get(which));
                                etMartialStatus.setError(null);
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });

        etSourceOfDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpinnerAdapter adapter = new SpinnerAdapter(SignupStepMiddleActivity.this,
                        R.layout.spinner_item_signup, setOptionsForAppDownloadSource(), res);
                new AlertDialog.Builder(SignupStepMiddleActivity.this)
                        .setTitle("What is the Source of the App Download?")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etSourceOfDownload.setText(setOptionsForAppDownloadSource().get(which));
                                etSourceOfDownload.setError(null);
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    /**
     * Builds the LGA names for a state by scanning every row and keeping those whose state text
     * contains the given name, ignoring case; results keep the rows' order. For example, choosing
     * "Lagos" keeps every row whose state reads "Lagos" or "LAGOS". A state with no matching rows
     * gives an empty list, so the dialog offers no choices.
     */
    private ArrayList<String> setOptionsForLocalArea(String state) {
        ArrayList<String> localAreaOptions = new ArrayList<>();
        for (int i = 0; i < allLocalAreasList.size(); i++) {
            if (allLocalAreasList.get(i).getState().toLowerCase().contains(state.toLowerCase())) {
                localAreaOptions.add(allLocalAreasList.get(i).getLocalGovernmentArea());
            }
        }
        return localAreaOptions;
    }

    /**
     * Returns a fresh list on each call; this order is both the order shown and the order the
     * dialog's click handler indexes, so the two always agree.
     */
    private ArrayList<String> setOptionsForEducationalStatus() {
        ArrayList<String> options = new ArrayList<>();
        options.add("Primary School");
        options.add("O-Level");
        options.add("Graduate");
        options.add("Masters");
        options.add("PHD or Above");
        return options;
    }

    /**
     * Fresh list per call, indexed by position in the click handler just like the other option
     * lists.
     */
    private ArrayList<String> setOptionsForMartialStatus() {
        ArrayList<String> options = new ArrayList<>();
        options.add("Married");
        options.add("Single");
        options.add("Divorced");
        return options;
    }

    /**
     * Fresh list per call; the selected text is stored as the app download source in the model.
     */
    private ArrayList<String> setOptionsForAppDownloadSource() {
        ArrayList<String> options = new ArrayList<>();
        options.add("App Store");
        options.add("File Transfer");
        return options;
    }


    /**
     * Runs only on Lollipop (API 21) and later, where Window.setStatusBarColor exists; translucent
     * status has to be cleared and system bar backgrounds enabled for the color to be drawn.
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    private void changeStatusBarColor(String colorString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(colorString));
        }
    }

    /**
     * Recursive: each view that is not an EditText gets a touch listener, and each ViewGroup
     * passes its children back in, so the whole subtree is covered.
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(SignupStepMiddleActivity.this).hideKeyboard(SignupStepMiddleActivity.this);
                    // Returning false leaves the touch unconsumed, so clicks on the picker
                    // TextViews and on the Next button still fire.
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
