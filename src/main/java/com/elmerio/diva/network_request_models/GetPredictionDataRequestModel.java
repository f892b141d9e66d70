/*
 * Request body with a single userId; left unset, the primitive int holds 0.
 */
package com.elmerio.diva.network_request_models;

public class GetPredictionDataRequestModel {

    int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
