/*
 * Carries an email and a user id, each set through its own setter, with no getters.
 */
package com.elmerio.diva.network_request_models;

public class SendNumberVerificationCodeRequest {

    String email;
    int userId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
