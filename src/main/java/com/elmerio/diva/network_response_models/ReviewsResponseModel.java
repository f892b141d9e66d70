/*
 * Response wrapper holding one GetReviewsModel in response; getResponse returns it unchanged and
 * is null until set.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.GetReviewsModel;

public class ReviewsResponseModel {

    GetReviewsModel response;

    public GetReviewsModel getResponse() {
        return response;
    }

    public void setResponse(GetReviewsModel response) {
        this.response = response;
    }

}
