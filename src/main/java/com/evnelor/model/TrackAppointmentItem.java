/*
 * Holds one tracked appointment as display-ready strings, filled in field by field through
 * setters, and can travel between Android components as a Parcelable. writeToParcel writes all
 * eleven fields, and readFromParcel reads them back in the same sequence. The Parcel constructor
 * and CREATOR both use that reader to rebuild an instance.
 */
package com.evnelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackAppointmentItem implements Parcelable {

    private String patient;
    /**
     * Stored as a word, not a number. The fragment that builds items sets it to Pending, Approved
     * or Rejected.
     */
    private String status;
    /**
     * Date and time together in one string, kept separate from the time field below.
     */
    private String datetime;
    private String patientId;
    private String reason;
    private String health_issue;
    private String appointment_id;
    private String appointmentPurpose;
    private String time;
    private String doctor_name;
    private String clinic_address;

    /**
     * A fresh item has empty strings in place of null for each field assigned here.
     */
    public TrackAppointmentItem() {
        time = "";
        patient = "";
        status = "";
        datetime = "";
        patientId = "";
        reason = "";
        health_issue = "";
        appointment_id = "";
        doctor_name = "";
        clinic_address = "";
    }

    /**
     * Public so CREATOR can call it. It expects a Parcel positioned at data that writeToParcel
     * wrote.
     */
    public TrackAppointmentItem(Parcel in) {
        readFromParcel(in);
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getAppointment_id() {
        return appointment_id;
    }

    public void setAppointment_id(String appointment_id) {
        this.appointment_id = appointment_id;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReason() {
        return reason;
    }

    public String getHealth_issue() {
        return health_issue;
    }

    public void setHealth_issue(String health_issue) {
        this.health_issue = health_issue;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAppointmentPurpose() {
        return appointmentPurpose;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getClinic_address() {
        return clinic_address;
    }

    public void setClinic_address(String clinic_address) {
        this.clinic_address = clinic_address;
    }

    public void setAppointmentPurpose(String appointmentPurpose) {
        this.appointmentPurpose = appointmentPurpose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Here datetime comes before status, unlike the field declarations. readFromParcel must
        // follow this same order, and any new field added here must go in at the same position
        // there.
        parcel.writeString(patient);
        parcel.writeString(datetime);
        parcel.writeString(status);
        parcel.writeString(patientId);
        parcel.writeString(reason);
        parcel.writeString(health_issue);
        parcel.writeString(appointment_id);
        parcel.writeString(appointmentPurpose);
        parcel.writeString(time);
        parcel.writeString(doctor_name);
        parcel.writeString(clinic_address);
    }

    /**
     * Android finds this field by name to rebuild items from a Parcel. newArray returns an array
     * of the requested length with every slot null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public TrackAppointmentItem createFromParcel(Parcel in) {
            return new TrackAppointmentItem(in);
        }

        @Override
        public TrackAppointmentItem[] newArray(int i) {
            return new TrackAppointmentItem[i];
        }
    };

    private void readFromParcel(Parcel in) {
        this.patient = in.readString();
        this.datetime = in.readString();
        this.status = in.readString();
        this.patientId = in.readString();
        this.reason = in.readString();
        this.health_issue = in.readString();
        this.appointment_id = in.readString();
        this.appointmentPurpose = in.readString();
        this.time = in.readString();
        this.doctor_name = in.readString();
        this.clinic_address = in.readString();
    }
}
