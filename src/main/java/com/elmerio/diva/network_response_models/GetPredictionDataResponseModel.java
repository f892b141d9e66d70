/*
 * Read-side wrapper whose nested Response carries a numeric code, a message and one
 * PredictionDataModel. No constructor or setter fills response, so it stays null unless set from
 * outside.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.models.PredictionDataModel;

public class GetPredictionDataResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        int responseCode;
        String message;
        PredictionDataModel data;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public PredictionDataModel getData() {
            return data;
        }
    }
}
