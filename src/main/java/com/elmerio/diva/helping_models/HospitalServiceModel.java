/*
 * Holds one service name string, readable through a getter, with no setter.
 */
package com.elmerio.diva.helping_models;

public class HospitalServiceModel {

    String service_name;

    public String getService_name() {
        return service_name;
    }
}
