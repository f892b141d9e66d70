/*
 * Records a start date as three separate ints for day, month and year, alongside a row id and a
 * user id. Every field defaults to 0 until its setter runs.
 */
package com.elmerio.diva.models;

public class PeriodRecordModel {

    int id;
    int userId;
    /**
     * Nothing here checks day or month ranges or sets a month numbering, so any int is stored as
     * given.
     */
    int startDay;
    int startMonth;
    int startYear;

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }
}
