/*
 * Holds a saved hospital's fields under the same names HospitalResponseModel uses, except that the
 * hospital's id is in hospitalId. UserSavedHospitalsFragment's Gson conversion depends on those
 * names matching.
 */
package com.elmerio.diva.helping_models;

public class SavedHospitalsResponseModel {

    int hospitalId;
    String profilePictureUrl;
    String name;
    String description;
    String number;
    String email;
    String address;
    String state;
    String country;
    String website;
    String location;
    Double latitude;
    Double longitude;
    double rating;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }
}
