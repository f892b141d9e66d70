/*
 * Shows the stored user's details as read-only text, one TextView per field. The user record is
 * read from preferences through AppManager each time the view is created.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

/**
 * The stored user's profile fields.
 */
public class UserAboutFragment extends Fragment {

    public UserAboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_about, container, false);
        // The values are copied into the views once here, so a change saved to preferences later
        // only shows after the view is created again.
        SignupResponseUserModel user = AppManager.getInstance(getActivity()).getCurrentUserFromPreferences();

        ((TextView) view.findViewById(R.id.tvNumber)).setText(user.getNumber());
        ((TextView) view.findViewById(R.id.tvEmail)).setText(user.getEmail());
        ((TextView) view.findViewById(R.id.tvGender)).setText(user.getGender());
        ((TextView) view.findViewById(R.id.tvAgeRange)).setText(user.getAgeRange());
        ((TextView) view.findViewById(R.id.tvState)).setText(user.getState());
        ((TextView) view.findViewById(R.id.tvLocalArea)).setText(user.getLocal_government_area());
        ((TextView) view.findViewById(R.id.tvEducation)).setText(user.getEducational_status());
        ((TextView) view.findViewById(R.id.tvMaritalStatus)).setText(user.getMartial_status());
        // A field that is null in the stored user shows as blank text, because TextView displays
        // null as empty. The returned view holds no reference back to the user object.
        return view;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
