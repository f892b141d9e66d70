/*
 * Holds one content entry: a title, a header image string, twelve numbered heading and sub-heading
 * string pairs, and lists of image strings for sections 2 through 9 only. Values enter only
 * through the constructor and come back out through getters. There are no setters, so a row cannot
 * be changed through its public methods once built. The list fields keep the references passed in,
 * so a caller that later edits one of those lists changes what this row returns.
 */
package com.elmerio.diva.models;

import java.util.List;

public class KnowYourBodyExcelSheetRow {

    /**
     * Fields are package-private, so other classes in com.elmerio.diva.models can still reassign
     * them directly even without setters.
     */
    String contentTitle;
    String headerImage;
    String heading1;
    String subHeading1;
    String heading2;
    String subHeading2;
    /**
     * Each image list belongs to the section with the same number. Sections 1, 10, 11 and 12 have
     * no list, so they carry text only.
     */
    List<String> internalImageSH2;
    String heading3;
    String subHeading3;
    List<String> internalImageSH3;
    String heading4;
    String subHeading4;
    List<String> internalImageSH4;
    String heading5;
    String subHeading5;
    List<String> internalImageSH5;
    String heading6;
    String subHeading6;
    List<String> internalImageSH6;
    String heading7;
    String subHeading7;
    List<String> internalImageSH7;
    String heading8;
    String subHeading8;
    List<String> internalImageSH8;
    String heading9;
    String subHeading9;
    List<String> internalImageSH9;
    /**
     * Sections 10 to 12 end the numbered run with a heading and sub-heading each and no image
     * list.
     */
    String heading10;
    String subHeading10;
    String heading11;
    String subHeading11;
    String heading12;
    String subHeading12;

    /**
     * Takes all 34 values by position in section order: title, header image, then each section's
     * heading and sub-heading, plus its image list for sections 2 to 9. Neighbouring String
     * parameters share a type, so swapping two of them still compiles and quietly moves text into
     * the wrong section. Nothing is checked or copied, and nulls are stored as given.
     */
    public KnowYourBodyExcelSheetRow(String contentTitle, String headerImage, String heading1, String subHeading1,
            String heading2, String subHeading2, List<String> internalImageSH2, String heading3, String subHeading3,
            List<String> internalImageSH3, String heading4, String subHeading4,
            List<String> internalImageSH4, String heading5, String subHeading5,
            List<String> internalImageSH5, String heading6, String subHeading6,
            List<String> internalImageSH6, String heading7, String subHeading7,
            List<String> internalImageSH7, String heading8, String subHeading8,
            List<String> internalImageSH8, String heading9, String subHeading9,
            List<String> internalImageSH9, String heading10, String subHeading10, String heading11,
            String subHeading11, String heading12, String subHeading12) {
        this.contentTitle = contentTitle;
        this.headerImage = headerImage;
        this.heading1 = heading1;
        this.subHeading1 = subHeading1;
        this.heading2 = heading2;
        this.subHeading2 = subHeading2;
        // Each list is assigned by reference, not copied, so the row and the caller share the same
        // list object.
        this.internalImageSH2 = internalImageSH2;
        this.heading3 = heading3;
        this.subHeading3 = subHeading3;
        this.internalImageSH3 = internalImageSH3;
        this.heading4 = heading4;
        this.subHeading4 = subHeading4;
        this.internalImageSH4 = internalImageSH4;
        this.heading5 = heading5;
        this.subHeading5 = subHeading5;
        this.internalImageSH5 = internalImageSH5;
        this.heading6 = heading6;
        this.subHeading6 = subHeading6;
        this.internalImageSH6 = internalImageSH6;
        this.heading7 = heading7;
        this.subHeading7 = subHeading7;
        this.internalImageSH7 = internalImageSH7;
        this.heading8 = heading8;
        this.subHeading8 = subHeading8;
        this.internalImageSH8 = internalImageSH8;
        this.heading9 = heading9;
        this.subHeading9 = subHeading9;
        this.internalImageSH9 = internalImageSH9;
        this.heading10 = heading10;
        this.subHeading10 = subHeading10;
        this.heading11 = heading11;
        this.subHeading11 = subHeading11;
        this.heading12 = heading12;
        this.subHeading12 = subHeading12;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getHeading1() {
        return heading1;
    }

    public String getSubHeading1() {
        return subHeading1;
    }

    public String getHeading2() {
        return heading2;
    }

    public String getSubHeading2() {
        return subHeading2;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this row
     * and to whoever passed the list in.
     */
    public List<String> getInternalImageSH2() {
        return internalImageSH2;
    }

    public String getHeading3() {
        return heading3;
    }

    public String getSubHeading3() {
        return subHeading3;
    }

    public List<String> getInternalImageSH3() {
        return internalImageSH3;
    }

    public String getHeading4() {
        return heading4;
    }

    public String getSubHeading4() {
        return subHeading4;
    }

    public List<String> getInternalImageSH4() {
        return internalImageSH4;
    }

    public String getHeading5() {
        return heading5;
    }

    public String getSubHeading5() {
        return subHeading5;
    }

    public List<String> getInternalImageSH5() {
        return internalImageSH5;
    }

    public String getHeading6() {
        return heading6;
    }

    public String getSubHeading6() {
        return subHeading6;
    }

    public List<String> getInternalImageSH6() {
        return internalImageSH6;
    }

    public String getHeading7() {
        return heading7;
    }

    public String getSubHeading7() {
        return subHeading7;
    }

    public List<String> getInternalImageSH7() {
        return internalImageSH7;
    }

    public String getHeading8() {
        return heading8;
    }

    public String getSubHeading8() {
        return subHeading8;
    }

    public List<String> getInternalImageSH8() {
        return internalImageSH8;
    }

    public String getHeading9() {
        return heading9;
    }

    public String getSubHeading9() {
        return subHeading9;
    }

    public List<String> getInternalImageSH9() {
        return internalImageSH9;
    }

    public String getHeading10() {
        return heading10;
    }

    public String getSubHeading10() {
        return subHeading10;
    }

    public String getHeading11() {
        return heading11;
    }

    public String getSubHeading11() {
        return subHeading11;
    }

    public String getHeading12() {
        return heading12;
    }

    public String getSubHeading12() {
        return subHeading12;
    }
}
