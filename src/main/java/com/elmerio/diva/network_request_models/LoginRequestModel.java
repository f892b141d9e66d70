/*
 * Login request body that nests a LoginRequestUserModel under the field user, the same nested type
 * GetUserRequestModel uses.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.helping_models.LoginRequestUserModel;

public class LoginRequestModel {

    LoginRequestUserModel user;

    public LoginRequestUserModel getUser() {
        return user;
    }

    public void setUser(LoginRequestUserModel user) {
        this.user = user;
    }

}
