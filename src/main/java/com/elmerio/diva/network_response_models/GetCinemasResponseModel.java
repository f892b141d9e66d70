/*
 * Response wrapper holding a GetCinemasModel in response; callers unwrap it through getResponse,
 * which is null until set.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.GetCinemasModel;

public class GetCinemasResponseModel {
    
    GetCinemasModel response;

    public GetCinemasModel getResponse() {
        return response;
    }

    public void setResponse(GetCinemasModel response) {
        this.response = response;
    }

}
