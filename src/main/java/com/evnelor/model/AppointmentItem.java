package com.evnelor.model;

/**
 * A booked slot of a doctor: date as yyyy-MM-dd and time as HH:mm:ss.
 */
public class AppointmentItem {

    private String appointment_date = "";
    private String appointment_time = "";

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }
}
