/*
 * Builds the home screen for the signed-in user, read from AppManager's saved preferences, and
 * turns its icons into navigation. Some icons ask the host HomeActivity to swap in other screens
 * (about, dashboard, initial prediction), while others start separate activities such as the
 * calendar, the learning section, the state list or the service list. The header greets the user
 * by first name and loads their picture with Glide, and tapping that picture opens a full-size
 * viewer. The host must be a HomeActivity that implements OnListFragmentInteractionListener:
 * onAttach enforces the listener, and the casts assume the activity type.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.CalendarActivity;
import com.elmerio.diva.activities.HomeActivity;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.activities.ProfilePictureViewerActivity;
import com.elmerio.diva.activities.ServiceActivity;
import com.elmerio.diva.activities.StatesActivity;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;

/**
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class HomeFragment extends Fragment {

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnListFragmentInteractionListener mListener;
    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";


    /**
     * Saved user, read in onCreate and read again each time the views are built.
     */
    SignupResponseUserModel currentUser;


    public HomeFragment() {
    }

    /**
     * The arguments bundle is left empty because every input comes from preferences.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ((HomeActivity) getActivity()).setTodayDate();
        // setTodayDate on the host runs just before this wiring, so the fragment works only inside
        // HomeActivity; the cast fails otherwise.
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        // Re-reading here means each rebuilt view shows the user now in preferences rather than
        // the one cached in onCreate.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();

        view.findViewById(R.id.ivUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only for a non-null, non-empty URL. ivUser is both the tapped
                // view and the shared element, and it is animated under the name from
                // transition_string.
                if(currentUser.getProfile_picture_url()!=null&&
                        !currentUser.getProfile_picture_url().equals("")
                )
                {    Intent intent = new Intent(getContext(), ProfilePictureViewerActivity.class);
                    intent.putExtra("PICTURE-URL",currentUser.getProfile_picture_url());
                    String FAB_TRANSITION_NAME = getContext().getString(R.string.transition_string);
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(getActivity(),
                                    view.findViewById(R.id.ivUser), FAB_TRANSITION_NAME);

                    ActivityCompat.startActivity(getContext(), intent, options.toBundle());

                }

            }
        });

        // The about, settings and dashboard taps are handed to HomeActivity methods rather than
        // started here; the settings icon calls showInitialPreictionActivity.
        view.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).showAboutUsFragment();
            }
        });
        view.findViewById(R.id.ivSettings
        ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).showInitialPreictionActivity();
            }
        });
        view.findViewById(R.id.ivDashboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).showDashboardFragment();
            }
        });
        view.findViewById(R.id.ivCalendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CalendarActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.ivLearnMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), KnowYourBodyHomeActivity.class);
                startActivity(intent);
            }
        });
        // One listener serves both finder icons and picks the target by the tapped view's id:
        // ivStates starts StatesActivity, and any other id (here ivServices) starts
        // ServiceActivity.
        View.OnClickListener clinicFinder = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), v.getId() == R.id.ivStates ? StatesActivity.class : ServiceActivity.class));
            }
        };
        view.findViewById(R.id.ivStates).setOnClickListener(clinicFinder);
        view.findViewById(R.id.ivServices).setOnClickListener(clinicFinder);

        ((TextView) view.findViewById(R.id.tvUserName)).setText(getString(R.string.hello) + " " + currentUser.getFullname().split(" ")[0]);

        // The greeting above is the hello string, a space and the text before the first space of
        // the full name, so "Ada Obi" gives "Ada"; an empty name leaves only the hello string and
        // a space. Glide then loads the picture into ivUser and shows user_avtar while loading.
        Glide.with(this).load(currentUser.getProfile_picture_url()).centerCrop().
                placeholder(R.drawable.user_avtar).
                into((CircularImageView) view.findViewById(R.id.ivUser));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attach throw, so the fault shows as
        // soon as the fragment is added.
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
        // The host reference is released on detach so the fragment does not keep a departed
        // activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
