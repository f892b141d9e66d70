/*
 * Mutable record for one calendar day of one user: a row id, the user id, a date held as a String,
 * and five boolean day flags. Ints default to 0 and booleans to false until set, so an unset flag
 * cannot be told apart from an explicit false.
 */
package com.elmerio.diva.models;

public class PeriodDayModel {

    int id;
    int userId;
    /**
     * The date is kept as plain text, and nothing here checks its format.
     */
    String date;
    boolean period;
    boolean cramps;
    boolean contraceptives;
    boolean sexualIntercourse;
    /**
     * Its accessor pair is isFertieDays and setFertieDays, matching the field's spelling.
     */
    boolean fertieDays;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public boolean isCramps() {
        return cramps;
    }

    public void setCramps(boolean cramps) {
        this.cramps = cramps;
    }

    public boolean isContraceptives() {
        return contraceptives;
    }

    public void setContraceptives(boolean contraceptives) {
        this.contraceptives = contraceptives;
    }

    public boolean isSexualIntercourse() {
        return sexualIntercourse;
    }

    public void setSexualIntercourse(boolean sexualIntercourse) {
        this.sexualIntercourse = sexualIntercourse;
    }

    public boolean isFertieDays() {
        return fertieDays;
    }

    public void setFertieDays(boolean fertieDays) {
        this.fertieDays = fertieDays;
    }
}
