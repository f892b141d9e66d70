/*
 * Runs a nine-question hospital survey, one question per page, in a custom pager that limits
 * manual swiping, then submits the answers as a review. Answers live in
 * userReviewedSurveyAnswersList: one entry per question number 0–8, each starting at rating 0.
 * updateReviewToReviewsList changes a rating. scrollViewPagerPage moves between pages, and
 * makeReviewRequest sends the ratings with userComment and the user and hospital. populateViews
 * must run first, because it sets the pager, user and hospital that these methods read. A
 * successful submit saves the updated user and hospital to preferences and closes the screen.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.adapters.ViewPagerAdapter;
import com.elmerio.diva.custom_views.ScrollLessCustomViewPager;
import com.elmerio.diva.fragments.FeedbackSurveyQuestionFragment;
import com.elmerio.diva.fragments.UserFeedbackFragment;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.models.SwipeDirection;
import com.elmerio.diva.models.UserReviewedSurveyQuestionModel;
import com.elmerio.diva.network_request_models.ReviewRequestModel;
import com.elmerio.diva.network_response_models.ReviewResponseModel;
import com.elmerio.diva.network_utils.RetrofitUtils;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SurveyFeedbackQuestionsActivity extends BaseActivity {

    ViewPagerAdapter vpAdapter;
    ScrollLessCustomViewPager vpSurveyQuestions;
    /**
     * Tracks the shown page index. Button-driven moves and swipes both update it, so the two stay
     * in step.
     */
    public int currentPage = 0;
    List<FeedbackSurveyQuestionFragment> allQuestionsFragments;
    public List<UserReviewedSurveyQuestionModel> userReviewedSurveyAnswersList;
    public String userComment = "";

    HospitalResponseModel currentHospital;
    SignupResponseUserModel currentUser;
    ProgressDialog dialog;

    public View rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_survay_questions_layout);

        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        AppManager.getInstance(this);

        populateViews();
    }

    /**
     * Only API Lollipop and above can set the status bar colour. Clearing the translucent flag and
     * adding the system-bar flag let the parsed colour actually be drawn.
     */
    private void changeStatusBarColor(String color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    private void populateViews() {

        rootview = findViewById(android.R.id.content);

        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();

        Gson gson = new Gson();
        currentHospital = gson.fromJson(getIntent().getStringExtra("CURRENT-HOSPITAL"), HospitalResponseModel.class);

        UserFeedbackFragment nextFragment = new UserFeedbackFragment();

        allQuestionsFragments = getQuestions();

        initializeReviewsAnswersList();

        // The adapter gets the question fragments and one extra feedback fragment.
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), allQuestionsFragments, nextFragment);

        vpSurveyQuestions = findViewById(R.id.vpSurveyQuestions);
        vpSurveyQuestions.setAdapter(vpAdapter);
        // Manual swiping is restricted by the custom pager, while scrollViewPagerPage still moves
        // pages in code.
        vpSurveyQuestions.setAllowedSwipeDirection(SwipeDirection.left);
        vpSurveyQuestions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps currentPage equal to the page actually on screen after a swipe, so the next
            // call to scrollViewPagerPage steps from the right index.
            @Override
            public void onPageSelected(int position) {

                currentPage = position;
            }
        });
    }


    // 0 moves one page back, any other value moves one page forward
    public void scrollViewPagerPage(int i) {

        // Before populateViews has run, the pager is null and the call does nothing.
        if (vpSurveyQuestions != null) {

            if (i == 0) {

                if (currentPage != 0) {
                    currentPage -= 1;
                }
            } else {

                // The bound works out to the question count, 9, so currentPage ranges from 0 to 9,
                // one index past the last question (8). Forward calls at 9 and back calls at 0
                // leave the page unchanged.
                if (currentPage != allQuestionsFragments.size() + 1 - 1) {
                    currentPage += 1;

                }
            }

            vpSurveyQuestions.setCurrentItem(currentPage, true);
        }
    }

    /**
     * Each fragment gets a number from 0 to 8 and its question text with "?" appended. The numbers
     * must match those in initializeReviewsAnswersList, because ratings are matched by question
     * number.
     */
    private List<FeedbackSurveyQuestionFragment> getQuestions() {

        List<FeedbackSurveyQuestionFragment> quesions = new ArrayList<FeedbackSurveyQuestionFragment>();

        quesions.add(FeedbackSurveyQuestionFragment.newInstance(0, getString(R.string.surveyQ1) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(1, getString(R.string.surveyQ2) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(2, getString(R.string.surveyQ3) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(3, getString(R.string.surveyQ4) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(4, getString(R.string.surveyQ5) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(5, getString(R.string.surveyQ6) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(6, getString(R.string.surveyQ7) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(7, getString(R.string.surveyQ8) + "?"));
        quesions.add(FeedbackSurveyQuestionFragment.newInstance(8, getString(R.string.surveyQ9) + "?"));

        return quesions;
    }

    /**
     * Question text is stored here without the "?". Every rating starts at 0, so unanswered
     * questions are sent as 0.
     */
    private void initializeReviewsAnswersList() {

        userReviewedSurveyAnswersList = new ArrayList<>();
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ1), 0, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ2), 1, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ3), 2, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ4), 3, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ5), 4, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ6), 5, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ7), 6, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ8), 7, 0));
        userReviewedSurveyAnswersList.add(new UserReviewedSurveyQuestionModel(getString(R.string.surveyQ9), 8, 0));
    }

    /**
     * A linear search updates only the first entry whose question number matches. A number with no
     * entry is ignored. For example, (3, 4) sets the rating of surveyQ4 to 4.
     */
    public void updateReviewToReviewsList(int questionNumber, int newRatingNumber) {

        for (int i = 0; i < userReviewedSurveyAnswersList.size(); i++) {

            if (userReviewedSurveyAnswersList.get(i).getQuestionNumber() == questionNumber) {

                userReviewedSurveyAnswersList.get(i).setRatingNumber(newRatingNumber);
                break;
            }
        }
    }

    /**
     * The request carries the whole answers list, even questions still at 0. The Retrofit callback
     * runs after the request returns, and the progress dialog stays up until then.
     */
    public void makeReviewRequest() {

        ReviewRequestModel reviewRequestModel = new ReviewRequestModel();
        reviewRequestModel.setUserSurveyAnswers(userReviewedSurveyAnswersList);
        reviewRequestModel.setUserId(currentUser.getUserId());
        reviewRequestModel.setHospitalId(currentHospital.getId());
        reviewRequestModel.setUserComments(userComment);
        reviewRequestModel.setUsername(currentUser.getFullname());
        reviewRequestModel.setProfile_picture_url(currentUser.getProfile_picture_url());

        Gson gson = new Gson();
        String jsonObject = gson.toJson(reviewRequestModel);

        RetrofitUtils.retrofitNetworkTasks retInterface = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        showProgress(this, "Processing");
        retInterface.addReview(reviewRequestModel, new Callback<ReviewResponseModel>() {
            @Override
            public void success(ReviewResponseModel returnResponse, Response response) {

                hideProgress();
                // Only a response code equal to "10", compared ignoring case, counts as success.
                // Any other code shows an error banner and keeps the screen open for a retry.
                if (returnResponse.getResponse().getResponseCode().equalsIgnoreCase("10")) {

                    Banner b = Banner.make(rootview, SurveyFeedbackQuestionsActivity.this, Banner.SUCCESS, returnResponse.getResponse().getMessage(), Banner.BOTTOM);
                    b.setDuration(2500);
                    b.show();

                    // Removes only the first cached review for the same hospital, then appends the
                    // returned one. That way a repeat review replaces the earlier entry instead of
                    // adding beside it.
                    for (int i = 0; i < currentUser.getReviews().size(); i++) {

                        if (currentUser.getReviews().get(i).getHospitalId() == returnResponse.getResponse().getReview().getHospitalId()) {

                            currentUser.getReviews().remove(i);
                            break;
                        }
                    }

                    returnResponse.getResponse().getReview().setHospital(currentHospital);
                    currentUser.getReviews().add(returnResponse.getResponse().getReview());
                    // The review's rating comes back as a string and must parse as a double, so
                    // "4.2" gives 4.2. A non-numeric value throws a NumberFormatException here,
                    // before anything is saved.
                    currentHospital.setRating(Double.parseDouble(returnResponse.getResponse().getReview().getRating()));
                    // Both objects are saved before finish so screens that read preferences see
                    // the new review and rating.
                    AppPreferenceManager.setString("CurrentUser", new Gson().toJson(currentUser));
                    AppPreferenceManager.setString("CURRENT-HOSPITAL", new Gson().toJson(currentHospital));
                    finish();
                } else {

                    Banner b = Banner.make(rootview, SurveyFeedbackQuestionsActivity.this, Banner.ERROR, "No review added, please try again", Banner.BOTTOM);
                    b.setDuration(2500);
                    b.show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // On a network or conversion error, the dialog is dismissed and Retrofit's message
                // is shown. The activity stays open.
                System.out.println(retrofitError.getMessage());
                hideProgress();
                Banner b = Banner.make(rootview, SurveyFeedbackQuestionsActivity.this, Banner.ERROR, retrofitError.getMessage(), Banner.BOTTOM);
                b.setDuration(2500);
                b.show();
            }
        });
    }

    public void showProgress(Activity context, String message) {

        // A dialog is created only when none exists, so repeated calls don't stack dialogs.
        if (dialog == null) {
            dialog = ProgressDialog.show(context, "", message);
        }
    }

    public void hideProgress() {

        if (dialog != null) {
            dialog.dismiss();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Clearing the reference lets the next showProgress create a fresh dialog.
            dialog = null;
        }
    }

    /**
     * A status of 0 shows a success banner, 1 an info banner and 2 an error banner. Any other
     * value shows nothing. Each banner lasts 2500 ms at the bottom of the content view.
     */
    public void showBanner(int status, String message) {

        if (status == 0) {

            Banner b = Banner.make(rootview, this, Banner.SUCCESS, message, Banner.BOTTOM);
            b.setDuration(2500);
            b.show();
        } else if (status == 1) {

            Banner b = Banner.make(rootview, this, Banner.INFO, message, Banner.BOTTOM);
            b.setDuration(2500);
            b.show();
        } else if (status == 2) {

            Banner b = Banner.make(rootview, this, Banner.ERROR, message, Banner.BOTTOM);
            b.setDuration(2500);
            b.show();
        }
    }
}
