/*
 * Request body with one user id; it is a primitive int, so unset means 0.
 */
package com.elmerio.diva.network_request_models;

public class GetPeriodRecordsRequestModel {


    int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
