/*
 * Pairs a user id with a code held as a String, so a code like "00000" keeps all five characters
 * instead of collapsing to 0.
 */
package com.elmerio.diva.network_request_models;

public class VerifyCodeRequestModel {

    int userId;
    String twoFactor;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTwoFactor(String twoFactor) {
        this.twoFactor = twoFactor;
    }
}
