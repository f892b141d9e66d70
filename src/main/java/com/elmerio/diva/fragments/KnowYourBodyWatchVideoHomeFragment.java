/*
 * Lists every know-your-body topic from AppManager's shared list and starts YoutubePlayerActivity
 * for the row the user taps. initializeViews, called from onCreateView, binds the list to
 * KnowYourBodyHomeArticlesAdapter and sends the tapped row position as the selectedIndex extra.
 * The host must be a KnowYourBodyHomeActivity, for the adapter cast, that also implements
 * OnListFragmentInteractionListener, which onAttach checks.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.activities.KnowYourBodyHomeActivity;
import com.elmerio.diva.activities.YoutubePlayerActivity;
import com.elmerio.diva.adapters.KnowYourBodyHomeArticlesAdapter;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.elmerio.diva.models.KnowYourBodyExcelSheetRow;

import java.util.List;

public class KnowYourBodyWatchVideoHomeFragment extends Fragment {

    static String ARG_PARAM1 = "param1";
    static String ARG_PARAM2 = "param2";

    private OnListFragmentInteractionListener mListener;
    private ListView lvContntTitles;
    private KnowYourBodyHomeArticlesAdapter myAdapter;
    private SignupResponseUserModel currentUser;
    private List<KnowYourBodyExcelSheetRow> knowYourDataList;

    public KnowYourBodyWatchVideoHomeFragment() {
    }

    @SuppressWarnings("unused")
    public static KnowYourBodyWatchVideoHomeFragment newInstance() {
        KnowYourBodyWatchVideoHomeFragment fragment = new KnowYourBodyWatchVideoHomeFragment();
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

        // Uses the same home layout as the article list; the ListView inside it is found by its
        // tvArticles id.
        View view = inflater.inflate(R.layout.fragment_know_your_body_home, container, false);
        initializeViews(view);

        return view;
    }



    private void initializeViews(View view){

        lvContntTitles = (ListView) view.findViewById(R.id.tvArticles);
        knowYourDataList = AppManager.getInstance(getActivity()).getKnowYourDataList();
        // The adapter and the click positions both use this same list, so row i always shows entry
        // i.
        myAdapter = new KnowYourBodyHomeArticlesAdapter(((KnowYourBodyHomeActivity)getActivity()), knowYourDataList);
        lvContntTitles.setAdapter(myAdapter);

        lvContntTitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), YoutubePlayerActivity.class);
                // Position i equals the index into knowYourDataList because no header view is
                // added to this list that would shift positions.
                intent.putExtra("selectedIndex", i);
                startActivity(intent);
            }
        });


        // Reads the same value that onCreate already loaded into currentUser.
        currentUser = AppManager.getInstance(getContext()).getCurrentUserFromPreferences();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host context implements the listener
        // interface.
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
        // Cleared so the fragment keeps no reference to the activity once it is detached.
        mListener = null;
    }






    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
