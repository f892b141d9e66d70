/*
 * Read-side wrapper whose nested Response carries a code, a message and one review. Unlike most
 * response wrappers in this package, its code here is a String.
 */
package com.elmerio.diva.network_response_models;

public class ReviewResponseModel {

    Response response;

    public Response getResponse() {
        return response;
    }

    public static class Response {

        String responseCode;
        String message;
        /**
         * The fully qualified type is needed because the outer class has the same simple name,
         * ReviewResponseModel.
         */
        com.elmerio.diva.helping_models.ReviewResponseModel review;

        public String getResponseCode() {
            return responseCode;
        }

        public String getMessage() {
            return message;
        }

        public com.elmerio.diva.helping_models.ReviewResponseModel getReview() {
            return review;
        }
    }
}
