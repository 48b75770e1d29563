/*
 * Holds one doctor's profile fields for the about-doctors list as plain strings. Each field starts
 * as an empty string, so a getter returns "" rather than null unless a setter was passed null. The
 * type carries no rules or validation of its own.
 */
package com.evnelor.model;

/**
 * A doctor as shown in the about-doctors list.
 */
public class AboutDoctorItem {

    /**
     * The identifier is kept as a string, as the server sends it, and is not parsed.
     */
    private String doctorId = "";
    private String name = "";
    private String speciality = "";
    private String description = "";
    private String email = "";
    private String mobile = "";
    /**
     * This is a URL string for loading the doctor's photo; it stays empty until set.
     */
    private String imageUrl = "";

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
