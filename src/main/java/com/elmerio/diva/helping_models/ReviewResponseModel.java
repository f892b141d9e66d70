/*
 * Holds one review: its id, the hospital's id and optionally the whole hospital object, the review
 * text, the author's name, a rating, and a nested user whose profile holds a picture URL. Reaching
 * the picture takes getUser().getProfile().getProfile_picture_url(), and any step can be null.
 */
package com.elmerio.diva.helping_models;

public class ReviewResponseModel {

    int id;
    int hospitalId;
    HospitalResponseModel hospital;
    String review;
    String username;
    /**
     * Stored as a string, unlike the double rating in HospitalResponseModel, so it has to be
     * parsed before any numeric use.
     */
    String rating;
    User user;

    public int getId() {
        return id;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public HospitalResponseModel getHospital() {
        return hospital;
    }

    public void setHospital(HospitalResponseModel hospital) {
        this.hospital = hospital;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getUsername() {
        return username;
    }

    public String getRating() {
        return rating;
    }

    public User getUser() {
        return user;
    }

    public static class User {

        Profile profile;

        public Profile getProfile() {
            return profile;
        }
    }

    public static class Profile {

        String profile_picture_url;

        public String getProfile_picture_url() {
            return profile_picture_url;
        }
    }
}
