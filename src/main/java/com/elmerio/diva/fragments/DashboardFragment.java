/*
 * Drives the dashboard of a period tracker: it loads today's stored day record and shows whether
 * today is a period day, with its event icons, and either the days left until the next predicted
 * period or which period day today is. On the first open of each calendar day it sends the user to
 * the questionnaire. On later opens it refreshes from the server when online, or recalculates from
 * stored prediction data when offline. The prediction step reads cycle length, period length and
 * the first day of the last period from preferences and derives the next period date. It may then
 * post a period record or a new first-day date to the server, and a successful save triggers
 * another prediction pass. Today's record is kept as the same JSON under two preference keys and
 * in AppManager, and the fields periodDayModel and predictionData are reloaded from preferences
 * before most uses.
 */
package com.elmerio.diva.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CalendarActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.QuestionareActivity;
import com.elmerio.diva.adapters.SpinnerAdapter;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.models.PeriodRecordModel;
import com.elmerio.diva.models.PredictionDataModel;
import com.elmerio.diva.network_request_models.AddPredictionDataRequestModel2;
import com.elmerio.diva.network_request_models.GetAllPeriodRequestModel;
import com.elmerio.diva.network_response_models.AddUpdateDivaPeriodRecordsResponseModel;
import com.elmerio.diva.network_response_models.GetPeriodResponseModel;
import com.elmerio.diva.network_response_models.GetPredictionDataResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by a HomeActivity that also implements OnListFragmentInteractionListener.
 * onAttach rejects any other host, and most methods cast getActivity() to HomeActivity for its
 * progress dialog, banner root view and navigation.
 */
