/*
 * Read-side wrapper for period data. The nested Response holds a numeric code, a message, two
 * lists of day records, a list of earlier period records and initial prediction data. The
 * constructor creates an empty Response up front, so getResponse is non-null for objects built
 * with it, while the lists and prediction data inside start null.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.models.PeriodDayModel;
import com.elmerio.diva.models.PeriodRecordModel;
import com.elmerio.diva.models.PredictionDataModel;

import java.util.List;

public class GetPeriodResponseModel {

    Response response;

    public GetPeriodResponseModel() {
        // Creating the inner object here saves callers a null check on getResponse. Its fields are
        // still 0 or null.
        response = new Response();
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {

        int responseCode;
        String message;
        /**
         * data and allDays hold the same record type, but only data has a setter, so it is the one
         * list callers can replace.
         */
        List<PeriodDayModel> data;
        List<PeriodDayModel> allDays;
        List<PeriodRecordModel> previousPeriods;
        /**
         * Stays null until filled, so callers reading it must check first.
         */
        PredictionDataModel initialPredictionData;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public List<PeriodDayModel> getData() {
            return data;
        }

        public void setData(List<PeriodDayModel> data) {
            this.data = data;
        }

        public List<PeriodDayModel> getAllDays() {
            return allDays;
        }

        public List<PeriodRecordModel> getPreviousPeriods() {
            return previousPeriods;
        }

        public PredictionDataModel getInitialPredictionData() {
            return initialPredictionData;
        }
    }
}
