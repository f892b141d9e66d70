/*
 * Wraps a list of PeriodDayModel day records in one field. The list is stored and returned by
 * reference and stays null until set.
 */
package com.elmerio.diva.models;

import java.util.List;

public class UnsynchedDivaDaysModel {

    List<PeriodDayModel> unsynchedDays;

    public List<PeriodDayModel> getUnsynchedDays() {
        return unsynchedDays;
    }

    public void setUnsynchedDays(List<PeriodDayModel> unsynchedDays) {
        this.unsynchedDays = unsynchedDays;
    }
}
