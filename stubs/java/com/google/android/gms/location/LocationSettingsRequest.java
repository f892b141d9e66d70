// Stand-in for play-services-location (LocationSettingsRequest). The stand-in's settings check
// needs only an enabled provider, so the requests are not kept.
package com.google.android.gms.location;

public class LocationSettingsRequest {

    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
