/*
 * Holds the signed-in user's record as the rest of the app reads it: profile strings, two
 * verification flags, and the lists of saved hospitals and reviews. Fragments get it from
 * AppManager.getCurrentUserFromPreferences and read its getters directly, and
 * UserSavedHospitalsFragment and UserReviewsFragment use the two lists. Every field has a getter
 * and every field except id has a setter.
 */
package com.elmerio.diva.helping_models;

import java.util.List;

public class SignupResponseUserModel {

    /**
     * There are two separate ids. userId can be set by callers, but id has no setter, so only
     * reflection or code in this package can change it.
     */
    int userId;
    int id;
    String fullname;
    String gender;
    String ageRange;
    String state;
    String local_government_area;
    String educational_status;
    String martial_status;
    String app_download_source;
    /**
     * UserProfileFragment passes this value straight to Glide, which shows a placeholder avatar
     * while loading.
     */
    String profile_picture_url;
    String password;
    String email;
    String number;
    /**
     * Primitive booleans default to false, so a record without these values reads as unverified.
     */
    boolean numberVerified;
    boolean emailVerified;
    /**
     * Both lists are stored and returned by reference and stay null until set.
     * UserSavedHospitalsFragment checks savedHospitals for null before iterating over it.
     */
    List<SavedHospitalsResponseModel> savedHospitals;
    List<ReviewResponseModel> reviews;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLocal_government_area() {
        return local_government_area;
    }

    public void setLocal_government_area(String local_government_area) {
        this.local_government_area = local_government_area;
    }

    public String getEducational_status() {
        return educational_status;
    }

    public void setEducational_status(String educational_status) {
        this.educational_status = educational_status;
    }

    public String getMartial_status() {
        return martial_status;
    }

    public void setMartial_status(String martial_status) {
        this.martial_status = martial_status;
    }

    public String getApp_download_source() {
        return app_download_source;
    }

    public void setApp_download_source(String app_download_source) {
        this.app_download_source = app_download_source;
    }

    public String getProfile_picture_url() {
        return profile_picture_url;
    }

    public void setProfile_picture_url(String profile_picture_url) {
        this.profile_picture_url = profile_picture_url;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isNumberVerified() {
        return numberVerified;
    }

    public void setNumberVerified(boolean numberVerified) {
        this.numberVerified = numberVerified;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public List<SavedHospitalsResponseModel> getSavedHospitals() {
        return savedHospitals;
    }

    public void setSavedHospitals(List<SavedHospitalsResponseModel> savedHospitals) {
        this.savedHospitals = savedHospitals;
    }

    public List<ReviewResponseModel> getReviews() {
        return reviews;
    }

    public void setReviews(List<ReviewResponseModel> reviews) {
        this.reviews = reviews;
    }
}
