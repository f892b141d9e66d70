/*
 * Collects four cycle settings (cycle type, cycle length, period length and the first day of the
 * last period) and sends them to the server. Fields are prefilled from prediction data stored by
 * AppManager, and each field opens its own picker dialog on tap. Next validates all four fields,
 * then either posts them through the Retrofit task interface or, when offline, shows a banner and
 * closes the screen. On a server response code of 10, the returned data is saved back to
 * preferences and the activity finishes. The progress dialog field is shared by showProgress and
 * hideProgress, so only one spinner exists at a time.
 */
package com.elmerio.diva.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SpinnerAdapter;
import com.elmerio.diva.helping_models.SignupRequestUserModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.PredictionDataModel;
import com.elmerio.diva.network_request_models.AddPredictionDataRequestModel2;
import com.elmerio.diva.network_response_models.GetPredictionDataResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InitialPeriodInformationGatherActivity extends BaseActivity {
    /**
     * Stored prediction data read in initializeUI; null when nothing has been saved yet, in which
     * case the fields start empty.
     */
    PredictionDataModel predictionData;
    TextView etCycleType;
    TextView etCycleLength;
    TextView etPeriodRun;
    TextView etPeriodFirstDay;
    SignupResponseUserModel currentUser;
    public View rootview;
    ProgressDialog dialog;
    SignupRequestUserModel signupUserModel;
    /**
     * Backs the date picker: its current value seeds each new dialog, and onDateSet writes the
     * chosen day back, so reopening the picker shows the last pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_period_information_gather);
        // Must be loaded before saveInitialPeriodInformation runs, because the request takes its
        // user id from this object.
        currentUser = AppManager.getInstance(InitialPeriodInformationGatherActivity.this).getCurrentUserFromPreferences();
        rootview=findViewById(android.R.id.content) ;
        // The listener reads the four field references, which are only assigned later in
        // initializeUI; this is fine because a click can only arrive after onCreate has returned.
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each empty field gets its own error marker independently, so one tap flags every
                // missing value at once rather than only the first.
                if(etCycleType.getText().toString().equalsIgnoreCase(""))
                    etCycleType.setError("Select cycle type");

                if(etCycleLength.getText().toString().equalsIgnoreCase(""))
                    etCycleLength.setError("Select cycle length");

                if(etPeriodRun.getText().toString().equalsIgnoreCase(""))
                    etPeriodRun.setError("Select your period length");

                if(etPeriodFirstDay.getText().toString().equalsIgnoreCase(""))
                    etPeriodFirstDay.setError("Select date of first day of your last period");

                // Sending happens only when all four fields are non-empty, which repeats the
                // checks above; an error marker alone does not stop the flow.
                if(!etCycleLength.getText().toString().equalsIgnoreCase("") &&
                        !etCycleType.getText().toString().equalsIgnoreCase("") &&
                        !etPeriodRun.getText().toString().equalsIgnoreCase("") &&
                        !etPeriodFirstDay.getText().toString().equalsIgnoreCase("")
                        ){
                    if (AppManager.getInstance(InitialPeriodInformationGatherActivity.this).isConnectedToInternet()) {
                       saveInitialPeriodInformation();
                    } else {
                        showInternetUnavailableMessage();

                    }
                }
            }
        });

        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        AppManager.getInstance(InitialPeriodInformationGatherActivity.this);
        AppManager.getInstance(InitialPeriodInformationGatherActivity.this).hideKeyboard(InitialPeriodInformationGatherActivity.this);
        // Starts at the layout root so that the recursion in setupUI covers the whole view tree.
        setupUI(findViewById(R.id.rl_parent));

        initializeUI();
    }

    private void showInternetUnavailableMessage() {
        // The banner lasts 2500 ms and the timer below finishes the activity at 3000 ms, so the
        // message disappears before the screen closes.
        Banner banner = Banner.make(rootview, InitialPeriodInformationGatherActivity.this, Banner.ERROR, "No internet service, data is saved in app only", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        finish();
                    }
                },
                3000
        );
    }

    public void finish(){
        super.finish();
    }

    private void initializeUI() {
        predictionData = AppManager.getInstance(this).getPredictionDataFromPreferences();
        etCycleType=findViewById(R.id.etCycleType);
        etCycleLength=findViewById(R.id.etCycleLength);
        etPeriodRun=findViewById(R.id.etPeriodRun);
        etPeriodFirstDay=findViewById(R.id.etPeriodFirstDay);

        // The stored strings are shown as they are, so they must match the picker formats (such as
        // "28 days") to look the same as a fresh pick.
        if(predictionData!=null){
            etCycleType.setText(predictionData.getCycleType());
            etCycleLength.setText(predictionData.getCycleLength());
            etPeriodRun.setText(predictionData.getPeriodLength());
            etPeriodFirstDay.setText(predictionData.getFirstDayOfLastPeriod());
        }

        final ArrayList<String> cycleTypeOptions=new ArrayList<>();
        cycleTypeOptions.add("Regular");
        cycleTypeOptions.add("Irregular");


        final ArrayList<String> cycleLengthOptions=new ArrayList<>();
        // Produces 41 entries from "20 days" to "60 days"; the upper bound 61 is exclusive.
        for(int i=20;i<61;i++){
            cycleLengthOptions.add(i+" days");
        }

        final ArrayList<String> periodLengthOptions=new ArrayList<>();
        // Produces 9 entries from "2 days" to "10 days".
        for(int i=2;i<11;i++){
            periodLengthOptions.add(i+" days");
        }

        final Resources res = getResources();

        etCycleType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter and dialog are built on every tap, so nothing about an earlier
                // dialog carries over.
                SpinnerAdapter adapter = new SpinnerAdapter(InitialPeriodInformationGatherActivity.this, R.layout.spinner_item_signup,
                        cycleTypeOptions, res);
                AlertDialog.Builder dialog = new AlertDialog.Builder(InitialPeriodInformationGatherActivity.this);
                dialog.setTitle("Select your cycle type")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index that was tapped maps straight into the same list that
                                // fed the adapter; for example, tapping the first row sets
                                // "Regular". Clearing the error removes any marker left by a
                                // failed Next.
                                etCycleType.setText(cycleTypeOptions.get(which));
                                etCycleType.setError(null);
                                dialog.dismiss();
                            }
                        });
                final AlertDialog spinnerDialog = dialog.create();
                spinnerDialog.show();
            }
        });

        etCycleLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerAdapter adapter = new SpinnerAdapter(InitialPeriodInformationGatherActivity.this, R.layout.spinner_item_signup,
                        cycleLengthOptions, res);
                AlertDialog.Builder dialog = new AlertDialog.Builder(InitialPeriodInformationGatherActivity.this);
                dialog.setTitle("Select your cycle length")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For example, row index 8 gives "28 days", because the list
                                // starts at 20.
                                etCycleLength.setText(cycleLengthOptions.get(which));
                                etCycleLength.setError(null);
                                dialog.dismiss();
                            }
                        });
                final AlertDialog spinnerDialog = dialog.create();
                spinnerDialog.show();
            }
        });

        etPeriodRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerAdapter adapter = new SpinnerAdapter(InitialPeriodInformationGatherActivity.this, R.layout.spinner_item_signup,
                        periodLengthOptions, res);
                AlertDialog.Builder dialog = new AlertDialog.Builder(InitialPeriodInformationGatherActivity.this);
                dialog.setTitle("Select your period length")
                        .setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etPeriodRun.setText(periodLengthOptions.get(which));
                                etPeriodRun.setError(null);
                                dialog.dismiss();
                            }
                        });
                final AlertDialog spinnerDialog = dialog.create();
                spinnerDialog.show();
            }
        });


        // Date Picker initialization
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            // DatePicker months are zero-based, as are Calendar.MONTH values, so monthOfYear can
            // be stored without any offset.
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateFirstDayOfLastPeriod();
            }
        };

        etPeriodFirstDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);

                // The dialog opens on the last chosen date or, before any pick, on the current
                // date from Calendar.getInstance().
                DatePickerDialog dialog = new DatePickerDialog(InitialPeriodInformationGatherActivity.this, date, year, month, day);
                // Capping the picker at the present moment keeps the first day of the last period
                // from being set in the future.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

    }

    public void saveInitialPeriodInformation() {
        AddPredictionDataRequestModel2 model = new AddPredictionDataRequestModel2();
        model.setUserId(currentUser.getUserId());
        // The values are sent exactly as displayed, including the " days" suffix, and the date is
        // sent in the yyyy-MM-dd form written by updateFirstDayOfLastPeriod.
        model.setCycleLength(etCycleLength.getText().toString());
        model.setCycleType(etCycleType.getText().toString());
        model.setPeriodLength(etPeriodRun.getText().toString());
        model.setFirstDayOfLastPeriod(etPeriodFirstDay.getText().toString());

        RetrofitUtils.retrofitNetworkTasks tasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        // The progress dialog is shown before the call and hidden in both callbacks, so it clears
        // on success and on failure alike.
        showProgress(InitialPeriodInformationGatherActivity.this, "Processing");
        tasks.addPredictionData(model, new Callback<GetPredictionDataResponseModel>() {
            @Override
            public void success(GetPredictionDataResponseModel requestOutputModel, Response response) {
                hideProgress();
                // Any code other than 10 keeps the user on the screen with the server's message;
                // only code 10 stores the returned data and closes the screen.
                if (requestOutputModel.getResponse().getResponseCode() != 10) {
                    Banner banner = Banner.make(rootview, InitialPeriodInformationGatherActivity.this, Banner.ERROR, requestOutputModel.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {

                    AppManager.getInstance(InitialPeriodInformationGatherActivity.this).savePredictionDataToPreferences(requestOutputModel.getResponse().getData());
                    finish();

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                System.out.println(retrofitError.getMessage());
                hideProgress();
                Banner banner = Banner.make(rootview, InitialPeriodInformationGatherActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM);
                banner.setDuration(2500);
                banner.show();
            }
        });
    }

    private void updateFirstDayOfLastPeriod() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII and the pattern fixed whatever the device locale is;
        // month and day are zero-padded to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        etPeriodFirstDay.setText(sdf.format(myCalendar.getTime()));
    }

    private void changeStatusBarColor(String hexColor){
        // setStatusBarColor only exists from Lollipop onward; on older devices the bar keeps its
        // default color.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            // The translucent flag has to be cleared and the system-bar-background flag added, or
            // the window ignores the color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(hexColor));
        }
    }

    /**
     * Recursively attaches a keyboard-hiding touch listener to every view that is not an EditText,
     * so that tapping outside a text box dismisses the keyboard.
     */
    public void setupUI(View view) {

        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(InitialPeriodInformationGatherActivity.this).hideKeyboard(InitialPeriodInformationGatherActivity.this);
                    // Returning false leaves the touch unconsumed, so clicks on these views still
                    // reach their own listeners.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recurses depth-first into every child, so nested containers at any depth are
            // covered.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * A dialog that already exists is reused and not replaced, so repeated calls never stack
     * spinners.
     */
    public void showProgress(android.app.Activity activity, String msg) {
        if (dialog != null) {
        } else {
            dialog = ProgressDialog.show(activity, "", msg);
        }
    }

    /**
     * Dismisses the dialog and sets the field to null, so the next showProgress builds a new one.
     */
    public void hideProgress() {


        if (dialog != null) {

            dialog.dismiss();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

}
