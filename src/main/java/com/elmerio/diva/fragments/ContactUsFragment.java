/*
 * Inflates the contact layout and wires its SMS and WhatsApp rows to AppManager, which opens the
 * messaging apps. The fragment keeps no state. Each tap fetches the AppManager instance again with
 * the current activity.
 */
package com.elmerio.diva.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elmerio.diva.R;
import com.elmerio.diva.managers.AppManager;

/**
 * The contact tab: talk to a counsellor by SMS or WhatsApp.
 */
public class ContactUsFragment extends Fragment {

    public ContactUsFragment() {
    }

    /**
     * Takes no arguments, so it builds the same fragment as the public no-argument constructor,
     * which the system uses when it recreates the fragment.
     */
    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        view.findViewById(R.id.rlSms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read when the tap happens, not when the view is built.
                AppManager.getInstance(getActivity()).openSMSApp();
            }
        });
        view.findViewById(R.id.rlWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance(getActivity()).openWhatsApp();
            }
        });
        return view;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(String item);
    }
}
