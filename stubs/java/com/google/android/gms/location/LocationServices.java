// Stand-in for play-services-location (LocationServices): a device stand-in over the platform
// LocationManager, since there is no Play services on these machines.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    /**
     * A plain string here, not an Api object as in Play services.
     */
    public static final Object API = "LocationServices.API";

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
