/*
 * Request body carrying one email string, which stays null until setEmail is called.
 */
package com.elmerio.diva.network_request_models;

public class ForgotPasswordRequestModel {


    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
