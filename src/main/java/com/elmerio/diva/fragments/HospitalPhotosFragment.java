/*
 * Shows a hospital's photos in a three-column grid. newInstance stores two JSON strings in the
 * argument bundle, and onCreate parses them with Gson into the two hospital models. onCreateView
 * inflates the layout and calls initView. initView binds the photo list from the other-data model
 * to a HospitalPhotosAdapter and shows or hides a no-pictures message. onAttach requires the host
 * to implement the listener, and onDetach clears it.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.activities.HospitalProfileActivity;
import com.elmerio.diva.adapters.HospitalPhotosAdapter;
import com.elmerio.diva.custom_views.ItemOffsetDecoration;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class HospitalPhotosFragment extends Fragment {

    /**
     * Grid of photos, set up in initView.
     */
    RecyclerView recyclerView;
    static String ARG_PARAM1 = "param1";

    static String ARG_PARAM2 = "param2";

    GetHospitalOtherDataByIdResponseModel hospital;
    HospitalResponseModel hospitalProfile;

    /**
     * Both arguments are JSON text kept in the bundle, so a recreated fragment can parse them
     * again in onCreate.
     */
    public static HospitalPhotosFragment newInstance(String hospital, String hospitalProfile) {
        HospitalPhotosFragment fragment = new HospitalPhotosFragment();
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
    public HospitalPhotosFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both models stay null.
        if (getArguments() != null) {
            String hospital = getArguments().getString(ARG_PARAM1);
            String hospitalProfile = getArguments().getString(ARG_PARAM2);
            this.hospital = new Gson().fromJson(hospital, GetHospitalOtherDataByIdResponseModel.class);
            this.hospitalProfile = new Gson().fromJson(hospitalProfile, HospitalResponseModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_hospital, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attachment throw a RuntimeException.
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
        recyclerView = (RecyclerView) view.findViewById(R.id.rvHospitals);
        // A span count of 3 lays the photos out three per row. For example, seven photos fill rows
        // of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A missing response becomes one with an empty photo list, so the emptiness check and the
        // adapter below both get a list.
        if (hospital.getResponse() == null) {
            hospital.setResponse(new GetHospitalOtherDataByIdResponseModel.Response());
            hospital.getResponse().setPhotos(new ArrayList<>());
        }
        // The no-pictures message is hidden when there is at least one photo and shown otherwise.
        // The grid is bound in both cases.
        if (!hospital.getResponse().getPhotos().isEmpty()) {
            view.findViewById(R.id.noPictures).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.noPictures).setVisibility(View.VISIBLE);
        }
        // The cast requires the host activity to be a HospitalProfileActivity. Any other host
        // throws ClassCastException here.
        recyclerView.setAdapter(new HospitalPhotosAdapter(((HospitalProfileActivity) getActivity()),
                hospital.getResponse().getPhotos()));
        // Item spacing comes from the offsetRecycularView dimension resource.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.offsetRecycularView);
        recyclerView.addItemDecoration(itemDecoration);
    }

    private OnListFragmentInteractionListener mListener;

    /**
     * Returns a fixed list of 21 labels: the same seven entries three times in a row.
     */
    private List<String> getImages() {
        List<String> services = new ArrayList<String>();
        services.add("Counselling");
        services.add("HIV Testing");
        services.add("Pregnancy Testing");
        services.add("Relationship Counselling");
        services.add("Sexual violence help");
        services.add("Trauma");
        services.add("Rope help centre");
        services.add("Counselling");
        services.add("HIV Testing");
        services.add("Pregnancy Testing");
        services.add("Relationship Counselling");
        services.add("Sexual violence help");
        services.add("Trauma");
        services.add("Rope help centre");
        services.add("Counselling");
        services.add("HIV Testing");
        services.add("Pregnancy Testing");
        services.add("Relationship Counselling");
        services.add("Sexual violence help");
        services.add("Trauma");
        services.add("Rope help centre");
        return services;
    }

    /**
     * Callback the host activity must implement. onAttach rejects hosts that lack it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
