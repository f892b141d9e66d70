/*
 * Response wrapper for a SignupModel, which resolves from this package because no import names it.
 */
package com.elmerio.diva.network_response_models;

public class SignupResponseModel {

    SignupModel response;

    public SignupModel getResponse() {
        return response;
    }

    public void setResponse(SignupModel response) {
        this.response = response;
    }

}
