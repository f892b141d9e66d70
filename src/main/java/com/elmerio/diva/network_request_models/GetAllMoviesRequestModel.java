/*
 * Declares no fields, so each instance is an empty request body.
 */
package com.elmerio.diva.network_request_models;

public class GetAllMoviesRequestModel {

}
