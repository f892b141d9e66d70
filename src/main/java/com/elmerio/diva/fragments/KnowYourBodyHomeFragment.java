/*
 * Shows the Know Your Body article titles as a list and passes taps to the host activity. onCreate
 * reads the current user from AppManager preferences. onCreateView builds a
 * KnowYourBodyHomeArticlesAdapter over the data list that AppManager holds. A tap asks the
 * KnowYourBodyHomeActivity to show the individual-content fragment and records the tapped position
 * in its selectedIndex. The host must both implement the listener interface and be a
 * KnowYourBodyHomeActivity.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.adapters.KnowYourBodyHomeArticlesAdapter;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class KnowYourBodyHomeFragment extends Fragment {
    /**
     * Loaded from stored preferences each time onCreate runs.
     */
    private SignupResponseUserModel currentUser;

    static String ARG_PARAM1 = "param1";

    static String ARG_PARAM2 = "param2";

    private ListView lvContntTitles;
    private List<KnowYourBodyExcelSheetRow> knowYourDataList;
    private KnowYourBodyHomeArticlesAdapter myAdapter;

    /**
     * Attaches an empty argument bundle. Nothing is read back from it.
     */
    public static KnowYourBodyHomeFragment newInstance() {
        KnowYourBodyHomeFragment fragment = new KnowYourBodyHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public KnowYourBodyHomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_know_your_body_home, container, false);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        lvContntTitles = (ListView) view.findViewById(R.id.tvArticles);
        // The list comes from the AppManager instance, not from fragment arguments.
        knowYourDataList = AppManager.getInstance(getActivity()).getKnowYourDataList();
        // The cast requires a KnowYourBodyHomeActivity host, or it throws ClassCastException.
        myAdapter = new KnowYourBodyHomeArticlesAdapter(((KnowYourBodyHomeActivity) getActivity()), knowYourDataList);
        lvContntTitles.setAdapter(myAdapter);
        lvContntTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // selectedIndex is assigned only after showKnowYourBodyIndividualContentOptionFragment
            // returns. The position is the tapped row's index in the adapter's list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((KnowYourBodyHomeActivity) getActivity()).showKnowYourBodyIndividualContentOptionFragment();
                ((KnowYourBodyHomeActivity) getActivity()).selectedIndex = position;
            }
        });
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
        // Clears the host reference once the fragment is detached.
        mListener = null;
    }

    private OnListFragmentInteractionListener mListener;

    /**
     * Callback the host activity must implement. onAttach rejects hosts that lack it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
