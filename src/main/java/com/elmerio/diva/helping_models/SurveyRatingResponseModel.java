/*
 * Pairs a double rating with an int survey query number. Both are read-only.
 */
package com.elmerio.diva.helping_models;

public class SurveyRatingResponseModel {

    double rating;
    int survey_query_number;

    public double getRating() {
        return rating;
    }

    public int getSurvey_query_number() {
        return survey_query_number;
    }
}
