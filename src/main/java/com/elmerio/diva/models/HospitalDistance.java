/*
 * Pairs a hospital id with a distance, both with getters and setters. No unit is recorded for the
 * distance.
 */
package com.elmerio.diva.models;

public class HospitalDistance {

    double distance;
    int hospitalId;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }
}
