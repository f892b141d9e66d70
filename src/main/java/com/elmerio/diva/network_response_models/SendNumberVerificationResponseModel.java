/*
 * Response wrapper carrying a GeneralResponseModel in response; getResponse hands back that
 * instance, or null if it was never set.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.GeneralResponseModel;

public class SendNumberVerificationResponseModel {

    GeneralResponseModel response;

    public GeneralResponseModel getResponse() {
        return response;
    }

    public void setResponse(GeneralResponseModel response) {
        this.response = response;
    }

}
