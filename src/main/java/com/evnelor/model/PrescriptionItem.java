package com.evnelor.model;

/**
 * A patient's prescription: the doctor who wrote it, its date and its image.
 */
public class PrescriptionItem {

    private String doctorName = "";
    private String date = "";
    private String imageUrl = "";

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
