/*
 * Pairs a contact number with a password, two strings with a getter and setter each. Nothing here
 * checks or changes their contents.
 */
package com.elmerio.diva.helping_models;

public class LoginRequestUserModel {

    String contact_no;
    String password;

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
