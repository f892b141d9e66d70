/*
 * Read-side wrapper whose nested Response carries a numeric code, a message and a list of hospital
 * entries. With no setters, response stays null unless filled from outside.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.HospitalResponseModel;

import java.util.List;

public class SearchByLocationResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        int responseCode;
        String message;
        /**
         * The list is returned as stored, so an absent list reads as null rather than empty.
         */
        List<HospitalResponseModel> hospitals;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public List<HospitalResponseModel> getHospitals() {
            return hospitals;
        }
    }
}
