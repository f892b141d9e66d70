/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.elmerio.diva.network_response_models;

public class GetDivaPeriodRecordsResponseModel {

}
