/*
 * Request body keyed by user_id; left unset, the primitive int reads 0 rather than null.
 */
package com.elmerio.diva.network_request_models;

public class GetRequestHistoryRequestModel {

    int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

}
