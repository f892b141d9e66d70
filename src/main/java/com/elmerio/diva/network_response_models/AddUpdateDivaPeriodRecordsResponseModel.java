/*
 * Read-side wrapper whose getResponse returns a nested Response holding a numeric code, a message
 * and one PeriodRecordModel. With no constructor or setters, response stays null unless the field
 * is filled from outside these methods.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.models.PeriodRecordModel;

public class AddUpdateDivaPeriodRecordsResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class Response {

        int responseCode;
        String message;
        PeriodRecordModel data;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public PeriodRecordModel getData() {
            return data;
        }
    }
}
