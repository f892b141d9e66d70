/*
 * Mutable bag of values for one review entry: a numeric type, a score with its total, a question,
 * and the reviewer's name, review text, rating and profile image URL. Every field is set and read
 * through plain accessors with no checks.
 */
package com.elmerio.diva.models;

public class ReviewModel {

    /**
     * A plain int with no allowed values listed here, so any number is accepted.
     */
    int reviewType;
    /**
     * The score is a String while totalPoints is an int. Any ratio between them means parsing the
     * score first, and Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    String obtainedScore;
    int totalPoints;
    String reviewQuestion;
    String username;
    String userReview;
    /**
     * The rating is also text, so sorting or averaging it needs a parse as well.
     */
    String userRating;
    /**
     * The image URL is stored as given. An unset value stays null, and callers loading it must
     * handle that.
     */
    String userProfileImageUrl;

    public int getReviewType() {
        return reviewType;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public String getObtainedScore() {
        return obtainedScore;
    }

    public void setObtainedScore(String obtainedScore) {
        this.obtainedScore = obtainedScore;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getReviewQuestion() {
        return reviewQuestion;
    }

    public void setReviewQuestion(String reviewQuestion) {
        this.reviewQuestion = reviewQuestion;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserReview() {
        return userReview;
    }

    public void setUserReview(String userReview) {
        this.userReview = userReview;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.userProfileImageUrl = userProfileImageUrl;
    }
}
