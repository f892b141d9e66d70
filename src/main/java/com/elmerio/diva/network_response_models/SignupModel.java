/*
 * Flat response holder with no nested Response: a String code, a message and the user record, all
 * read-only.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.SignupResponseUserModel;

public class SignupModel {

    String responseCode;
    String message;
    SignupResponseUserModel user;

    public String getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public SignupResponseUserModel getUser() {
        return user;
    }
}
