/*
 * Shows three link rows: two launch other apps through AppManager.openApp, using package names
 * from Constants, and the third opens a web address from Constants in whatever app handles
 * ACTION_VIEW for it. The click handlers are attached in initializeViews, which runs from
 * onCreateView. The host context must implement OnListFragmentInteractionListener, or onAttach
 * throws.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

public class OurAppsFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";

    private OnListFragmentInteractionListener mListener;
    SignupResponseUserModel currentUser;

    public OurAppsFragment() {
    }

    @SuppressWarnings("unused")
    public static OurAppsFragment newInstance() {
        OurAppsFragment fragment = new OurAppsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_our_apps, container, false);
        initializeViews(view);

        return view;
    }



    private void initializeViews(View view){

        // Reads the same value that onCreate already stored in currentUser.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();

        view.findViewById(R.id.rlLinkup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes only the package name; what happens when that package is not installed is
                // left to AppManager.openApp.
                AppManager.getInstance(getContext()).openApp(getContext(), Constants.LINKUP_PACKAGE_NAME);
            }
        });
        view.findViewById(R.id.rlDiva).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance(getContext()).openApp(getContext(), Constants.FRISKY_PACKAGE_NAME);
            }
        });

        view.findViewById(R.id.rlYouthPulse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = Constants.YOUTHPULSE_LINK;
                // An implicit intent with no target class, so the system picks the app that
                // handles this URI. Uri.parse does not validate the string it is given.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            // The cast is safe only because of the instanceof check; any other host fails at
            // attach time with a RuntimeException.
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to its former host.
        mListener = null;
    }






    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
