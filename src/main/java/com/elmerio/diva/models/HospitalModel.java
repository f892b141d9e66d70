/*
 * Holds a name, a department and an address as strings. Each can be set, but no getter reads them
 * back.
 */
package com.elmerio.diva.models;

public class HospitalModel {

    String name;
    String department;
    String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
