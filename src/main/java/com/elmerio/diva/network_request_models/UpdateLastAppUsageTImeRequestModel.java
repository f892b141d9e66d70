/*
 * Request body reporting app usage: an app name, a firebaseAppToken, a device id and the last
 * usage time. Each value has a plain getter and setter that store and return it unchanged.
 */
package com.elmerio.diva.network_request_models;

public class UpdateLastAppUsageTImeRequestModel {


    String appName;
    String firebaseAppToken;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFirebaseAppToken() {
        return firebaseAppToken;
    }

    public void setFirebaseAppToken(String firebaseAppToken) {
        this.firebaseAppToken = firebaseAppToken;
    }

    String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Stored as a primitive long, so a request built without setLastUsageTime carries 0, while the
     * three strings stay null when unset.
     */
    long lastUsageTime;

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    public void setLastUsageTime(long lastUsageTime) {
        this.lastUsageTime = lastUsageTime;
    }

}
