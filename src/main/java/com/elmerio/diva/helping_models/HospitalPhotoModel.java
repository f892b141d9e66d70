/*
 * Holds one picture URL string, readable through a getter, with no setter.
 */
package com.elmerio.diva.helping_models;

public class HospitalPhotoModel {

    String picture_url;

    public String getPicture_url() {
        return picture_url;
    }
}
