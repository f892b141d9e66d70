/*
 * Lists a hospital's survey ratings and user reviews in one ListView. onCreate parses the two JSON
 * arguments with Gson. onCreateView then calls initView, which builds ReviewsAdapter rows through
 * getReviews and shows or hides a no-reviews message. getReviews emits one type-1 row per survey
 * rating, with its question taken from string resources, and then one type-2 row per user review,
 * so survey rows come first. getReviews must run before the emptiness check, because it is what
 * replaces a missing response with empty lists.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.adapters.ReviewsAdapter;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.ReviewResponseModel;
import com.elmerio.diva.helping_models.SurveyRatingResponseModel;
import com.elmerio.diva.models.ReviewModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class HospitalReviewsFragment extends Fragment {

    /**
     * Bundle key for the other-data JSON holding ratings and reviews.
     */
    static String ARG_PARAM1 = "param1";

    /**
     * Bundle key for the profile JSON.
     */
    static String ARG_PARAM2 = "param2";

    GetHospitalOtherDataByIdResponseModel hospital;
    HospitalResponseModel hospitalProfile;

    /**
     * Runs before onCreateView, so the models are ready when initView reads them. Without
     * arguments, they stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String hospital = getArguments().getString(ARG_PARAM1);
            String hospitalProfile = getArguments().getString(ARG_PARAM2);
            this.hospital = new Gson().fromJson(hospital, GetHospitalOtherDataByIdResponseModel.class);
            this.hospitalProfile = new Gson().fromJson(hospitalProfile, HospitalResponseModel.class);
        }
    }

    /**
     * Both models travel as JSON strings in the argument bundle and are parsed back in onCreate.
     */
    public static HospitalReviewsFragment newInstance(String hospital, String hospitalProfile) {
        HospitalReviewsFragment fragment = new HospitalReviewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, hospital);
        args.putString(ARG_PARAM2, hospitalProfile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HospitalReviewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews_hospital, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment throws a RuntimeException unless the host implements the listener.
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
        mListener = null;
    }

    private void initView(View view) {
        // getReviews runs here first. It also installs an empty response when none was parsed, and
        // the reviews emptiness check below relies on that. The cast requires a
        // HospitalProfileActivity host.
        ReviewsAdapter adapter = new ReviewsAdapter(((HospitalProfileActivity) (getActivity())), getReviews());
        ListView listView = (ListView) view.findViewById(R.id.lvReviews);
        // The message depends only on user reviews. With survey ratings but no reviews, the
        // message is shown while the list still holds the survey rows.
        if (!hospital.getResponse().getReviews().isEmpty()) {
            view.findViewById(R.id.noReviews).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.noReviews).setVisibility(View.VISIBLE);
        }
        listView.setAdapter(adapter);
    }

    private OnListFragmentInteractionListener mListener;

    /**
     * Builds the adapter rows, survey rows first and then review rows. For example, two ratings
     * and three reviews give five rows: indices 0-1 are type 1 and indices 2-4 are type 2.
     */
    private List<ReviewModel> getReviews() {
        List<ReviewModel> reviews = new ArrayList<ReviewModel>();
        // A missing response gets empty rating, query and review lists, so both loops run zero
        // times and initView sees an empty reviews list.
        if (hospital.getResponse() == null) {
            hospital.setResponse(new GetHospitalOtherDataByIdResponseModel.Response());
            hospital.getResponse().setSurveyRatings(new ArrayList<SurveyRatingResponseModel>());
            hospital.getResponse().setSurveyQueries(new ArrayList<>());
            hospital.getResponse().setReviews(new ArrayList<ReviewResponseModel>());
        }
        for (int i = 0; i < hospital.getResponse().getSurveyRatings().size(); i++) {
            SurveyRatingResponseModel surveyRatingResponseModel = hospital.getResponse().getSurveyRatings().get(i);

            ReviewModel reviewModel = new ReviewModel();
            reviewModel.setReviewType(1);
            // The rating is stored as text, scored out of a fixed total of 5 points.
            reviewModel.setObtainedScore(String.valueOf(surveyRatingResponseModel.getRating()));
            reviewModel.setTotalPoints(5);
            // Query numbers 0 through 8 map to surveyQ1 through surveyQ9, with a question mark
            // appended. For example, number 3 gives the surveyQ4 text plus "?". Any other number
            // leaves the question unset, but the row is still added.
            if (surveyRatingResponseModel.getSurvey_query_number() == 0) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ1) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 1) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ2) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 2) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ3) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 3) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ4) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 4) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ5) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 5) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ6) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 6) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ7) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 7) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ8) + "?");
            } else if (surveyRatingResponseModel.getSurvey_query_number() == 8) {
                reviewModel.setReviewQuestion(getString(R.string.surveyQ9) + "?");
            }
            reviews.add(reviewModel);
        }

        for (int i = 0; i < hospital.getResponse().getReviews().size(); i++) {

            ReviewModel reviewModel = new ReviewModel();
            // Type 2 marks a user review row, which carries the username, review text and rating.
            reviewModel.setReviewType(2);
            reviewModel.setUsername(hospital.getResponse().getReviews().get(i).getUsername());
            reviewModel.setUserReview(hospital.getResponse().getReviews().get(i).getReview());
            reviewModel.setUserRating(hospital.getResponse().getReviews().get(i).getRating());
            // The profile image URL is set only when the review has a user. Otherwise it is left
            // unset.
            if (hospital.getResponse().getReviews().get(i).getUser() != null) {
                reviewModel.setUserProfileImageUrl(hospital.getResponse().getReviews().get(i).getUser().getProfile().
                        getProfile_picture_url());
            }
            reviews.add(reviewModel);
        }

        return reviews;
    }

    /**
     * Callback the host activity must implement. onAttach rejects hosts that lack it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
