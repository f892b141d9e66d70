/*
 * Request body wrapping a LoginRequestUserModel under user; getUser returns the same instance
 * passed to setUser.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.helping_models.LoginRequestUserModel;

public class GetUserRequestModel {

    LoginRequestUserModel user;

    public LoginRequestUserModel getUser() {
        return user;
    }

    public void setUser(LoginRequestUserModel user) {
        this.user = user;
    }

}
