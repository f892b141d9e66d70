/*
 * Shows the signed-in user's profile screen. It loads the stored user, shows the picture and name,
 * and swaps one of three fragments (about, saved hospitals, reviews) into the container, chosen by
 * the activeTab string. initializeViews runs from onCreate and again from every onResume, so each
 * return to the screen re-reads the user from preferences and rebuilds the tab contents.
 * editReview and deleteReview write the updated user back to preferences and then call onResume to
 * redraw. logout and both network methods share one ProgressDialog through showProgress and
 * hideProgress.
 */
package com.elmerio.diva.activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.fragments.UserAboutFragment;
import com.elmerio.diva.fragments.UserReviewsFragment;
import com.elmerio.diva.fragments.UserSavedHospitalsFragment;
import com.elmerio.diva.helping_models.DeleteReviewResponseModel;
import com.elmerio.diva.helping_models.ReviewResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.managers.AppPreferenceManager;
import com.elmerio.diva.network_utils.RetrofitUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registered as the interaction listener for all three profile fragments; the single empty
 * onListFragmentInteraction satisfies each interface because they declare the same signature.
 */
public class UserProfileActivity extends BaseActivity implements
        UserAboutFragment.OnListFragmentInteractionListener,
        UserSavedHospitalsFragment.OnListFragmentInteractionListener,
        UserReviewsFragment.OnListFragmentInteractionListener {

    /**
     * Holds one of "about", "saved" or "reviews" and starts as "about"; it survives onResume, so
     * the rebuilt screen reopens the last chosen tab, while any other value matches no branch in
     * initializeViews and leaves the container unchanged.
     */
    private String activeTab = "about";
    private String TAG = "HomeActivity";

    /**
     * Reloaded from preferences on every initializeViews call; editReview and deleteReview change
     * this in-memory copy and then store it back as JSON under "CurrentUser".
     */
    SignupResponseUserModel currentUser;

    /**
     * Request code for the edit screen; onActivityResult has an empty body, so the edited profile
     * appears because onResume reloads the stored user.
     */
    int EDIT_PROFILE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // The color resource is read as text and turned back into a color by Color.parseColor
        // inside changeStatusBarColor.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        initializeViews();

        AppManager.getInstance(this).hideKeyboard(this);

        // Walks the whole view tree from the root layout so that touching anywhere outside a text
        // field hides the keyboard.
        setupUI(findViewById(R.id.rl_parent));

        // Opens HomeActivity on top of this screen without finishing it.
        findViewById(R.id.rlsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from onCreate and from each onResume, so every listener here is set again (replacing
     * the earlier one, not stacking) and a fresh fragment is placed in the container each time.
     */
    private void initializeViews() {
         // Expects a stored user; if this returned null, the first getter below would throw.
         currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();

         CircularImageView ivUser = ((CircularImageView) findViewById(R.id.ivUser));
         // Both the header image and the bottom-bar image load the same URL; the placeholder shows
         // while loading and when the URL is missing.
         Glide.with(this)
                 .load(currentUser.getProfile_picture_url())
                 .centerCrop()
                 .placeholder(R.drawable.user_avtar)
                 .into(ivUser);


        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into(((CircularImageView) findViewById(R.id.civProfileBottom)));

        ((CircularImageView) findViewById(R.id.civProfileBottom)).setBorderColor(Color.parseColor("#1282C4"));

        findViewById(R.id.ivUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The viewer opens only for a non-null, non-empty URL, so tapping the placeholder
                // does nothing.
                if (currentUser.getProfile_picture_url()!=null&&!currentUser.getProfile_picture_url().equals("")) {
                    Intent intent = new Intent(UserProfileActivity.this, ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL", currentUser.getProfile_picture_url());

                    String transitionName = getBaseContext().getString(R.string.transition_string);

                    // Shared-element transition that starts from ivUser; the target view in the
                    // viewer needs the same transition name for the animation to connect.
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(UserProfileActivity.this,
                                    findViewById(R.id.ivUser),   // Starting view
                                    transitionName    // The String
                            );

                    ActivityCompat.startActivity(UserProfileActivity.this, intent, options.toBundle());
                }
            }
        });

        ((TextView) findViewById(R.id.tvUserName)).setText(currentUser.getFullname());

        // The tab views are final so the click listeners below can reach them.
        LinearLayout llAbout = ((LinearLayout) findViewById(R.id.llAbout));
        final ImageView ivAbout = ((ImageView) findViewById(R.id.ivAbout));
        final TextView tvAbout = ((TextView) findViewById(R.id.tvAbout));

        LinearLayout llSaved = ((LinearLayout) findViewById(R.id.llSaved));
        final ImageView ivSaved = ((ImageView) findViewById(R.id.ivSaved));
        final TextView tvSaved = ((TextView) findViewById(R.id.tvSaved));

        LinearLayout llReviews = ((LinearLayout) findViewById(R.id.llReviews));
        final ImageView ivReviews = ((ImageView) findViewById(R.id.ivReviews));
        final TextView tvReviews = ((TextView) findViewById(R.id.tvReviews));

        TextView tvEditProfile = (TextView) findViewById(R.id.tvEditProfile);
        TextView tvLogout = (TextView) findViewById(R.id.tvLogout);


        // to change the images on click on item, first change all images and text colors to the default, then apply new colors
        ivAbout.setBackgroundResource(R.drawable.about_ble);
        ivSaved.setBackgroundResource(R.drawable.save_black);
        ivReviews.setBackgroundResource(R.drawable.reviews_black);

        tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
        tvSaved.setTextColor(getResources().getColor(R.color.black));
        tvReviews.setTextColor(getResources().getColor(R.color.black));

        // Restores the remembered tab after a rebuild: e.g. the user picks "saved", opens the edit
        // screen and returns, onResume runs this method, and this chain re-highlights "saved" and
        // creates a new UserSavedHospitalsFragment.
        if (activeTab.equals("about")) {
            ivAbout.setBackgroundResource(R.drawable.about_ble);
            ivSaved.setBackgroundResource(R.drawable.save_black);
            ivReviews.setBackgroundResource(R.drawable.reviews_black);

            tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
            tvSaved.setTextColor(getResources().getColor(R.color.black));
            tvReviews.setTextColor(getResources().getColor(R.color.black));

            UserAboutFragment fragment = new UserAboutFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment the container holds; commit schedules the change
            // rather than applying it at once.
            ft.replace(R.id.container, fragment);
            ft.commit();
        } else if (activeTab.equals("saved")) {
            ivSaved.setBackgroundResource(R.drawable.save_blue);
            ivAbout.setBackgroundResource(R.drawable.about_black);
            ivReviews.setBackgroundResource(R.drawable.reviews_black);

            tvAbout.setTextColor(getResources().getColor(R.color.black));
            tvSaved.setTextColor(getResources().getColor(R.color.light_blue));
            tvReviews.setTextColor(getResources().getColor(R.color.black));

            UserSavedHospitalsFragment fragment = new UserSavedHospitalsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        } else if (activeTab.equals("reviews")) {
            ivReviews.setBackgroundResource(R.drawable.reviews_blue);
            ivSaved.setBackgroundResource(R.drawable.save_black);
            ivAbout.setBackgroundResource(R.drawable.about_black);

            tvAbout.setTextColor(getResources().getColor(R.color.black));
            tvSaved.setTextColor(getResources().getColor(R.color.black));
            tvReviews.setTextColor(getResources().getColor(R.color.light_blue));

            UserReviewsFragment fragment = new UserReviewsFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        }


        // Starts the edit screen with EDIT_PROFILE as the request code.
        tvEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditUserProfileActivity.class);
                startActivityForResult(intent, EDIT_PROFILE);
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // Each tab listener highlights its own icon and label, swaps in its fragment and only then
        // records activeTab, so the next initializeViews rebuilds the same tab.
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAbout.setBackgroundResource(R.drawable.about_ble);
                ivSaved.setBackgroundResource(R.drawable.save_black);
                ivReviews.setBackgroundResource(R.drawable.reviews_black);

                tvAbout.setTextColor(getResources().getColor(R.color.light_blue));
                tvSaved.setTextColor(getResources().getColor(R.color.black));
                tvReviews.setTextColor(getResources().getColor(R.color.black));

                UserAboutFragment fragment = new UserAboutFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.commit();

                // Must stay in step with the string checked in initializeViews, or the tab is lost
                // on the next resume.
                activeTab = "about";
            }
        });

        llSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ivSaved.setBackgroundResource(R.drawable.save_blue);
               ivAbout.setBackgroundResource(R.drawable.about_black);
               ivReviews.setBackgroundResource(R.drawable.reviews_black);

               tvAbout.setTextColor(getResources().getColor(R.color.black));
               tvSaved.setTextColor(getResources().getColor(R.color.light_blue));
               tvReviews.setTextColor(getResources().getColor(R.color.black));

               UserSavedHospitalsFragment fragment = new UserSavedHospitalsFragment();
               FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
               ft.replace(R.id.container, fragment);
               ft.commit();

               activeTab = "saved";
            }
        });

        llReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivReviews.setBackgroundResource(R.drawable.reviews_blue);
                ivSaved.setBackgroundResource(R.drawable.save_black);
                ivAbout.setBackgroundResource(R.drawable.about_black);

                tvAbout.setTextColor(getResources().getColor(R.color.black));
                tvSaved.setTextColor(getResources().getColor(R.color.black));
                tvReviews.setTextColor(getResources().getColor(R.color.light_blue));

                UserReviewsFragment fragment = new UserReviewsFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.commit();

                activeTab = "reviews";
            }
        });

        // Treated the same as the system back key.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Shows the progress dialog, waits 2000 ms on a one-shot Timer, then finishes the logout on
     * the UI thread.
     */
    private void logout() {

        showProgress(this, "Logging out...");
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops the timer's background thread once its single task has fired.
                timer.cancel();
                // The timer runs on its own thread, so view, dialog and activity calls are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        unsubscribeEmailVerificationChannel(currentUser.getUserId());

                        // Clears every stored preference, including the cached user that
                        // initializeViews reads.
                        AppPreferenceManager.clearAll();

                        Intent intent = new Intent(UserProfileActivity.this, SplashActivity.class);
                        intent.putExtra("FROM_LOGOUT", "true");
                        // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
                        // SplashActivity in the task, and finish() below removes this screen as
                        // well.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The dialog is dismissed before this activity finishes so it is not left
                        // attached to a closing window.
                        hideProgress();
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onListFragmentInteraction(String item) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Every return to the foreground rebuilds the screen from the stored user; editReview and
     * deleteReview also call this directly to redraw.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initializeViews();

    }

    // change the status bar color to the given color
    private void changeStatusBarColor(String color) {
        // setStatusBarColor exists from API 21 on; below that the bar keeps its default color. The
        // translucent flag is cleared and the draws-bar-background flag set because the color only
        // shows with both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Recursive: every view except an EditText gets a touch listener that hides the keyboard and
     * returns false, so the touch still reaches the view's normal handling. It replaces any touch
     * listener the view already had, and only views in the tree at call time are covered.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    AppManager.getInstance(UserProfileActivity.this).hideKeyboard(UserProfileActivity.this);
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
     * Puts the edited text into the review object before sending it, since the request body is
     * that object. On success it mirrors the change into the cached user, saves it, closes the
     * dialog and redraws; on failure it shows the error message in a toast.
     */
    public void editReview(final ReviewResponseModel review, final int position, String editedReview, final AlertDialog alertDialog) {

        // Retrofit 1 delivers these callbacks on the main thread on Android, so the UI calls
        // inside them need no extra posting.
        RetrofitUtils.retrofitNetworkTasks mService = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        showProgress(this, "Processing");


        review.setReview(editedReview);

        mService.editReview(review, new Callback<ReviewResponseModel>() {

            @Override
            public void success(ReviewResponseModel responseModel, Response response) {
                hideProgress();

                Gson gson = new Gson();
                // position must index currentUser's review list as loaded by the last
                // initializeViews; an out-of-range value throws here after the server has already
                // accepted the edit.
                currentUser.getReviews().get(position).setReview(review.getReview());
                AppPreferenceManager.setString("CurrentUser", gson.toJson(currentUser));

                alertDialog.dismiss();

                // Re-reads the user JSON just saved and rebuilds the current tab, so the reviews
                // fragment shows the new text.
                onResume();
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                System.out.println(retrofitError.getMessage());
                hideProgress();
                Toast.makeText(UserProfileActivity.this, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Deletes on the server by reviewId, but updates the local list by position, so both must
     * refer to the same review.
     */
    public void deleteReview(int reviewId, final int position) {

        RetrofitUtils.retrofitNetworkTasks mService = RetrofitUtils.restAdapter.create(RetrofitUtils.retrofitNetworkTasks.class);
        showProgress(this, "Processing");

        mService.deleteReview(reviewId, new Callback<DeleteReviewResponseModel>() {

            @Override
            public void success(DeleteReviewResponseModel responseModel, Response response) {
                hideProgress();

                Gson gson = new Gson();
                // remove(int) removes by index and shifts later reviews left: with three reviews,
                // deleting position 1 moves the former index 2 to index 1.
                currentUser.getReviews().remove(position);
                AppPreferenceManager.setString("CurrentUser", gson.toJson(currentUser));

                Toast.makeText(UserProfileActivity.this, "Review deleted", Toast.LENGTH_LONG).show();

                onResume();
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                System.out.println(retrofitError.getMessage());
                hideProgress();
                Toast.makeText(UserProfileActivity.this, retrofitError.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * One dialog shared by logout, editReview and deleteReview; null means none is showing.
     */
    ProgressDialog dialog;

    /**
     * Does nothing while a dialog already exists, so a second call keeps the first message.
     */
    public void showProgress(Activity activity, String msg) {
        if (dialog == null)
            dialog = ProgressDialog.show(activity, "", msg);
    }

    /**
     * Dismisses the dialog, dismisses again if it still reports showing, then clears the field so
     * the next showProgress creates a new one.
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
