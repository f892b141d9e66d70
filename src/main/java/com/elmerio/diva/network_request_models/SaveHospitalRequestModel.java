/*
 * Write-only request holder describing one hospital for a given user: ids, contact details,
 * address parts, a location string, coordinates, a rating and two timestamp strings. It has
 * setters only, with no validation.
 */
package com.elmerio.diva.network_request_models;

public class SaveHospitalRequestModel {

    /**
     * Both ids default to 0 when their setters are never called.
     */
    int userId;
    int hospitalId;
    String email;
    String name;
    String description;
    String number;
    String profilePictureUrl;
    String address;
    String state;
    String country;
    String website;
    String location;
    /**
     * Latitude and longitude are boxed Doubles, so null can mean absent.
     */
    Double latitude;
    Double longitude;
    /**
     * The rating is a primitive double, so an unset rating reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    double rating;
    /**
     * Both timestamps are free-form Strings, and no format is enforced here.
     */
    String createdAt;
    String updatedAt;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
