/*
 * Response holding RelatedVenderResponseModel entries in the field vendors, which the accessors
 * getVenders and setVenders read and write.
 */
package com.elmerio.diva.network_response_models;

import com.elmerio.diva.helping_models.RelatedVenderResponseModel;

import java.util.List;

public class GetRelatedVendersListResponseModel {


    List<RelatedVenderResponseModel> vendors;

    public List<RelatedVenderResponseModel> getVenders() {
        return vendors;
    }

    public void setVenders(List<RelatedVenderResponseModel> venders) {
        this.vendors = venders;
    }

}
