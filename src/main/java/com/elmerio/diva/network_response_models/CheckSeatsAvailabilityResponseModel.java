/*
 * Response wrapper holding one CheckSeatsAvailabilityModel in response; getResponse returns that
 * instance, or null if nothing was set.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.CheckSeatsAvailabilityModel;

public class CheckSeatsAvailabilityResponseModel {



    CheckSeatsAvailabilityModel response;

    public CheckSeatsAvailabilityModel getResponse() {
        return response;
    }

    public void setResponse(CheckSeatsAvailabilityModel response) {
        this.response = response;
    }

}
