/*
 * Request body naming one hospital by hospital_id, a primitive int that reads 0 when unset.
 */
package com.elmerio.diva.network_request_models;

public class GetHospitalOtherDataRequestModel {


    int hospital_id;


    public int getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }
}
