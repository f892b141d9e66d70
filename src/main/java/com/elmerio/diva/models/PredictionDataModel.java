/*
 * Carries four prediction values, all as Strings: cycle type, cycle length, period length and
 * first day of last period. There are getters only, so each value is null unless filled from
 * outside these methods.
 */
package com.elmerio.diva.models;

public class PredictionDataModel {

    String cycleType;
    /**
     * Lengths are text here, so arithmetic needs a parse first.
     */
    String cycleLength;
    String periodLength;
    String firstDayOfLastPeriod;

    public String getCycleType() {
        return cycleType;
    }

    public String getCycleLength() {
        return cycleLength;
    }

    public String getPeriodLength() {
        return periodLength;
    }

    public String getFirstDayOfLastPeriod() {
        return firstDayOfLastPeriod;
    }
}
