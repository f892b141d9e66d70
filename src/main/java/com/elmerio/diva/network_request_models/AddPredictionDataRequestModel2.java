/*
 * Write-only request holder: a user id plus four prediction values as Strings, matching the String
 * fields of PredictionDataModel. It has setters but no getters. An unset userId stays 0, and unset
 * strings stay null.
 */
package com.elmerio.diva.network_request_models;

public class AddPredictionDataRequestModel2 {

    int userId;
    String cycleLength;
    String cycleType;
    String periodLength;
    String firstDayOfLastPeriod;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCycleLength(String cycleLength) {
        this.cycleLength = cycleLength;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setPeriodLength(String periodLength) {
        this.periodLength = periodLength;
    }

    public void setFirstDayOfLastPeriod(String firstDayOfLastPeriod) {
        this.firstDayOfLastPeriod = firstDayOfLastPeriod;
    }
}
