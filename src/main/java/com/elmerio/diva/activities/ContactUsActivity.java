/*
 * Hosts ContactUsFragment in flContainer, with a back button that closes the screen.
 */
package com.elmerio.diva.activities;

import android.os.Bundle;
import android.view.View;

import com.elmerio.diva.R;
import com.elmerio.diva.fragments.ContactUsFragment;

/**
 * The contact screen outside the home tabs.
 */
public class ContactUsActivity extends BaseActivity implements ContactUsFragment.OnListFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment, so a new one is added only
        // on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, ContactUsFragment.newInstance()).commit();
        }
    }

    /**
     * Satisfies the fragment's listener interface; calls have no effect here.
     */
    @Override
    public void onListFragmentInteraction(String item) {
    }
}
