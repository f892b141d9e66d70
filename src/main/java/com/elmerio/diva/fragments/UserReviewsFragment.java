/*
 * Lists the stored user's reviews in a ListView through UserReviewsAdapter. The adapter receives
 * the host activity cast to UserProfileActivity, so this fragment only works inside that activity.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.adapters.UserReviewsAdapter;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

/**
 * The user's reviews, each with edit and delete through UserProfileActivity.
 */
public class UserReviewsFragment extends Fragment {

    public UserReviewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_reviews, container, false);
        // The list is read from preferences once, so reviews changed after the view is created
        // show only when it is created again.
        SignupResponseUserModel currentUser = AppManager.getInstance(getActivity()).getCurrentUserFromPreferences();

        ListView lvReviews = view.findViewById(R.id.lvReviews);
        lvReviews.setAdapter(new UserReviewsAdapter((UserProfileActivity) getActivity(), currentUser.getReviews()));
        // ListView shows noReviews in place of the list whenever the adapter reports zero items.
        lvReviews.setEmptyView(view.findViewById(R.id.noReviews));
        return view;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
