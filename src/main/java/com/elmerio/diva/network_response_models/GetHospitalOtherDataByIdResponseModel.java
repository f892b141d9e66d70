/*
 * Gson-mapped response for one hospital's extra data. The outer class holds a Response whose
 * fields carry a response code, a message and lists of survey ratings, reviews, photos, services
 * and survey queries. Each field names its JSON key with @SerializedName, and @Expose lets it
 * through when Gson is set to skip fields that lack that annotation. Callers go through
 * getResponse first and then use the nested getters.
 */
package com.elmerio.diva.network_response_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.elmerio.diva.helping_models.HospitalPhotoModel;
import com.elmerio.diva.helping_models.HospitalServiceModel;
import com.elmerio.diva.helping_models.SurveyQueryModel;
import com.elmerio.diva.helping_models.SurveyRatingResponseModel;

import java.util.List;

public class GetHospitalOtherDataByIdResponseModel {

    /**
     * The outer JSON object must hold everything under the key response; without that key this
     * field stays null, so every nested read has to check it first.
     */
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Declared static so Gson can create it without an enclosing
     * GetHospitalOtherDataByIdResponseModel instance.
     */
    public static class Response {

        /**
         * A boxed Integer rather than an int, so an absent responseCode reads as null instead of
         * 0.
         */
        @SerializedName("responseCode")
        @Expose
        private Integer responseCode;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Each list starts as null, so a key missing from the JSON leaves null rather than an
         * empty list, and callers must check before iterating.
         */
        @SerializedName("surveyRatings")
        @Expose
        private List<SurveyRatingResponseModel> surveyRatings = null;
        /**
         * The fully qualified ReviewResponseModel name is used here instead of an import, and the
         * JSON key is still reviews.
         */
        @SerializedName("reviews")
        @Expose
        private List<com.elmerio.diva.helping_models.ReviewResponseModel> reviews = null;
        @SerializedName("photos")
        @Expose
        private List<HospitalPhotoModel> photos = null;
        @SerializedName("hospitalServices")
        @Expose
        private List<HospitalServiceModel> hospitalServices = null;

        public List<HospitalServiceModel> getHospitalServices() {
            return hospitalServices;
        }

        public void setHospitalServices(List<HospitalServiceModel> hospitalServices) {
            this.hospitalServices = hospitalServices;
        }

        /**
         * Field order has no effect on the mapping; surveyQueries is filled from the surveyQueries
         * key wherever it is declared.
         */
        @SerializedName("surveyQueries")
        @Expose
        private List<SurveyQueryModel> surveyQueries = null;

        public List<SurveyQueryModel> getSurveyQueries() {
            return surveyQueries;
        }

        public void setSurveyQueries(List<SurveyQueryModel> surveyQueries) {
            this.surveyQueries = surveyQueries;
        }

        public Integer getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(Integer responseCode) {
            this.responseCode = responseCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<SurveyRatingResponseModel> getSurveyRatings() {
            return surveyRatings;
        }

        public void setSurveyRatings(List<SurveyRatingResponseModel> surveyRatings) {
            this.surveyRatings = surveyRatings;
        }

        public List<com.elmerio.diva.helping_models.ReviewResponseModel> getReviews() {
            return reviews;
        }

        public void setReviews(List<com.elmerio.diva.helping_models.ReviewResponseModel> reviews) {
            this.reviews = reviews;
        }

        public List<HospitalPhotoModel> getPhotos() {
            return photos;
        }

        public void setPhotos(List<HospitalPhotoModel> photos) {
            this.photos = photos;
        }

    }

}
