/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.elmerio.diva.network_request_models;

public class GetPeriodDayRequestModel {

}
