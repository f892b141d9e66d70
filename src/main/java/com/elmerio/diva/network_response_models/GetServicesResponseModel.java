/*
 * Read-side wrapper whose nested Response carries a numeric code, a message and a list of service
 * name strings. With no setters, response is null unless filled from outside.
 */
package com.elmerio.diva.network_response_models;

import java.util.List;

public class GetServicesResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        int responseCode;
        String message;
        List<String> services;

        public int getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public List<String> getServices() {
            return services;
        }
    }
}
