/*
 * Each screen instance runs AppManager setup, sets the shared isNetworkAvailable flag from the
 * active network, and then keeps it current. It does this through a connectivity callback
 * registered for internet-capable networks, which onDestroy unregisters. Subclasses also get
 * helpers that subscribe or unsubscribe a per-user Firebase Cloud Messaging topic.
 */
package com.elmerio.diva.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elmerio.diva.managers.AppManager;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Superclass of the app's screens: sets up AppManager (preferences and the REST adapter) and keeps
 * isNetworkAvailable current while any screen is alive.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one value is shared by every screen; volatile because the connectivity callbacks
     * write it off the main thread.
     */
    public static volatile boolean isNetworkAvailable;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance(this);

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the flag from the active network right away instead of waiting for the first
        // callback.
        updateNetworkAvailability();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                isNetworkAvailable = true;
            }

            @Override
            public void onLost(Network network) {
                // Losing one network does not mean none is left, so the active network is queried
                // again instead of writing false.
                updateNetworkAvailability();
            }
        };
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback);
    }

    @Override
    protected void onDestroy() {
        // Each instance registered its own callback and removes it here; the flag keeps its last
        // value afterwards.
        connectivityManager.unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    private void updateNetworkAvailability() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        isNetworkAvailable = activeNetwork != null && activeNetwork.isConnected();
    }

    public void subscribeEmailVerificationChannel(int userId) {
        FirebaseMessaging.getInstance().subscribeToTopic(userTopic(userId));
    }

    public void unsubscribeEmailVerificationChannel(int userId) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(userTopic(userId));
    }

    /**
     * User id 42 maps to the topic user_42.
     */
    private static String userTopic(int userId) {
        return "user_" + userId;
    }
}
