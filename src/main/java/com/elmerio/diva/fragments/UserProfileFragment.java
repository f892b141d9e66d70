/*
 * Builds the profile tab from the user stored in preferences: the name as text, a circular photo
 * loaded by Glide, and a nested UserAboutFragment placed in flUserAbout. Tapping the header starts
 * UserProfileActivity. Everything is read once in onCreateView, so changes made elsewhere appear
 * only when the view is created again.
 */
package com.elmerio.diva.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.UserProfileActivity;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * The profile tab: the user's picture and name above UserAboutFragment. The header opens
 * UserProfileActivity.
 */
public class UserProfileFragment extends Fragment {

    public UserProfileFragment() {
    }

    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        SignupResponseUserModel currentUser = AppManager.getInstance(getActivity()).getCurrentUserFromPreferences();

        ((TextView) view.findViewById(R.id.tvUserName)).setText(currentUser.getFullname());
        // with(this) ties the load to this fragment's lifecycle, so the request stops with the
        // fragment. centerCrop fills the square before the circular view crops it, and the avatar
        // drawable shows until the picture arrives.
        Glide.with(this)
                .load(currentUser.getProfile_picture_url())
                .centerCrop()
                .placeholder(R.drawable.user_avtar)
                .into((CircularImageView) view.findViewById(R.id.ivUser));

        view.findViewById(R.id.rlHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserProfileActivity.class));
            }
        });

        // The child fragment manager makes the nested fragment live and die with this one. Using
        // replace means a recreated view swaps out any earlier UserAboutFragment in the container
        // instead of stacking a second one.
        getChildFragmentManager().beginTransaction().replace(R.id.flUserAbout, new UserAboutFragment()).commit();
        return view;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
