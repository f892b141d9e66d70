/*
 * Response wrapper holding one BookSeatsModel under response; callers unwrap it through
 * getResponse, which returns null if nothing was set.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.BookSeatsModel;

public class BookSeatsResponseModel {

    BookSeatsModel response;

    public BookSeatsModel getResponse() {
        return response;
    }

    public void setResponse(BookSeatsModel response) {
        this.response = response;
    }

}
