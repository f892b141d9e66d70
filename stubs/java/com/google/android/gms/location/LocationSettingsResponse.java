// Stand-in for play-services-location (LocationSettingsResponse).
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
