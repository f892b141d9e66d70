/*
 * Walks the user through a fixed series of yes/no questions about one calendar day, records each
 * answer on a single PeriodDayModel, then uploads that day or queues it locally. onCreate reads
 * the day from the intent as JSON, or builds one for today, and reads the FROM_HOME flag.
 * initializeViews then builds the question list, which has five entries normally or four when the
 * period question is skipped. The Yes and No handlers share currentQuestionIndex and the model:
 * each click writes the answer for the current question, advances the index, shows the next text
 * and highlights the button that matches the stored value. Reaching the closing thank-you entry
 * hides both buttons and calls saveDataAndMoveToHome, which may raise a reminder notification and
 * then either calls addOrUpdatePeriodsData or, when offline, stores the day in AppManager's
 * unsynched list.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.managers.NotificationsManager;
import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.network_request_models.AddUpdatePeriodDataRequestModel;
import com.elmerio.diva.network_response_models.GetPeriodResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen state lives in plain fields shared by the click listeners, with nothing saved per
 * instance, so a recreated activity starts again at the first question from the intent extras.
 */
public class QuestionareActivity extends BaseActivity {
    RelativeLayout rlNo, rlYes;
    TextView tvQuestion, tvYes, tvNo;
    /**
     * Anchor view for every error Banner on this screen; it is assigned in initializeViews.
     */
    public View rootview;
    /**
     * Non-null only while a progress dialog is tracked; showProgress and hideProgress rely on this
     * to avoid stacking dialogs.
     */
    public ProgressDialog dialog;
    /**
     * Position in questions of the text now on screen. It only moves forward, by one per Yes or No
     * click, and both handlers read it to decide which model field an answer sets.
     */
    int currentQuestionIndex = 0;
    /**
     * The single day being edited; every answer is written here, and this same object is what gets
     * uploaded or queued.
     */
    PeriodDayModel periodDayModel;
    /**
     * Built once in initializeViews. Its size, 5 or 4, is how the click handlers tell which flow
     * they are in, rather than reading isFromHome again.
     */
    List<String> questions;
    SignupResponseUserModel currentUser;
    /**
     * Taken from the FROM_HOME extra, defaulting to false, and decides whether the period question
     * is asked.
     */
    boolean isFromHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionare);
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));
        AppManager.getInstance(this);
        // The current user must already be stored in preferences, because the new-day branch below
        // and initializeViews both dereference it, for the user id and the picture URL.
        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();
        isFromHome = getIntent().getBooleanExtra(Constants.FROM_HOME, false);
        // Gson returns null for a null JSON string, so a missing extra lands in the fallback
        // below, the same way a day without a date does.
        periodDayModel = new Gson().fromJson(getIntent().getStringExtra(Constants.USER_PERIODS_DATA_CALENDAR), PeriodDayModel.class);
        // Without a usable day, a fresh record for today is built with id -1, the current user's
        // id and today's date as a four-digit year, month and day joined by dashes; its yes/no
        // answers keep PeriodDayModel's defaults.
        if(periodDayModel == null || periodDayModel.getDate() == null){
            periodDayModel = new PeriodDayModel();
            periodDayModel.setId(-1);
            periodDayModel.setUserId(currentUser.getUserId());
            // Uses the device's default time zone and locale, so today means the local calendar
            // day.
            Date todayDate = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // the format of your date
            String formattedDate = simpleDateFormat.format(todayDate);
            periodDayModel.setDate(formattedDate);
        }
        // Runs last because the listeners and the first highlight read periodDayModel and
        // currentUser, which are settled by this point.
        initializeViews();
    }

    /**
     * Expects a colour string that Color.parseColor can read, such as the #AARRGGBB text a colour
     * resource yields through getString; an unreadable string makes parseColor throw
     * IllegalArgumentException.
     */
    private void changeStatusBarColor(String color){
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The bar must not be translucent and the window must draw system bar backgrounds,
            // otherwise setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Binds the avatar, the back button and the answer buttons, fills questions for the chosen
     * flow, and shows the first entry with its stored answer highlighted. It must run after
     * setContentView and after periodDayModel is settled.
     */
    private void initializeViews(){
        // Glide loads the profile picture centre-cropped into the circular view and shows the
        // bundled avatar while the load is in progress.
        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into((CircularImageView)findViewById(R.id.ivUser));
        findViewById(R.id.ivUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-null, non-empty URL opens the viewer; otherwise the tap does nothing.
                if (currentUser.getProfile_picture_url() != null && !(currentUser.getProfile_picture_url().equals("")))  {
                    Intent i = new Intent(QuestionareActivity.this,ProfilePictureViewerActivity.class);
                    i.putExtra("PICTURE-URL", currentUser.getProfile_picture_url());
                    // Shared-element transition from the avatar; the transition name string has to
                    // match the one on the receiving view for the animation to link the two.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(QuestionareActivity.this, findViewById(R.id.ivUser),getString(R.string.transition_string));
                    ActivityCompat.startActivity(QuestionareActivity.this, i, options.toBundle());
                }
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordinary back behaviour, so leaving part-way drops the answers given so far,
                // because nothing is saved until the last question.
                QuestionareActivity.this.onBackPressed();
            }
        });
        tvQuestion = (TextView)findViewById(R.id.tvQuestion);
        rlNo = (RelativeLayout)findViewById(R.id.rlNo);
        rlYes = (RelativeLayout)findViewById(R.id.rlYes);
        tvNo = (TextView)findViewById(R.id.tvNo);
        tvYes = (TextView)findViewById(R.id.tvYes);
        rootview = findViewById(android.R.id.content); 
        // Coming from home skips the period question, so the list has 4 entries instead of 5
        questions = new ArrayList<String>();
        // Normal flow: five entries, the last being the thank-you text. The first question asks
        // about the period, so the starting highlight follows isPeriod.
        if(!isFromHome){
            questions.add(getString(R.string.areYouHavingPeriod));
            questions.add(getString(R.string.didYousexualIntercourse));
            questions.add(getString(R.string.didUseContraceptives));
            questions.add(getString(R.string.areYouFeelingCrampsToday));
            questions.add(getString(R.string.thankYouForUpdatingData));
            // Highlight rule used throughout: the button that matches the stored answer gets the
            // pinch_red outline and text, and the other goes black; a stored true highlights Yes.
            if(periodDayModel.isPeriod()){
                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                tvNo.setTextColor(getResources().getColor(R.color.black));
                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
            }else{
                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                tvYes.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // From home: four entries starting with intercourse, so the first highlight follows
        // isSexualIntercourse.
        if(isFromHome){
            questions.add(getString(R.string.didYousexualIntercourse));
            questions.add(getString(R.string.didUseContraceptives));
            questions.add(getString(R.string.areYouFeelingCrampsToday));
            questions.add(getString(R.string.thankYouForUpdatingData));
            if(periodDayModel.isSexualIntercourse()){
                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                tvNo.setTextColor(getResources().getColor(R.color.black));
                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
            }else{
                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                tvYes.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // Both lists are non-empty, so index 0 is always valid here.
        tvQuestion.setText(questions.get(0));

        // Yes handler: records true for the question on screen, advances, and either shows the
        // next entry or ends the flow. The No handler below repeats the same steps with false, so
        // a change to one normally needs the same change in the other.
        rlYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which field an index means depends on the flow. With five entries index 0 is the
                // period question; with four it is intercourse, so every later field sits one
                // index lower in the four-entry list. The thank-you entry's index matches no
                // branch, so no field changes there.
                if(questions.size() == 5){
                    if(currentQuestionIndex == 0){
                        periodDayModel.setPeriod(true);
                    }
                    else if(currentQuestionIndex == 1){
                        periodDayModel.setSexualIntercourse(true);
                    }
                    else if(currentQuestionIndex == 2){
                        periodDayModel.setContraceptives(true);
                    }
                    else if(currentQuestionIndex == 3){
                        periodDayModel.setCramps(true);
                    }
                }else if(questions.size() == 4){
                    if(currentQuestionIndex == 0){
                        periodDayModel.setSexualIntercourse(true);
                    }
                    else if(currentQuestionIndex == 1){
                        periodDayModel.setContraceptives(true);
                    }
                    else if(currentQuestionIndex == 2){
                        periodDayModel.setCramps(true);
                    }
                }

                // Advance before showing, so the text and highlight below belong to the next
                // question, not the one just answered.
                currentQuestionIndex += 1;
                // Keeps the lookup below inside the bounds of questions.
                if(currentQuestionIndex < questions.size()){

                    tvQuestion.setText(questions.get(currentQuestionIndex));
                    // Restores the highlight for the newly shown question from the model, so when
                    // an existing day is edited the buttons show what was saved before. For
                    // example, in the five-entry flow, moving to index 2 reads isContraceptives.
                    if(questions.size() == 5){
                        if(currentQuestionIndex == 0){
                            if(periodDayModel.isPeriod()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 1){
                            if(periodDayModel.isSexualIntercourse()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 2){
                            if(periodDayModel.isContraceptives()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 3){
                            if(periodDayModel.isCramps()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    }else if(questions.size() == 4){
                        if(currentQuestionIndex == 0){
                            if(periodDayModel.isSexualIntercourse()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        } else if(currentQuestionIndex == 1){
                            if(periodDayModel.isContraceptives()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 2){
                            if(periodDayModel.isCramps()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    }
                    // The last entry is the thank-you text, which takes no answer, so reaching it
                    // hides both buttons and starts the save. Five-entry example: the fourth
                    // answer moves the index from 3 to 4, and 4 + 1 == 5. In the four-entry flow
                    // the third answer reaches 3, and 3 + 1 == 4.
                    if((currentQuestionIndex+1) == questions.size()){
                        rlNo.setVisibility(View.GONE);
                        rlYes.setVisibility(View.GONE);
                        saveDataAndMoveToHome(2000);
                    }
                }
            }
        });
        // No handler: the same steps as the Yes handler, with false as the recorded answer.
        rlNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same index-to-field mapping as for Yes, one index lower when there are four
                // entries.
                if(questions.size() == 5){
                    if(currentQuestionIndex == 0){
                        periodDayModel.setPeriod(false);
                    }
                    else if(currentQuestionIndex == 1){
                        periodDayModel.setSexualIntercourse(false);
                    }
                    else if(currentQuestionIndex == 2){
                        periodDayModel.setContraceptives(false);
                    }
                    else if(currentQuestionIndex == 3){
                        periodDayModel.setCramps(false);
                    }
                }else if(questions.size() == 4){
                    if(currentQuestionIndex == 0){
                        periodDayModel.setSexualIntercourse(false);
                    }
                    else if(currentQuestionIndex == 1){
                        periodDayModel.setContraceptives(false);
                    }
                    else if(currentQuestionIndex == 2){
                        periodDayModel.setCramps(false);
                    }
                }

                // The index moves on No as well, so each question is answered by exactly one click
                // before the thank-you entry appears.
                currentQuestionIndex += 1;
                if(currentQuestionIndex < questions.size()){
                    tvQuestion.setText(questions.get(currentQuestionIndex));
                    // The highlight for the next question comes from the model, as in the Yes
                    // handler.
                    if(questions.size() == 5){
                        if(currentQuestionIndex == 0){
                            if(periodDayModel.isPeriod()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 1){
                            if(periodDayModel.isSexualIntercourse()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 2){
                            if(periodDayModel.isContraceptives()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 3){
                            if(periodDayModel.isCramps()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    }else if(questions.size() == 4) {
                        if(currentQuestionIndex == 0){
                            if(periodDayModel.isSexualIntercourse()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 1){
                            if(periodDayModel.isContraceptives()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                        else if(currentQuestionIndex == 2){
                            if(periodDayModel.isCramps()){
                                rlNo.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlYes.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.black));
                                tvYes.setTextColor(getResources().getColor(R.color.pinch_red));
                            }else{
                                rlYes.setBackgroundResource(R.drawable.black_rectangle_outline);
                                rlNo.setBackgroundResource(R.drawable.pinch_red_rectangle_outline);
                                tvNo.setTextColor(getResources().getColor(R.color.pinch_red));
                                tvYes.setTextColor(getResources().getColor(R.color.black));
                            }
                        }
                    }
                    // Same end-of-list check as for Yes: hides the buttons and saves once the
                    // thank-you entry is on screen.
                    if((currentQuestionIndex+1) == questions.size()){
                        rlNo.setVisibility(View.GONE);
                        rlYes.setVisibility(View.GONE);
                        saveDataAndMoveToHome(2000);
                    }
                }
            }
        });
    }
    /**
     * Raises at most one reminder notification from the final answers, then sends the day to the
     * server when online or queues it in AppManager's unsynched list when offline. Cramps take
     * priority: when cramps is true only the pain-relief reminder is built, whatever the other
     * answers are.
     */
    public void saveDataAndMoveToHome(int after){
        if(periodDayModel.isCramps()){
            NotificationsManager.getInstance(this).buildNotification(1,"Remember to Purchase pain relievers");
        }else if(periodDayModel.isSexualIntercourse() && !periodDayModel.isContraceptives()){
            NotificationsManager.getInstance(this).buildNotification(1,"Know more about dual protection contraceptives");
        }
        else if(periodDayModel.isSexualIntercourse() && !periodDayModel.isContraceptives()){
            NotificationsManager.getInstance(this).buildNotification(1,"Learn more about emergency contraceptives");
        }
        // Connectivity is checked only once, here; a connection lost after this point reaches the
        // request's failure callback instead.
        if(AppManager.getInstance(this).isConnectedToInternet()){
            // The request takes a list of days, so the single edited day is wrapped in a
            // one-element list.
            final List<PeriodDayModel> data = new ArrayList<>();
            data.add(periodDayModel);
            addOrUpdatePeriodsData(data);
        }else{
            // Offline: a banner is shown and the day is kept for a later sync. The activity is not
            // finished, so the screen stays on the thank-you text with the buttons hidden.
            showInternetUnavailableMessage();
            AppManager.getInstance(this).addUpdatedDivaDayToUnsynchedPeriodsDaysList(periodDayModel);
        }
    }
    /**
     * Fixed-text error banner anchored to rootview at the bottom of the screen, shown for 2500 ms.
     */
    private void showInternetUnavailableMessage() {
        Banner banner = Banner.make(rootview, this, Banner.ERROR, "No internet service", Banner.BOTTOM);
        banner.setDuration(2500);
        banner.show();
    }
    /**
     * Posts the given days in one request through the Retrofit service and shows a blocking
     * progress dialog until a callback arrives. On a success code the activity finishes; on an
     * error code or a failure it stays open and shows a banner.
     */
    public void addOrUpdatePeriodsData(final List<PeriodDayModel> data) {
        AddUpdatePeriodDataRequestModel periodDataRequestModel = new AddUpdatePeriodDataRequestModel();
        periodDataRequestModel.setDays(data);
        String test = new Gson().toJson(periodDataRequestModel);
        System.out.println("tester: "+test);
        RetrofitUtils.retrofitNetworkTasks retrofitNetworkTasks = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        // Shown before the call, so hideProgress in either callback has a dialog to close.
        showProgress(this,"Processing");
        retrofitNetworkTasks.addUpdateDaysDiva(periodDataRequestModel, new retrofit.Callback<GetPeriodResponseModel>() {
            @Override
            public void success(GetPeriodResponseModel periodResponseModel, Response response) {
                hideProgress();
                Gson gson = new Gson();
                // Only response code 10 counts as success. Any other code shows the server's
                // message and queues this screen's day in the unsynched list, and the activity
                // stays open.
                if(periodResponseModel.getResponse().getResponseCode() != 10){
                    Banner banner = Banner.make(rootview, QuestionareActivity.this, Banner.ERROR, periodResponseModel.getResponse().getMessage(), Banner.BOTTOM);
                    banner.setDuration(2500);
                    banner.show();
                    AppManager.getInstance(QuestionareActivity.this).addUpdatedDivaDayToUnsynchedPeriodsDaysList(QuestionareActivity.this.periodDayModel);
                } else {
                    // The day returned by the server, not the local copy, goes into the synched
                    // list. The data list needs at least one day, or get(0) throws.
                    AppManager.getInstance(QuestionareActivity.this).addUpdatedDivaDayToSynchedPeriodsDaysList(periodResponseModel.getResponse().getData().get(0));
                    // When the returned day has the same date as the day AppManager holds as
                    // current, compared ignoring case, the app-wide copy is refreshed: stored as
                    // JSON in preferences, the unsynched today entry cleared, and AppManager's
                    // in-memory model replaced. AppManager must already hold a model with a date
                    // at this point.
                    if(AppManager.getInstance(QuestionareActivity.this).getPeriodDayModel().getDate().equalsIgnoreCase(periodResponseModel.getResponse().getData().get(0).getDate())){
                        String json = gson.toJson(periodResponseModel.getResponse().getData().get(0));
                        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_ACROSS_APP, json);
                        AppPreferenceManager.setString(Constants.USER_TODAY_PERIODS_DATA_UNSYNCHED, null);
                        AppManager.getInstance(QuestionareActivity.this).setPeriodDayModel(periodResponseModel.getResponse().getData().get(0));
                    }
                    // Finishing happens only on a success code and returns to the previous screen.
                    QuestionareActivity.this.finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println(error.getMessage());
                hideProgress();
                Banner banner = Banner.make(rootview, QuestionareActivity.this, Banner.ERROR, error.getMessage(), Banner.BOTTOM);
                banner.setDuration(2500);
                banner.show();
            }
        });
    }
    /**
     * Creates a dialog only when none is tracked, so overlapping calls share one dialog; the
     * activity argument supplies the window it appears in.
     */
    public void showProgress(Activity activity, String text) {
        if (dialog == null)
            dialog = ProgressDialog.show(activity, "", text);
    }
    /**
     * Clears dialog afterwards so the next showProgress creates a new one; calling this with no
     * dialog tracked does nothing.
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
