/*
 * Signup request body nesting a SignupRequestUserModel under user, which stays null until setUser
 * is called.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.helping_models.SignupRequestUserModel;

public class SignupRequestModel {

    SignupRequestUserModel user;

    public SignupRequestUserModel getUser() {
        return user;
    }

    public void setUser(SignupRequestUserModel user) {
        this.user = user;
    }

}
