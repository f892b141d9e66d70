/*
 * Request body that bundles a user's period days, the initial prediction data and the user id.
 * Each part is set through its own setter and read back unchanged by its getter.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.models.PredictionDataModel;

import java.util.List;

public class GetAllPeriodRequestModel {

    List<PeriodDayModel> days;

    public List<PeriodDayModel> getDays() {
        return days;
    }

    public void setDays(List<PeriodDayModel> days) {
        this.days = days;
    }

    PredictionDataModel initialPredictionData;

    public PredictionDataModel getInitialPredictionData() {
        return initialPredictionData;
    }

    public void setInitialPredictionData(PredictionDataModel initialPredictionData) {
        this.initialPredictionData = initialPredictionData;
    }

    /**
     * A primitive int, so a request built without setUserId carries 0 rather than null.
     */
    int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
