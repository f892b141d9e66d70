/*
 * Request body holding a single token string, null until setToken is called.
 */
package com.elmerio.diva.network_request_models;

public class GetCategoriesRequestModel {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
