// Stand-in for play-services-location (LocationSettingsStates). The stand-in's resolution is the
// system location settings screen, which returns no states, so there is never any to read.
package com.google.android.gms.location;

import android.content.Intent;

public class LocationSettingsStates {

    public static LocationSettingsStates fromIntent(Intent intent) {
        return null;
    }
}
