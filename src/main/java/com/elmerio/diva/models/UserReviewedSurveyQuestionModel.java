/*
 * Holds one survey answer: question text, question number and rating. The text and number are
 * fixed by the constructor, and only the rating can be replaced afterwards.
 */
package com.elmerio.diva.models;

public class UserReviewedSurveyQuestionModel {

    String question;
    int questionNumber;
    int ratingNumber;

    public UserReviewedSurveyQuestionModel(String question, int questionNumber, int ratingNumber) {
        this.question = question;
        this.questionNumber = questionNumber;
        this.ratingNumber = ratingNumber;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public int getRatingNumber() {
        return ratingNumber;
    }

    /**
     * This is the one mutator, so a rating can change after the answer object has been built.
     */
    public void setRatingNumber(int ratingNumber) {
        this.ratingNumber = ratingNumber;
    }
}
