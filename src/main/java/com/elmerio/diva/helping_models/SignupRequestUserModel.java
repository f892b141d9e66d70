/*
 * Carries the sign-up form as thirteen string fields. Each field has a setter and none has a
 * getter, so the values can only be read by reflection or by code in this package.
 */
package com.elmerio.diva.helping_models;

public class SignupRequestUserModel {

    String fullname;
    String email;
    String number;
    String gender;
    String ageRange;
    String state;
    String local_government_area;
    String educational_status;
    String martial_status;
    String app_download_source;
    /**
     * date is plain text, and this class imposes no format on it.
     */
    String date;
    String password;
    /**
     * Like every field here, it stays null until its setter runs.
     */
    String app_name;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLocal_government_area(String local_government_area) {
        this.local_government_area = local_government_area;
    }

    public void setEducational_status(String educational_status) {
        this.educational_status = educational_status;
    }

    public void setMartial_status(String martial_status) {
        this.martial_status = martial_status;
    }

    public void setApp_download_source(String app_download_source) {
        this.app_download_source = app_download_source;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
