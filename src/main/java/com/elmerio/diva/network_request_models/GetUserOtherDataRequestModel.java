/*
 * Request body carrying one user_id, a primitive int that defaults to 0 when never set.
 */
package com.elmerio.diva.network_request_models;

public class GetUserOtherDataRequestModel {

    int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
