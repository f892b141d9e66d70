/*
 * Read-side wrapper whose nested Response carries a numeric code, a message and the saved hospital
 * entry. With no setters, response stays null unless filled from outside.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.SavedHospitalsResponseModel;

public class SaveHospitalApiResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        int responseCode;
        String message;
        SavedHospitalsResponseModel savedHospital;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public SavedHospitalsResponseModel getSavedHospital() {
            return savedHospital;
        }
    }
}
