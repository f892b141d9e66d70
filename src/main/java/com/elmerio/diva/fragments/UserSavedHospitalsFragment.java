/*
 * Turns the stored user's saved hospitals into HospitalResponseModel objects and shows them with
 * the search adapter, so saved entries look and behave like search results. The conversion goes
 * through a Gson JSON tree instead of copying each field by hand. A text view takes the list's
 * place when nothing is saved.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.diva.R;
import com.elmerio.diva.adapters.SearchHospitalsAdapter;
import com.elmerio.diva.helping_models.HospitalResponseModel;
import com.elmerio.diva.helping_models.SavedHospitalsResponseModel;
import com.elmerio.diva.helping_models.SignupResponseUserModel;
import com.elmerio.diva.managers.AppManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved hospitals; a tap opens that hospital's profile.
 */
public class UserSavedHospitalsFragment extends Fragment {

    public UserSavedHospitalsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_saved_hospitals, container, false);
        SignupResponseUserModel currentUser = AppManager.getInstance(getActivity()).getCurrentUserFromPreferences();

        // A saved hospital carries the hospital's fields under hospitalId; the profile screen
        // reads them as a hospital whose id is that hospitalId.
        Gson gson = new Gson();
        List<HospitalResponseModel> hospitals = new ArrayList<>();
        // A null list is treated like an empty one. The loop is skipped, hospitals stays empty,
        // and the empty message is shown.
        if (currentUser.getSavedHospitals() != null) {
            for (SavedHospitalsResponseModel saved : currentUser.getSavedHospitals()) {
                // Gson matches fields by name, so name, address, rating, the coordinates and the
                // rest carry over unchanged. hospitalId has no counterpart in
                // HospitalResponseModel, and fromJson ignores it.
                JsonObject json = gson.toJsonTree(saved).getAsJsonObject();
                // For example, a saved entry with hospitalId 42 becomes a hospital with id 42.
                // Without this line, id would stay at its default of 0.
                json.addProperty("id", saved.getHospitalId());
                hospitals.add(gson.fromJson(json, HospitalResponseModel.class));
            }
        }

        RecyclerView rvHospitals = view.findViewById(R.id.rvHospitals);
        rvHospitals.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHospitals.setAdapter(new SearchHospitalsAdapter(getActivity(), hospitals));
        // Visibility follows the converted list, so the message shows exactly when no hospitals
        // were added.
        view.findViewById(R.id.noHospitals).setVisibility(hospitals.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
