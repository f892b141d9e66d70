/*
 * Shows a feedback prompt for one hospital: the signed-in user's name and photo and the hospital's
 * name, rating, address and logo. The hospital arrives as JSON in the launching intent's
 * "CURRENT-HOSPITAL" extra, while the user is read from preferences through AppManager.
 * populateViews fills the views and binds every click handler, and it runs in both onCreate and
 * onResume, so a first launch runs it twice. "Yes" forwards the same hospital JSON to
 * SurveyFeedbackQuestionsActivity. "Back" and "No" both close this screen.
 */
package com.elmerio.diva.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

public class SurveyFeedbackActivity extends BaseActivity {

    SignupResponseUserModel currentUser;
    HospitalResponseModel currentHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_survey);

        // The colour resource is fetched as a string so Color.parseColor can read it in "#RRGGBB"
        // or "#AARRGGBB" form.
        changeStatusBarColor(getResources().getString(R.color.colorPrimaryDark));

        AppManager.getInstance(this);

        populateViews();
    }

    @Override
    protected void onResume() {

        super.onResume();
        populateViews();
    }

    /**
     * On API levels below Lollipop this does nothing, because setStatusBarColor does not exist
     * there. The translucent flag must be cleared and the system-bar flag added, or the colour set
     * here is not drawn.
     */
    private void changeStatusBarColor(String color) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * The user is reloaded from preferences on every resume, so changes saved by the questions
     * screen show up when the user returns. The hospital is always re-parsed from the original
     * intent extra. The intent must carry that extra: a missing one gives a null hospital, and the
     * first getter call on it throws.
     */
    private void populateViews(){

        currentUser = AppManager.getInstance(this).getCurrentUserFromPreferences();

        Gson gson = new Gson();
        currentHospital = gson.fromJson(getIntent().getStringExtra("CURRENT-HOSPITAL"), HospitalResponseModel.class);

        ((TextView)findViewById(R.id.tvUserName)).setText("Hello " + currentUser.getFullname());

        ((TextView)findViewById(R.id.tvHospitalName)).setText(currentHospital.getName());

        ((TextView)findViewById(R.id.tvRating)).setText(String.format("%.1f", currentHospital.getRating()));
        ((TextView)findViewById(R.id.tvAddress)).setText(currentHospital.getAddress() + ", " + currentHospital.getState());

        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into((CircularImageView)findViewById(R.id.ivUserImage));

        Glide.with(this)
                .load(currentHospital.getProfilePictureUrl())
                .centerCrop()
                .placeholder(R.drawable.kelina_hospital_logo)
                .into((ImageView)findViewById(R.id.ivHospitalImage));

        // The picture viewer opens only for a non-null, non-empty URL. When it opens, the tapped
        // image is the shared element, named by the transition string resource, and the animation
        // matches only if the target view carries the same name.
        findViewById(R.id.ivHospitalImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentHospital.getProfilePictureUrl() != null && !currentHospital.getProfilePictureUrl().equals("")){
                    Intent intent = new Intent(SurveyFeedbackActivity.this , ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL", currentHospital.getProfilePictureUrl());

                    String transitionName = getBaseContext().getString(R.string.transition_string);

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(SurveyFeedbackActivity.this,
                                    findViewById(R.id.ivHospitalImage),
                                    transitionName);


                    ActivityCompat.startActivity(SurveyFeedbackActivity.this, intent, options.toBundle());
                }
            }
        });

        findViewById(R.id.ivUserImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(currentUser.getProfile_picture_url() != null && !currentUser.getProfile_picture_url().equals("")){
                    Intent intent = new Intent(SurveyFeedbackActivity.this , ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL", currentUser.getProfile_picture_url());

                    String transitionName = getBaseContext().getString(R.string.transition_string);

                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(SurveyFeedbackActivity.this,
                                    findViewById(R.id.ivUserImage),
                                    transitionName);


                    ActivityCompat.startActivity(SurveyFeedbackActivity.this, intent, options.toBundle());
                }
            }
        });

        // The hospital is serialized back to JSON under the same key so the next screen can parse
        // it the same way this one did.
        findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SurveyFeedbackQuestionsActivity.class);
                Gson gson = new Gson();
                intent.putExtra("CURRENT-HOSPITAL", gson.toJson(currentHospital));
                startActivity(intent);
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
