/*
 * Declares no fields, so each instance carries no response data.
 */
package com.elmerio.diva.network_response_models;

public class UploadPictureResponseModel {

}
