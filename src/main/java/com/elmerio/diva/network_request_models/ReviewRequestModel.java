/*
 * Write-only request holder for a review. It carries a list of per-question answers, the user and
 * hospital ids, free-text comments, a username and a profile picture URL, all filled through
 * setters with no getters or checks.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.models.UserReviewedSurveyQuestionModel;

import java.util.List;

public class ReviewRequestModel {

    List<UserReviewedSurveyQuestionModel> userSurveyAnswers;
    int userId;
    int hospitalId;
    String userComments;
    String username;
    /**
     * The only snake_case field, and its setter is setProfile_picture_url. Renaming it changes the
     * name any field-name-based serializer would see.
     */
    String profile_picture_url;

    /**
     * Keeps the caller's list by reference, so answers added to it after this call are still
     * included.
     */
    public void setUserSurveyAnswers(List<UserReviewedSurveyQuestionModel> userSurveyAnswers) {
        this.userSurveyAnswers = userSurveyAnswers;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setUserComments(String userComments) {
        this.userComments = userComments;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProfile_picture_url(String profile_picture_url) {
        this.profile_picture_url = profile_picture_url;
    }
}
