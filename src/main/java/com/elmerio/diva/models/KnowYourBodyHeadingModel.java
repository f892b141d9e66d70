/*
 * Mutable holder for one heading, its description text and a list of image strings, filled through
 * setters. All three fields stay null until they are set.
 */
package com.elmerio.diva.models;

import java.util.List;

public class KnowYourBodyHeadingModel {

    String heading;
    String description;
    List<String> internalImages;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getInternalImages() {
        return internalImages;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list show through
     * getInternalImages.
     */
    public void setInternalImages(List<String> internalImages) {
        this.internalImages = internalImages;
    }
}
