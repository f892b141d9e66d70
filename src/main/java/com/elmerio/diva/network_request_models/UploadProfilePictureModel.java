/*
 * Holds a ProfilePictureUploadModel in user and has no accessors at all.
 */
package com.elmerio.diva.network_request_models;

import com.elmerio.diva.helping_models.ProfilePictureUploadModel;

public class UploadProfilePictureModel {

    ProfilePictureUploadModel user;

}
