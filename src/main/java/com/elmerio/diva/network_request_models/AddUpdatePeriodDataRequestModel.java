/*
 * Request body holding the list of PeriodDayModel entries to add or update; days stays null until
 * setDays is called.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.models.PeriodDayModel;

import java.util.List;

public class AddUpdatePeriodDataRequestModel {

    List<PeriodDayModel> days;

    public List<PeriodDayModel> getDays() {
        return days;
    }

    public void setDays(List<PeriodDayModel> days) {
        this.days = days;
    }
}
