/*
 * Shows one survey question as a page with a row of five rating icons, keeping the chosen rating
 * in the hosting SurveyFeedbackQuestionsActivity rather than in the fragment. newInstance packs
 * the question text and index into the arguments, onCreate reads them back, and onCreateView
 * builds the page through initView. initView restores any earlier rating from the activity's
 * userReviewedSurveyAnswersList, wires the icons to updateReviewToReviewsList and the Next button
 * to the pager, and fills a header with the saved user and a hospital decoded from the activity's
 * intent. The host must be a SurveyFeedbackQuestionsActivity whose list has an entry at this
 * page's index.
 */
package com.elmerio.diva.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.ContactUsActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.ProfilePictureViewerActivity;
import com.elmerio.diva.activities.SurveyFeedbackQuestionsActivity;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

public class FeedbackSurveyQuestionFragment extends Fragment {

    /**
     * Argument keys: ARG_PARAM1 carries the question text and ARG_PARAM2 carries the index, stored
     * as a string.
     */
    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";

    /**
     * Page position, also used as the index into the activity's answer list and to pick the
     * background; it stays 0, and question stays empty, when no arguments were set.
     */
    int questionIndex = 0;
    String question = "";

    private OnListFragmentInteractionListener mListener;

    /**
     * Both are filled in initView, the user from AppManager's preferences and the hospital from
     * the activity intent, and both feed the header.
     */
    SignupResponseUserModel currentUser;
    HospitalResponseModel currentHospital;

    /**
     * Empty public constructor lets the framework recreate the fragment; use newInstance to supply
     * the question.
     */
    public FeedbackSurveyQuestionFragment() {
    }

    /**
     * The index travels as text, so 3 becomes "3" here and onCreate parses it back to 3; the
     * arguments bundle is kept when the framework recreates the fragment, so the page keeps its
     * question.
     */
    public static FeedbackSurveyQuestionFragment newInstance(int index, String question) {
        FeedbackSurveyQuestionFragment fragment = new FeedbackSurveyQuestionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, question);
        args.putString(ARG_PARAM2, index + "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            question = getArguments().getString(ARG_PARAM1);
            // Integer.parseInt throws on a non-numeric string, so ARG_PARAM2 must be set the way
            // newInstance sets it.
            questionIndex = Integer.parseInt(getArguments().getString(ARG_PARAM2));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_feedback_survey_question, container, false);