public class DashboardFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";
    /**
     * Set to the host in onAttach and cleared in onDetach.
     */
    private OnListFragmentInteractionListener mListener;
    /**
     * The headline pair holds either a countdown to the next period or the current period day; the
     * date label shows today.
     */
    TextView tvDashboardNews, tvRefreshData, tvDashboardNews2;
    TextView tvDateToday;

    /**
     * Its user id goes into every request and into every new day or period record built here.
     */
    SignupResponseUserModel currentUser;
    /**
     * Today's day record. Several methods reload it from the USER_TODAY_PERIODS_DATA_ACROSS_APP
     * preference before use, so the stored JSON is the copy they all agree on.
     */
    PeriodDayModel periodDayModel;
    RelativeLayout rlRemainingDays;
    /**
     * Icons and yes/no labels for the four events read from today's record.
     */
    ImageView ivPeriods, ivIntercourse, ivContraceptives, ivCramps;

    TextView tvPeriodsState, tvIntercourseState, tvContraceptivesState, tvCrampsState;
    /**
     * Reloaded from preferences by each method that reads it, including the click handler for
     * tvWrongResults.
     */
    PredictionDataModel predictionData;
    /**
     * Past period records from the latest successful getUserAllPeriodsData response.
     * addUpdatePeriodRecord checks its last entry and appends to it.
     */
    List<PeriodRecordModel> previousPeriodsList;


    public DashboardFragment() {
    }

    @SuppressWarnings("unused")
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read here, before the view exists, because initializeViews may call
        // initializePeriodDayModel, which needs the user id, before it reads the user again
        // itself.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
    }

    /**
     * Assumes the host is a HomeActivity; the banner is anchored to its rootview and stays for
     * 2500 ms.
     */
    private void showInternetUnavailableMessage() {
        Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, "No internet service", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * periodDayModel must already be set, which initializeViews does. The record reaches the
     * questionnaire both through AppManager and as Gson JSON in the intent, along with a FROM_HOME
     * flag set to true.
     */
    private void showQuestionareActivity() {
        AppManager.getInstance(getActivity()).setPeriodDayModel(periodDayModel);
        Intent i = new Intent(getContext(), QuestionareActivity.class);
        i.putExtra(Constants.USER_PERIODS_DATA_CALENDAR, new Gson().toJson(periodDayModel));
        i.putExtra(Constants.FROM_HOME, true);
        startActivity(i);
    }

    /**
     * Inflates the layout, sets up views and listeners, then applies the once-a-day gate below
     * before returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ((HomeActivity) getActivity()).setTodayDate();

        // Views and periodDayModel must be ready before the gate, because the questionnaire launch
        // and both refresh paths use them.
        initializeViews(view);

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDateToday = df.format(c);
        String todayDateStoredInPref = null;
        // TODAY_DATE_FOR_APP_OPENED keeps the yyyy-MM-dd date of the last dashboard open. If it
        // equals today, data is refreshed from the server when connected or calculated locally
        // when not. If it is missing or from another day, today is stored and the questionnaire
        // opens instead. The questionnaire therefore appears once per calendar day, and the
        // calculation is skipped on that first open.
        if ((todayDateStoredInPref = AppPreferenceManager.getString(Constants.TODAY_DATE_FOR_APP_OPENED, null)) != null) {
            if (formattedDateToday.equalsIgnoreCase(todayDateStoredInPref)) {
                if(AppManager.getInstance(getContext()).isConnectedToInternet())
                    getUserAllPeriodsData();
                else
                    calculatePeriodDateWhenNoInternet();
            } else {
                AppPreferenceManager.setString(Constants.TODAY_DATE_FOR_APP_OPENED, formattedDateToday);
                showQuestionareActivity();
            }
        } else {
            AppPreferenceManager.setString(Constants.TODAY_DATE_FOR_APP_OPENED, formattedDateToday);
            showQuestionareActivity();
        }
        return view;
    }

    /**
     * Binds every view and listener and loads today's record. It must run before anything that
     * draws state or opens the questionnaire.
     */
    private void initializeViews(View view) {
        Gson gson = new Gson();
        // When the preference is absent, Gson yields null and a fresh record dated today replaces
        // it.
        periodDayModel = gson.fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
        if (periodDayModel == null)
            periodDayModel = initializePeriodDayModel();

        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
        tvDashboardNews = (TextView) view.findViewById(R.id.tvDashboardNews);
        tvDashboardNews2 = (TextView) view.findViewById(R.id.tvDashboardNews2);

        tvDateToday = (TextView) view.findViewById(R.id.tvDate);
        tvRefreshData = (TextView) view.findViewById(R.id.tvSyncData);

        Date c = Calendar.getInstance().getTime();
        // The full-month-name pattern gives year, month name and day as three dash-separated
        // parts, which are shown as day, comma, month name and year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MMMM-dd");
        String formattedDate = df.format(c);
        String helpArray[] = formattedDate.split("-");
        tvDateToday.setText(helpArray[2] + ", " + helpArray[1] + " " + helpArray[0]);

        rlRemainingDays = (RelativeLayout) view.findViewById(R.id.rlRemainingDays);
        ivPeriods = (ImageView) view.findViewById(R.id.ivPeriods);
        ivIntercourse = (ImageView) view.findViewById(R.id.ivIntercourse);
        ivContraceptives = (ImageView) view.findViewById(R.id.ivContraceptives);
        ivCramps = (ImageView) view.findViewById(R.id.ivCramps);

        tvPeriodsState = (TextView) view.findViewById(R.id.tvPeriodState);
        tvIntercourseState = (TextView) view.findViewById(R.id.tvIntercourseState);
        tvContraceptivesState = (TextView) view.findViewById(R.id.tvContraceptiveState);
        tvCrampsState = (TextView) view.findViewById(R.id.tvCrampsState);

        // The sync control calls the server only when connected. Offline it shows the no-internet
        // banner and changes nothing.
        tvRefreshData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppManager.getInstance(getContext()).isConnectedToInternet())
                    getUserAllPeriodsData();
                else
                    showInternetUnavailableMessage();
            }
        });

        // Navigation is delegated to HomeActivity.
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).showHomeFragment();
            }
        });

        // Both headline lines and the calendar block open CalendarActivity.
        view.findViewById(R.id.tvDashboardNews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), CalendarActivity.class);
                startActivity(i);
            }
        });

        view.findViewById(R.id.tvDashboardNews2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), CalendarActivity.class);
                startActivity(i);
            }
        });

        // Opens the same initial prediction screen that is shown when no prediction data is
        // stored.
        view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity)getActivity()).showInitialPreictionActivity();
            }
        });

        // Lets the user correct today's period status. With no stored prediction data there is
        // nothing to correct, so the initial prediction screen opens instead of the dialog.
        view.findViewById(R.id.tvWrongResults).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is only set by a calculation, which a first open of the day skips.
                predictionData = AppManager.getInstance(getContext()).getPredictionDataFromPreferences();
                if (predictionData == null) {
                    ((HomeActivity) getActivity()).showInitialPreictionActivity();
                    return;
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Inflated with a null parent because the dialog supplies its own container.
                final View dialogView = inflater.inflate(R.layout.dialog_no_happy_with_results, null);
                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.create();
                // The dialog is not cancelable, so it closes only through btnDone, which dismisses
                // it on every branch.
                final AlertDialog resultsDialog = alertDialogBuilder.show();

                // etPeriod* views hold the answers and tvPeriod* the matching question labels;
                // each pair is shown or hidden together.
                final TextView etPeriodStarted = (TextView) dialogView.findViewById(R.id.etPeriodStarted);
                final TextView etPeriodEnded = (TextView) dialogView.findViewById(R.id.etPeriodEnded);
                final TextView etPeriodDay = (TextView) dialogView.findViewById(R.id.etPeriodDay);

                final TextView tvPeriodStarted = (TextView) dialogView.findViewById(R.id.tvPeriodStarted);
                final TextView tvPeriodEnded = (TextView) dialogView.findViewById(R.id.tvPeriodEnded);
                final TextView tvPeriodDay = (TextView) dialogView.findViewById(R.id.tvPeriodDay);

                TextView btnDone = (TextView) dialogView.findViewById(R.id.btnDone);

                // Yes is index 0 and No is index 1; the answer handlers below branch on these
                // indexes.
                final ArrayList<String> periodStartedOptions = new ArrayList<>();
                periodStartedOptions.add("Yes");
                periodStartedOptions.add("No");

                final ArrayList<String> periodDayOptions = new ArrayList<>();
                // This builds one ordinal choice per period day, using the number before the first
                // space in the saved period length. Only days 1 to 10 have labels, so a length
                // above 10 still yields ten options.
                int numericPeriodLength = Integer.parseInt(predictionData.getPeriodLength().split(" ")[0]);
                // Integer.parseInt above throws NumberFormatException if the saved period length
                // does not start with digits, which ends this handler before the pickers get their
                // listeners. A length of 0 or less leaves the list empty.
                for (int j = 1; j <= numericPeriodLength; j++) {
                    if (j == 1)
                        periodDayOptions.add("1st");
                    else if (j == 2)
                        periodDayOptions.add("2nd");
                    else if (j == 3)
                        periodDayOptions.add("3rd");
                    else if (j == 4)
                        periodDayOptions.add("4th");
                    else if (j == 5)
                        periodDayOptions.add("5th");
                    else if (j == 6)
                        periodDayOptions.add("6th");
                    else if (j == 7)
                        periodDayOptions.add("7th");
                    else if (j == 8)
                        periodDayOptions.add("8th");
                    else if (j == 9)
                        periodDayOptions.add("9th");
                    else if (j == 10)
                        periodDayOptions.add("10th");
                }

                final Resources res = getResources();
                // Answering Yes shows the period-day picker and hides the ended question.
                // Answering No hides the day picker and this question itself, and shows the ended
                // question with a cleared answer.
                etPeriodStarted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item_signup, periodStartedOptions, res);
                        new AlertDialog.Builder(getActivity()).setTitle("Have your periods started?").setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This text is what btnDone later compares against "Yes".
                                etPeriodStarted.setText(periodStartedOptions.get(which));
                                etPeriodStarted.setError(null);
                                if (which == 0) {
                                    etPeriodDay.setVisibility(View.VISIBLE);
                                    tvPeriodDay.setVisibility(View.VISIBLE);
                                    etPeriodEnded.setVisibility(View.GONE);
                                    tvPeriodEnded.setVisibility(View.GONE);
                                } else {
                                    etPeriodDay.setVisibility(View.GONE);
                                    tvPeriodDay.setVisibility(View.GONE);
                                    etPeriodEnded.setText("");
                                    etPeriodEnded.setVisibility(View.VISIBLE);
                                    tvPeriodEnded.setVisibility(View.VISIBLE);
                                    etPeriodStarted.setVisibility(View.GONE);
                                    tvPeriodStarted.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                });

                // The ended question responds only after the started answer was No; otherwise it
                // sets an error on itself. Answering No here clears the started question and shows
                // it again so the user can start over. Answering Yes keeps the started question
                // hidden.
                etPeriodEnded.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (etPeriodStarted.getText().equals("No")) {
                            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item_signup, periodStartedOptions, res);
                            new AlertDialog.Builder(getActivity()).setTitle("Have your periods ended today?").setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    etPeriodEnded.setText(periodStartedOptions.get(which));
                                    etPeriodEnded.setError(null);
                                    if (which == 1) {
                                        etPeriodStarted.setText("");
                                        etPeriodStarted.setVisibility(View.VISIBLE);
                                        tvPeriodStarted.setVisibility(View.VISIBLE);
                                        etPeriodEnded.setVisibility(View.GONE);
                                        tvPeriodEnded.setVisibility(View.GONE);
                                    } else {
                                        etPeriodStarted.setVisibility(View.GONE);
                                        tvPeriodStarted.setVisibility(View.GONE);
                                    }
                                    dialog.dismiss();
                                }
                            }).create().show();
                        } else {
                            etPeriodEnded.setError("Please select No option to periods started option");
                        }
                    }
                });

                // Picks one of the ordinal labels built above; btnDone maps the chosen label back
                // to a day count.
                etPeriodDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.spinner_item_signup, periodDayOptions, res);
                        new AlertDialog.Builder(getActivity()).setTitle("Which period day is today?").setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                etPeriodDay.setText(periodDayOptions.get(which));
                                etPeriodDay.setError(null);
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                });

                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Branch order: a Yes to the started question with a period day chosen
                        // comes first. Otherwise a Yes to the ended question is used, and any
                        // other state closes the dialog without saving.
                        if (etPeriodStarted.getText().equals("Yes") && !etPeriodDay.getText().equals("")) {
                            String selectedPeriodDay = etPeriodDay.getText().toString();
                            // Each ordinal maps to its number, so "3rd" asks AppManager for the
                            // date 3 days before today. An unmatched label leaves 0 days
                            // subtracted.
                            int daysSubtracted = 0;
                            if(selectedPeriodDay.equalsIgnoreCase("1st"))
                                daysSubtracted = 1;
                            else if(selectedPeriodDay.equalsIgnoreCase("2nd"))
                                daysSubtracted = 2;
                            else if(selectedPeriodDay.equalsIgnoreCase("3rd"))
                                daysSubtracted = 3;
                            else if(selectedPeriodDay.equalsIgnoreCase("4th"))
                                daysSubtracted = 4;
                            else if(selectedPeriodDay.equalsIgnoreCase("5th"))
                                daysSubtracted = 5;
                            else if(selectedPeriodDay.equalsIgnoreCase("6th"))
                                daysSubtracted = 6;
                            else if(selectedPeriodDay.equalsIgnoreCase("7th"))
                                daysSubtracted = 7;
                            else if(selectedPeriodDay.equalsIgnoreCase("8th"))
                                daysSubtracted = 8;
                            else if(selectedPeriodDay.equalsIgnoreCase("9th"))
                                daysSubtracted = 9;
                            else if(selectedPeriodDay.equalsIgnoreCase("10th"))
                                daysSubtracted = 10;
                            String todayDateMinusDaysSubtracted = AppManager.getInstance(getActivity()).subtractDaysFromToday(daysSubtracted);
                            // Passing true makes the success callback rerun the prediction
                            // calculation from the new first day.
                            saveInitialPeriodInformation(todayDateMinusDaysSubtracted, true);
                            resultsDialog.dismiss();
                        } else if (etPeriodEnded.getText().equals("Yes")) {
                            // When the period ended today, the first day is taken as period length
                            // days before today: a saved length starting with 5 sends the date 5
                            // days back.
                            int periodLength = Integer.parseInt(predictionData.getPeriodLength().split(" ")[0]);
                            String todayDateMinusDaysSubtractedFromPeriodLength = AppManager.getInstance(getActivity()).subtractDaysFromToday(periodLength);
                            saveInitialPeriodInformation(todayDateMinusDaysSubtractedFromPeriodLength, true);
                            resultsDialog.dismiss();
                        } else {
                            resultsDialog.dismiss();
                        }
                    }
                });
            }
        });

        view.findViewById(R.id.rlCalendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), CalendarActivity.class);
                startActivity(i);
            }
        });

        view.findViewById(R.id.ivShowQuestionare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionareActivity();
            }
        });
    }

    /**
     * Sends the user id with any locally stored unsynched day records and prediction data, then
     * applies the server's answer. A progress dialog is shown before the call and hidden in either
     * callback, unless the fragment has already lost its activity.
     */
    public void getUserAllPeriodsData() {
        GetAllPeriodRequestModel model = new GetAllPeriodRequestModel();
        model.setUserId(currentUser.getUserId());
        // A null list or null prediction data is left out of the request rather than sent.
        List<PeriodDayModel> daysListUnsynched = AppManager.getInstance(getContext()).getUnsynchedDaysFromPreferences();
        if(daysListUnsynched != null)
            model.setDays(daysListUnsynched);
        PredictionDataModel predictionData = AppManager.getInstance(getActivity()).getPredictionDataFromPreferences();
        if (predictionData != null)
            model.setInitialPredictionData(predictionData);

        // A fresh service proxy is created from the shared Retrofit adapter for each request.
        RetrofitUtils.retrofitNetworkTasks apiInterface = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);

        ((HomeActivity) getActivity()).showProgress(getActivity(), "Processing");
        apiInterface.getPeriodsDataDiva(model, new Callback<GetPeriodResponseModel>() {
            @Override
            public void success(GetPeriodResponseModel userPeriodData, Response response) {
                // Retrofit callbacks can arrive after the fragment is detached; with no activity
                // the response is dropped.
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                // Only response code 10 is handled as success. Any other code shows the server's
                // message in a banner and leaves local data untouched.
                if (userPeriodData.getResponse().getResponseCode() != 10) {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, userPeriodData.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    // Every returned day is merged through AppManager into the synched day list
                    // before today's record is examined.
                    for (int x = 0; x < userPeriodData.getResponse().getAllDays().size(); x++) {
                        AppManager.getInstance(getActivity()).addUpdatedDivaDayToSynchedPeriodsDaysList(userPeriodData.getResponse().getAllDays().get(x));
                    }
                    // Today's record is re-read from preferences rather than taken from the field.
                    periodDayModel = new Gson().fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
                    // Kept for the duplicate check in addUpdatePeriodRecord.
                    previousPeriodsList = userPeriodData.getResponse().getPreviousPeriods();
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String todayDate = df.format(c);
                    // With no local record for today, the returned days are searched for today's
                    // date. On a match, the first entry of the response data is stored and drawn,
                    // or a fresh record if that list is null or empty. With no match nothing is
                    // stored here.
                    if (periodDayModel == null) {
                        for (int x = 0; x < userPeriodData.getResponse().getAllDays().size(); x++) {
                            if (userPeriodData.getResponse().getAllDays().get(x).getDate().equalsIgnoreCase(todayDate)) {
                                if (userPeriodData.getResponse().getData() == null || userPeriodData.getResponse().getData().isEmpty())
                                    saveEventsStatesToPreferencesAndUpdateUI(null);
                                else {
                                    PeriodDayModel helperModel = userPeriodData.getResponse().getData().get(0);
                                    saveEventsStatesToPreferencesAndUpdateUI(helperModel);
                                }
                                break;
                            }
                        }
                    } else {
                        // Only the in-memory copy gets today's date; the stored JSON is not
                        // rewritten here.
                        periodDayModel.setDate(todayDate);
                    }
                    // Server prediction data replaces the stored copy and drives the next-period
                    // calculation. Without it the user is sent to enter initial prediction data.
                    if (userPeriodData.getResponse().getInitialPredictionData() != null) {
                        AppManager.getInstance(getActivity()).savePredictionDataToPreferences(userPeriodData.getResponse().getInitialPredictionData());
                        calculatePeriodDateFromPreviousRecords();
                    } else {
                        ((HomeActivity)getActivity()).showInitialPreictionActivity();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                // A failure message containing "No address" is shown as the NO_INTERNET text; any
                // other failure shows Retrofit's own message.
                if (error.getMessage().contains("No address")) {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, Constants.NO_INTERNET, Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });
    }

    /**
     * Offline counterpart of the success branch of getUserAllPeriodsData, working only from
     * preferences. With no record for today a default record is saved and drawn; an existing one
     * only gets today's date in memory. The calculation then needs stored prediction data, or the
     * initial prediction screen opens.
     */
    private void calculatePeriodDateWhenNoInternet() {
        periodDayModel = new Gson().fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);

        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDateToday = df.format(c);
        if (periodDayModel == null) {
            saveEventsStatesToPreferencesAndUpdateUI(null);
        } else {
            periodDayModel.setDate(formattedDateToday);
        }
        if (AppManager.getInstance(getContext()).getPredictionDataFromPreferences() != null) {
            calculatePeriodDateFromPreviousRecords();
        } else {
            ((HomeActivity) getActivity()).showInitialPreictionActivity();
        }
    }

    /**
     * Builds today's default record: id -1, the current user's id and today's yyyy-MM-dd date,
     * with every other field at its PeriodDayModel default. currentUser must already be loaded.
     */
    private PeriodDayModel initializePeriodDayModel() {
        PeriodDayModel model = new PeriodDayModel();
        model.setId(-1);
        model.setUserId(currentUser.getUserId());
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDateToday = df.format(c);
        model.setDate(formattedDateToday);
        return model;
    }

    /**
     * Makes the given record today's record everywhere: the same JSON goes to the ACROSS_APP and
     * UNSYNCHED keys and into AppManager. The oval background and the four icon-and-label pairs
     * are then set from its flags. A null argument is first replaced by a default record. The
     * views must exist, so this works only after initializeViews.
     */
    public void saveEventsStatesToPreferencesAndUpdateUI(PeriodDayModel model) {
        Gson g;
        if (model == null) {
            model = initializePeriodDayModel();
            g = new Gson();
            String convertedToStirng = g.toJson(model);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, convertedToStirng);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, convertedToStirng);
            AppManager.getInstance(getActivity()).setPeriodDayModel(model);
        } else {
            g = new Gson();
            String convertedToStirng = g.toJson(model);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, convertedToStirng);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, convertedToStirng);
            AppManager.getInstance(getActivity()).setPeriodDayModel(model);
        }

        // A period day gets the red oval; any other day gets the purple one.
        if (model.isPeriod())
            rlRemainingDays.setBackgroundResource(R.drawable.red_oval_bg);
        else
            rlRemainingDays.setBackgroundResource(R.drawable.purple_oval_bg);

        if (model.isPeriod()) {
            ivPeriods.setImageResource(R.drawable.ic_period);
            tvPeriodsState.setText(getString(R.string.yes));
        } else {
            ivPeriods.setImageResource(R.drawable.ic_no_period);
            tvPeriodsState.setText(getString(R.string.no));
        }
        if (model.isContraceptives()) {
            ivContraceptives.setImageResource(R.drawable.ic_contraceptives);
            tvContraceptivesState.setText(getString(R.string.yes));
        } else {
            ivContraceptives.setImageResource(R.drawable.ic_no_contraceptives);
            tvContraceptivesState.setText(getString(R.string.no));
        }
        if (model.isCramps()) {
            ivCramps.setImageResource(R.drawable.ic_period);
            tvCrampsState.setText(getString(R.string.yes));
        } else {
            ivCramps.setImageResource(R.drawable.ic_no_period);
            tvCrampsState.setText(getString(R.string.no));
        }
        if (model.isSexualIntercourse()) {
            ivIntercourse.setImageResource(R.drawable.ic_sex);
            tvIntercourseState.setText(getString(R.string.yes));
        } else {
            ivIntercourse.setImageResource(R.drawable.ic_no_sex);
            tvIntercourseState.setText(getString(R.string.no));
        }
    }

    /**
     * Posts a period record starting today, built from today's date split into year, month and day
     * numbers. It returns early when the last entry of previousPeriodsList belongs to this user
     * and starts today, so once a post has succeeded and been appended, a later pass on the same
     * day does not post again.
     */
    public void addUpdatePeriodRecord() {
        boolean addToPreviousPeriods = true;
        PeriodRecordModel recordToAdd = new PeriodRecordModel();
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = df.format(c);
        String todayDateSplittedArray[] = todayDate.split("-");

        recordToAdd.setId(-1);
        recordToAdd.setUserId(currentUser.getUserId());
        // The yyyy-MM-dd parts are year at index 0, month at 1 and day at 2.
        recordToAdd.setStartDay(Integer.parseInt(todayDateSplittedArray[2]));
        recordToAdd.setStartMonth(Integer.parseInt(todayDateSplittedArray[1]));
        recordToAdd.setStartYear(Integer.parseInt(todayDateSplittedArray[0]));

        // Only the last entry is compared.
        if (!previousPeriodsList.isEmpty()) {
            PeriodRecordModel modelHelper = previousPeriodsList.get(previousPeriodsList.size() - 1);
            if (modelHelper.getUserId() == currentUser.getUserId() && modelHelper.getStartDay() == Integer.parseInt(todayDateSplittedArray[2]) && modelHelper.getStartMonth() == Integer.parseInt(todayDateSplittedArray[1]) && modelHelper.getStartYear() == Integer.parseInt(todayDateSplittedArray[0]))
                addToPreviousPeriods = false;
        }

        if (addToPreviousPeriods == false)
            return;

        RetrofitUtils.retrofitNetworkTasks apiInterface = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        ((HomeActivity) getActivity()).showProgress(getActivity(), "Processing");
        apiInterface.addUpdatePeriodRecord(recordToAdd, new Callback<AddUpdateDivaPeriodRecordsResponseModel>() {
            @Override
            public void success(AddUpdateDivaPeriodRecordsResponseModel response, Response rawResponse) {
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                if (response.getResponse().getResponseCode() != 10) {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, response.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    // The server's stored record is appended here, and the duplicate check above
                    // reads it on the next pass.
                    previousPeriodsList.add(response.getResponse().getData());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                if (error.getMessage().contains("No address")) {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, Constants.NO_INTERNET, Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });
    }

    /**
     * Delegates to the calculation from initial prediction data; both refresh paths and the save
     * callback reach it through here.
     */
    private void calculatePeriodDateFromPreviousRecords() {
        calculatePeriodDateFromInitialPredictionData();
    }

    /**
     * Marks today as a period day and shows which period day it is. remainingDays is 0 or negative
     * here, so its negation is the index for getDescriptiveFormOfNumberDay: -3 gives 3, shown as
     * "4th day". If no prediction data with a cycle length is stored, nothing changes and the
     * current field value is returned.
     */
    private PeriodDayModel periodIsStarted(int remainingDays) {
        predictionData = AppManager.getInstance(getContext()).getPredictionDataFromPreferences();
        if (predictionData != null && !predictionData.getCycleLength().equalsIgnoreCase("")) {
            String periodLengthArray[] = predictionData.getPeriodLength().split(" ");
            String cycleLengthArray[] = predictionData.getCycleLength().split(" ");
            int cycleLength = Integer.parseInt(cycleLengthArray[0]);
            int periedLength = Integer.parseInt(periodLengthArray[0]);

            String dayDescription = getDescriptiveFormOfNumberDay(-1 * remainingDays);
            tvDashboardNews.setText(dayDescription + " day");
            tvDashboardNews2.setText(getString(R.string.ofYourPeriod));

            // The record is re-read from preferences; a missing one is replaced by a default
            // record for today.
            periodDayModel = new Gson().fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
            if (periodDayModel == null)
                periodDayModel = initializePeriodDayModel();

            periodDayModel.setPeriod(true);
            // Goes through AppManager's unsynched-days method; getUserAllPeriodsData later sends
            // what getUnsynchedDaysFromPreferences returns.
            AppManager.getInstance(getActivity()).addUpdatedDivaDayToUnsynchedPeriodsDaysList(periodDayModel);
            Gson g = new Gson();
            final String convertedToStirng = g.toJson(periodDayModel);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, convertedToStirng);
            AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, convertedToStirng);
            String todayPeriodDateStoredJson = AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null);
            AppManager.getInstance(getActivity()).setPeriodDayModel(periodDayModel);
        }
        return periodDayModel;
    }

    /**
     * Sends the stored cycle length, cycle type and period length with a new first day of the last
     * period, so only that date differs from the stored prediction. Stored prediction data is
     * required. On success the returned data replaces the stored copy and, when
     * shouldCalculateCycleLengthAgain is true, the dashboard is recalculated from it.
     */
    public void saveInitialPeriodInformation(String firstDaylastPeriod, boolean shouldCalculateCycleLengthAgain) {
        final PredictionDataModel predictionData = AppManager.getInstance(getActivity()).getPredictionDataFromPreferences();
        AddPredictionDataRequestModel2 model = new AddPredictionDataRequestModel2();
        model.setUserId(currentUser.getUserId());

        if (shouldCalculateCycleLengthAgain == false) {
            model.setCycleLength(predictionData.getCycleLength());
        } else {
            model.setCycleLength(predictionData.getCycleLength());
        }
        model.setCycleType(predictionData.getCycleType());
        model.setPeriodLength(predictionData.getPeriodLength());
        model.setFirstDayOfLastPeriod(firstDaylastPeriod);

        RetrofitUtils.retrofitNetworkTasks apiInterface = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        ((HomeActivity) getActivity()).showProgress(getActivity(), "Processing");
        apiInterface.addPredictionData(model, new Callback<GetPredictionDataResponseModel>() {
            @Override
            public void success(GetPredictionDataResponseModel response, Response rawResponse) {
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                if (response.getResponse().getResponseCode() != 10) {
                    // This error banner is anchored to the activity's content view rather than to
                    // HomeActivity's rootview.
                    Banner banner = Banner.make(getActivity().findViewById(android.R.id.content), getActivity(), Banner.ERROR, response.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    AppManager.getInstance(getActivity()).savePredictionDataToPreferences(response.getResponse().getData());
                    if (shouldCalculateCycleLengthAgain)
                        calculatePeriodDateFromPreviousRecords();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                if (getActivity() == null) return;
                ((HomeActivity) getActivity()).hideProgress();
                if (error.getMessage().contains("No address")) {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, Constants.NO_INTERNET, Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                } else {
                    Banner banner = Banner.make(((HomeActivity) getActivity()).rootview, getActivity(), Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                }
            }
        });
    }

    /**
     * Splits today's date and the given yyyy-MM-dd date into numbers and returns AppManager's day
     * difference, passing the given date's parts first and today's second. The caller treats 0 as
     * the period starting today and negative values as later period days.
     */
    public int calculateRemainingDaysToNextPeriodFromDate(String periodDate) {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDateToday = df.format(c);
        String todayArray[] = formattedDateToday.split("-");

        int yearToday = Integer.parseInt(todayArray[0]);
        int monthToday = Integer.parseInt(todayArray[1]);
        int dayToday = Integer.parseInt(todayArray[2]);

        String nextPeriodArray[] = periodDate.split("-");
        int yearPeriod = Integer.parseInt(nextPeriodArray[0]);
        int monthPeriod = Integer.parseInt(nextPeriodArray[1]);
        int dayPeriod = Integer.parseInt(nextPeriodArray[2]);
        int daysTillNextPeriod = AppManager.getInstance(getContext()).getDaysDifferenceInDates(yearPeriod, monthPeriod, dayPeriod, yearToday, monthToday, dayToday);
        return daysTillNextPeriod;
    }

    /**
     * Predicts the next period as the first day of the last period plus cycle length days, and
     * chooses what the dashboard shows from the days left until it.
     */
    private void calculatePeriodDateFromInitialPredictionData() {
        predictionData = AppManager.getInstance(getContext()).getPredictionDataFromPreferences();
        if (predictionData != null) {
            int periodLength = 0;
            int cycleLength = 0;
            int yearOfTheLastPeriod = 0, monthOfTheLastPeriod = 0, dayOfTheLastPeriod = 0;
            // An empty string leaves the value at 0. A non-empty length uses its first
            // space-separated word as the number, so "5 days" gives 5.
            if (!predictionData.getPeriodLength().equalsIgnoreCase("")) {
                String periodLengthArray[] = predictionData.getPeriodLength().split(" ");
                periodLength = Integer.parseInt(periodLengthArray[0]);
            }

            if (!predictionData.getCycleLength().equalsIgnoreCase("")) {
                String cycleLengthArray[] = predictionData.getCycleLength().split(" ");
                cycleLength = Integer.parseInt(cycleLengthArray[0]);
            }

            // The stored first day must have three numeric dash-separated parts; otherwise parsing
            // throws.
            if (!predictionData.getFirstDayOfLastPeriod().equalsIgnoreCase("")) {
                String dateArray[] = predictionData.getFirstDayOfLastPeriod().split("-");
                yearOfTheLastPeriod = Integer.parseInt(dateArray[0]);
                monthOfTheLastPeriod = Integer.parseInt(dateArray[1]);
                dayOfTheLastPeriod = Integer.parseInt(dateArray[2]);
            }
            // The date is rebuilt from numbers without zero padding, so month 3 becomes "3" rather
            // than "03". With no stored first day it becomes "0-0-0".
            String lastPeriodDate = yearOfTheLastPeriod + "-" + monthOfTheLastPeriod + "-" + dayOfTheLastPeriod;

            // The fertile check and the remaining-days count are both measured against this
            // predicted date.
            String newPeriodDate = AppManager.getInstance(getContext()).addDayToDate(lastPeriodDate, cycleLength);
            boolean fertileDays = checkIfFertileDays(newPeriodDate);
            // Today's record is loaded here to carry the fertile flag. Only the period and
            // countdown branches below save it; the others leave the flag in memory.
            periodDayModel = new Gson().fromJson(AppPreferenceManager.getString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, null), PeriodDayModel.class);
            if (periodDayModel == null)
                periodDayModel = initializePeriodDayModel();

            periodDayModel.setFertieDays(fertileDays);
            int remainingDays = calculateRemainingDaysToNextPeriodFromDate(newPeriodDate);
            // Worked ranges with cycle length 28 and period length 5: above 28, the stored first
            // day is treated as wrong and a toast asks to fix it. From 0 to -4 it is a period day.
            // At -5 or lower the predicted period is over, so the predicted date is saved as the
            // new first day and the calculation reruns from it. From 1 to 28 a countdown such as
            // "3 days" is shown.
            if (remainingDays > cycleLength) {
                Toast.makeText(getActivity(), "Please add first day of the last period correctly by clicking on the settings button", Toast.LENGTH_SHORT).show();
            } else if (remainingDays == 0 || (remainingDays < 0 && remainingDays >= -periodLength + 1)) {
                // A new period record is posted only on the first period day and only when
                // connected; later period days just update today's record.
                if (remainingDays == 0 && AppManager.getInstance(getContext()).isConnectedToInternet()) {
                    addUpdatePeriodRecord();
                }
                // periodIsStarted writes the record, and saving it again here also redraws the
                // icons.
                periodDayModel = periodIsStarted(remainingDays);
                saveEventsStatesToPreferencesAndUpdateUI(periodDayModel);
            } else if (remainingDays <= -periodLength) {
                //here you vcalculate next period date
                saveInitialPeriodInformation(newPeriodDate, true);
            } else {
                // This branch sees only values from 1 up to cycle length, and 1 alone takes the
                // singular.
                if (remainingDays == 1)
                    tvDashboardNews.setText(remainingDays + " day");
                else
                    tvDashboardNews.setText(remainingDays + " days");
                tvDashboardNews2.setText(getString(R.string.remaingToPeriod));
                // Saving here stores the fertile flag set above and redraws the icons.
                saveEventsStatesToPreferencesAndUpdateUI(periodDayModel);
            }
        }
    }

    private boolean checkIfFertileDays(String newPeriodDate) {
        // The fertile window runs from 18 to 11 days before the predicted next period, counted as
        // the date helper counts, with that day as the first. With a next period on day 29, the
        // window covers days 12 through 19.
        String fertileStartDate = AppManager.getInstance(getActivity()).subtractDaysFromGivenDate(newPeriodDate, 18);
        String fertileEndDate = AppManager.getInstance(getActivity()).subtractDaysFromGivenDate(newPeriodDate, 11);

        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.setTime(new Date());
        long todayMilliesSeconds = calendarToday.getTime().getTime();
        Calendar calendarStart = Calendar.getInstance();
        // If a bound fails to parse, its Calendar keeps the time it was created, and a failed end
        // bound also skips the added day.
        try {
            calendarStart.setTime(myFormat.parse(fertileStartDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startMiliseconds = calendarStart.getTime().getTime();
        Calendar calendarEnd = Calendar.getInstance();
        try {
            calendarEnd.setTime(myFormat.parse(fertileEndDate));
            calendarEnd.add(Calendar.DATE, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endMiliseconds = calendarEnd.getTime().getTime();

        // Today's current time is compared against bounds that are parsed from dates only. The
        // start bound is the start of its day and the end bound the start of the day after, so
        // the whole last day counts.
        if (todayMilliesSeconds >= startMiliseconds && todayMilliesSeconds < endMiliseconds)
            return true;
        else
            return false;
    }

    /**
     * The host activity must implement OnListFragmentInteractionListener; any other host makes
     * attach throw a RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the detached fragment from holding its former activity.
        mListener = null;
    }


    /**
     * The contract a host activity must implement for this fragment to attach.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }

    public void checkIfPeriodStarted() {
    }

    /**
     * Maps a zero-based period-day index to its headline label: 0 to 8 give "1st" to "9th", 9
     * gives "last", and anything else gives an empty string, which leaves the headline as just "
     * day".
     */
    public String getDescriptiveFormOfNumberDay(int dayInTheStatisticts) {
        if (dayInTheStatisticts == 0)
            return "1st";
        else if (dayInTheStatisticts == 1)
            return "2nd";
        else if (dayInTheStatisticts == 2)
            return "3rd";
        else if (dayInTheStatisticts == 3)
            return "4th";
        else if (dayInTheStatisticts == 4)
            return "5th";
        else if (dayInTheStatisticts == 5)
            return "6th";
        else if (dayInTheStatisticts == 6)
            return "7th";
        else if (dayInTheStatisticts == 7)
            return "8th";
        else if (dayInTheStatisticts == 8)
            return "9th";
        else if (dayInTheStatisticts == 9)
            return "last";
        else
            return "";
    }
}
