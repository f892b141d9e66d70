/*
 * Holds one hospital's details: id, name, contact data, address parts, a description, a picture
 * URL and a rating. Only rating has a setter, so code outside this package can change nothing
 * else.
 */
package com.elmerio.diva.helping_models;

public class HospitalResponseModel {

    int id;
    String name;
    String address;
    String state;
    /**
     * A primitive double, so an unset rating reads as 0.0.
     */
    double rating;
    String description;
    String profilePictureUrl;
    /**
     * Boxed Double, so a missing coordinate can stay null instead of reading as 0.0, which is a
     * real position. Unboxing a null value throws NullPointerException.
     */
    Double latitude;
    Double longitude;
    String number;
    String email;
    String website;
    String country;
    String location;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getDescription() {
        return description;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getCountry() {
        return country;
    }

    public String getLocation() {
        return location;
    }
}
