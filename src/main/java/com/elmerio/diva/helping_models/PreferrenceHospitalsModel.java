/*
 * Groups two nested data types: Response, which wraps a list of entries, and
 * PreferrenceHospitalModel, which pairs a service name with a full HospitalResponseModel. The
 * outer class has no members of its own.
 */
package com.elmerio.diva.helping_models;

import java.util.List;

public class PreferrenceHospitalsModel {

    public static class Response {

        /**
         * The setter stores the caller's list and the getter returns that same object, so a change
         * to the list shows in both places.
         */
        List<PreferrenceHospitalModel> preferrenceHospitals;

        public List<PreferrenceHospitalModel> getPreferrenceHospitals() {
            return preferrenceHospitals;
        }

        public void setPreferrenceHospitals(List<PreferrenceHospitalModel> preferrenceHospitals) {
            this.preferrenceHospitals = preferrenceHospitals;
        }
    }

    public static class PreferrenceHospitalModel {

        /**
         * Both fields stay null until their setters run.
         */
        String serviceName;
        HospitalResponseModel hospitalResponseModel;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public HospitalResponseModel getHospitalResponseModel() {
            return hospitalResponseModel;
        }

        public void setHospitalResponseModel(HospitalResponseModel hospitalResponseModel) {
            this.hospitalResponseModel = hospitalResponseModel;
        }
    }
}
