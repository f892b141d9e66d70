/*
 * Shows a hospital's services and contact details. newInstance packs two JSON strings into the
 * argument bundle, and onCreate parses them with Gson into the other-data model and the profile
 * model. onCreateView inflates the layout and hands it to initView, which adds one coloured tag
 * per service to a flow layout and fills four contact text views from the profile. Parsing in
 * onCreate must finish before the view is built, because initView reads both models. onAttach
 * stores the host activity as the listener, and onDetach clears it.
 */
package com.elmerio.diva.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.lankton.flowlayout.FlowLayout;

import com.google.gson.Gson;
import com.elmerio.diva.R;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.HospitalServiceModel;
import com.elmerio.diva.network_response_models.GetHospitalOtherDataByIdResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class HospitalAboutFragment extends Fragment {

    /**
     * Bundle key for the other-data JSON. newInstance and onCreate must use the same key.
     */
    static String ARG_PARAM1 = "param1";

    /**
     * Bundle key for the profile JSON, which supplies the contact details.
     */
    static String ARG_PARAM2 = "param2";

    /**
     * Parsed in onCreate. initView may give it an empty response so that the service loop always
     * sees a list.
     */
    GetHospitalOtherDataByIdResponseModel hospital;
    HospitalResponseModel hospitalProfile;

    /**
     * Both arguments are JSON text, so the fragment manager can recreate the fragment from the
     * bundle alone. onCreate parses them back.
     */
    public static HospitalAboutFragment newInstance(String hospital, String hospitalProfile) {
        HospitalAboutFragment fragment = new HospitalAboutFragment();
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
    public HospitalAboutFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both model fields stay null.
        if (getArguments() != null) {
            String hospital = getArguments().getString(ARG_PARAM1);
            String hospitalProfile = getArguments().getString(ARG_PARAM2);
            // The JSON must match the shape of the target model class for Gson to fill its fields.
            this.hospital = new Gson().fromJson(hospital, GetHospitalOtherDataByIdResponseModel.class);
            this.hospitalProfile = new Gson().fromJson(hospitalProfile, HospitalResponseModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_hospital, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener. Any other context makes attachment fail with a
        // RuntimeException.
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
        // Clears the reference so the detached fragment no longer points at the activity.
        mListener = null;
    }

    /**
     * Wraps the service tags onto new lines. It is filled in initView.
     */
    private FlowLayout mGallery;

    TextView tvEmailAddress;
    TextView tvWebsiteAddress;
    TextView tvPhoneNumber;
    TextView tvAddressDetail;

    private void initView(View view) {
        mGallery = (FlowLayout) view.findViewById(R.id.mygallery);
        // A missing response is replaced by one with an empty service list, so the loop below runs
        // zero times.
        if (hospital.getResponse() == null) {
            hospital.setResponse(new GetHospitalOtherDataByIdResponseModel.Response());
            hospital.getResponse().setHospitalServices(new ArrayList<HospitalServiceModel>());
        }
        for (int i = 0; i < hospital.getResponse().getHospitalServices().size(); i++) {
            // Each tag view is inflated without a parent and then attached by addView at the end
            // of the loop.
            View serviceView = LayoutInflater.from(getContext()).inflate(
                    R.layout.service_item_hospital_about, null);
            TextView textView = (TextView) serviceView.findViewById(R.id.tvName);
            // The background is chosen by position. Indices 0, 10 and 20 get bg_1, index 1 gets
            // bg_2, and other even indices get bg_3. After that, the first modulus from 3 to 9
            // that divides i wins. For example, i=5 fails 2, 3 and 4, then matches 5 and gets
            // bg_6. i=9 matches 3 and gets bg_4. i=11 matches nothing and falls to bg_1.
            if (i == 0 || i % 10 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_1);
            } else if (i == 1) {
                textView.setBackgroundResource(R.drawable.item_round_bg_2);
            } else if (i % 2 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_3);
            } else if (i % 3 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_4);
            } else if (i % 4 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_5);
            } else if (i % 5 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_6);
            } else if (i % 6 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_7);
            } else if (i % 7 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_8);
            } else if (i % 8 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_9);
            } else if (i % 9 == 0) {
                textView.setBackgroundResource(R.drawable.item_round_bg_10);
            } else {
                textView.setBackgroundResource(R.drawable.item_round_bg_1);
            }
            // The tag text is the name of the service at the same index.
            textView.setText(hospital.getResponse().getHospitalServices().get(i).getService_name());
            mGallery.addView(serviceView);
        }
        tvEmailAddress = (TextView) view.findViewById(R.id.tvEmailAddress);
        tvWebsiteAddress = (TextView) view.findViewById(R.id.tvWebsiteAddress);
        tvPhoneNumber = (TextView) view.findViewById(R.id.tvPhoneNumber);
        tvAddressDetail = (TextView) view.findViewById(R.id.tvAddressDetail);

        // Contact fields come from the profile model, not from the other-data model.
        tvEmailAddress.setText(hospitalProfile.getEmail());
        tvWebsiteAddress.setText(hospitalProfile.getWebsite());
        tvPhoneNumber.setText(hospitalProfile.getNumber());
        tvAddressDetail.setText(hospitalProfile.getAddress());
    }

    private OnListFragmentInteractionListener mListener;

    /**
     * Returns a fixed list of twelve labels: seven distinct entries, then the first five again.
     */
    private List<String> getServices() {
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
        return services;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
