/*
 * Pairs a Date with a PeriodDayModel, both settable. Either stays null until set, and the Date is
 * stored by reference, not copied.
 */
package com.elmerio.diva.models;

import java.util.Date;

public class CalendarPeriodDayModel {

    Date date;
    PeriodDayModel period;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public PeriodDayModel getPeriod() {
        return period;
    }

    public void setPeriod(PeriodDayModel period) {
        this.period = period;
    }
}
