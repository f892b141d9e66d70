/*
 * A read-only pair of strings, a response code and a message, with no setter for either.
 */
package com.elmerio.diva.helping_models;

public class GeneralResponseModel {

    String responseCode;
    String message;

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
