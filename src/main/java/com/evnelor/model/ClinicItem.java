/*
 * Holds one clinic's id, name, address and contact as plain strings. Every field starts as "", so
 * an unset value reads as empty, not null.
 */
package com.evnelor.model;

/**
 * A clinic where appointments can be booked.
 */
public class ClinicItem {

    private String clinicId = "";
    private String clinicName = "";
    private String clinicAddress = "";
    /**
     * The contact is free text, kept as the server supplies it without format checks.
     */
    private String clinicContact = "";

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    public String getClinicContact() {
        return clinicContact;
    }

    public void setClinicContact(String clinicContact) {
        this.clinicContact = clinicContact;
    }
}
