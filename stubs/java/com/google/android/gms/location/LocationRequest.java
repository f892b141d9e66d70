// Stand-in for play-services-location (LocationRequest). The platform LocationManager has no
// priority or fastest interval, so only the interval is kept.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
