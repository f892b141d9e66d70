package com.elmerio.diva.helping_models;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class RequestHistoryTaskModel {

}
