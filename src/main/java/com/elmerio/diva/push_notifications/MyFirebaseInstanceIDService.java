/*
 * When Firebase reports a new registration token, stores it in the app preferences under
 * FIREBASE_APP_TOKEN and writes it to the debug log.
 */
package com.elmerio.diva.push_notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elmerio.diva.constants.Constants;
import com.elmerio.diva.managers.AppPreferenceManager;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    private static final String TAG = "MyFirebaseIIDService";
    @Override
    public void onTokenRefresh()
    {
        // Gives the preference manager this service as its context before writing, because the
        // system can start the service while no activity is running.
        AppPreferenceManager.initializePreferenceManager(MyFirebaseInstanceIDService.this);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppPreferenceManager.setString(Constants.FIREBASE_APP_TOKEN, refreshedToken);

        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken)
    {

    }
}