        // All wiring happens in initView, so every view creation redraws the saved rating and
        // re-reads the header data.
        initView(view);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initView(View view) {
        // Background per index: 0 uses bubbles3 and 1 uses bubbles1; from 2 on, even indexes use
        // bubbles2, odd multiples of 3 use bubbles4, and the rest use bubbles3. Even is tested
        // first, so 6 gets bubbles2, 3 and 9 get bubbles4, and 5 and 7 get bubbles3.
        if (questionIndex == 0)
            view.findViewById(R.id.ivBubles).setBackgroundResource(R.drawable.ic_bg_bubbles3);
        else if (questionIndex == 1)
            view.findViewById(R.id.ivBubles).setBackgroundResource(R.drawable.ic_bg_bubbles1);
        else {
            if (questionIndex % 2 == 0)
                view.findViewById(R.id.ivBubles).setBackgroundResource(R.drawable.ic_bg_bubbles2);
            else if (questionIndex % 3 == 0)
                view.findViewById(R.id.ivBubles).setBackgroundResource(R.drawable.ic_bg_bubbles4);
            else
                view.findViewById(R.id.ivBubles).setBackgroundResource(R.drawable.ic_bg_bubbles3);

        }


        // show the rating already chosen for this question
        if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 0) {
            // Rating n lights the first n icons with emoticon_smile and greys the rest, so 0 greys
            // all five and 3 lights icons 1 to 3. A value outside 0 to 5 matches no branch and
            // leaves the layout's own backgrounds. Because the value comes from the activity's
            // list, a choice made before this view was recreated is shown again.
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
        } else if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 1) {
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
        } else if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 2) {
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
        } else if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 3) {
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
        } else if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 4) {
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
        } else if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 5) {
            view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.emoticon_smile);
            view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.emoticon_smile);
        }

        TextView textView = view.findViewById(R.id.tvSurvayQ);

        textView.setText(question);

        view.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next reads the rating from the activity's list, not from the icons. A 0 means
                // nothing has been chosen, so a toast blocks the move; any other value passes 1 to
                // scrollViewPagerPage.
                if (((SurveyFeedbackQuestionsActivity) getActivity()).userReviewedSurveyAnswersList.get(questionIndex).getRatingNumber() == 0) {
                    Toast.makeText(getContext(), "Please select a rating first", Toast.LENGTH_SHORT).show();
                } else
                    ((SurveyFeedbackQuestionsActivity) getActivity()).scrollViewPagerPage(1);
            }
        });


        // Back finishes the whole survey activity rather than stepping to the previous question.
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SurveyFeedbackQuestionsActivity) getActivity()).finish();
            }
        });


        // Each icon handler paints the icons from 1 up to its own number, greys the rest to match
        // the restore ladder above, and then passes that number (1 to 5) for this index to
        // updateReviewToReviewsList. Next and the restore ladder see a rating only through the
        // activity's list, never through these backgrounds.
        view.findViewById(R.id.ivEmoji1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
                ((SurveyFeedbackQuestionsActivity) getActivity()).updateReviewToReviewsList(questionIndex, 1);
            }
        });

        view.findViewById(R.id.ivEmoji2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
                ((SurveyFeedbackQuestionsActivity) getActivity()).updateReviewToReviewsList(questionIndex, 2);
            }
        });
        view.findViewById(R.id.ivEmoji3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.grey_emoticon);
                view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
                ((SurveyFeedbackQuestionsActivity) getActivity()).updateReviewToReviewsList(questionIndex, 3);
            }
        });
        view.findViewById(R.id.ivEmoji4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.grey_emoticon);
                ((SurveyFeedbackQuestionsActivity) getActivity()).updateReviewToReviewsList(questionIndex, 4);
            }
        });
        view.findViewById(R.id.ivEmoji5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.ivEmoji1).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji2).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji3).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji4).setBackgroundResource(R.drawable.emoticon_smile);
                view.findViewById(R.id.ivEmoji5).setBackgroundResource(R.drawable.emoticon_smile);
                ((SurveyFeedbackQuestionsActivity) getActivity()).updateReviewToReviewsList(questionIndex, 5);
            }
        });

        ///set up for header

        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
        // The hospital arrives as JSON in the host activity's CURRENT-HOSPITAL extra, and Gson
        // maps it to HospitalResponseModel. The header then shows its name, and its address and
        // state joined by one space, so address A and state S show as "A S".
        currentHospital = new Gson().fromJson(getActivity().getIntent().getStringExtra("CURRENT-HOSPITAL"), HospitalResponseModel.class);

        ((TextView) view.findViewById(R.id.tvHospitalName)).setText(currentHospital.getName());
        ((TextView) view.findViewById(R.id.tvAddress)).setText(currentHospital.getAddress() + " " + currentHospital.getState());


        // The profile, contact and search shortcuts in the header each start their screen with a
        // plain intent on top of the survey.
        view.findViewById(R.id.rlMyProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UserProfileActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.rlContactUs).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ContactUsActivity.class);
                startActivity(intent);

            }
        });

        // centerCrop fills the circular view, and Glide shows user_avtar while the user's picture
        // loads; the hospital image below follows the same pattern with its own placeholder.
        Glide.with(this).load(currentUser.getProfile_picture_url()).centerCrop().
                placeholder(R.drawable.user_avtar).
                into((CircularImageView) view.findViewById(R.id.civProfileBottom));

        Glide.with(this).load(currentHospital.getProfilePictureUrl()).centerCrop().
                placeholder(R.drawable.kelina_hospital_logo).
                into((ImageView) view.findViewById(R.id.ivHospitalImage));
        view.findViewById(R.id.ivHospitalImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-size viewer opens only for a non-null, non-empty URL, so tapping a
                // hospital without a picture does nothing. The URL goes in the PICTURE-URL extra.
                if (currentHospital.getProfilePictureUrl() != null &&
                        !currentHospital.getProfilePictureUrl().equals("")
                ) {
                    Intent intent = new Intent(getContext(), ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL", currentHospital.getProfilePictureUrl());
                    // The shared-element animation uses the civ_profile_picture view looked up in
                    // this page's root and the name from the transition_string resource; the
                    // animation pairs views by that name.
                    String FAB_TRANSITION_NAME = getContext().getString(R.string.transition_string);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.civ_profile_picture), FAB_TRANSITION_NAME);

                    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                }
            }
        });
        // Search starts HomeActivity with a plain intent.
        view.findViewById(R.id.rlsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HomeActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Callback contract with one method that carries a string item; the reference to it is held in
     * mListener.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
