/*
 * Pairs a state name with a local government area string. Both are set once in the constructor,
 * and no setters exist.
 */
package com.elmerio.diva.models;

public class LocalAreaExcelSheetRow {

    String state;
    String localGovernmentArea;

    public LocalAreaExcelSheetRow(String state, String localGovernmentArea) {
        this.state = state;
        this.localGovernmentArea = localGovernmentArea;
    }

    public String getState() {
        return state;
    }

    public String getLocalGovernmentArea() {
        return localGovernmentArea;
    }
}
