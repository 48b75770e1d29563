/*
 * Holds one lab test report as four text fields: test name, lab name, date and image URL. Each
 * starts as an empty string, so an unset field reads as blank rather than null, and the date is
 * kept as text without parsing.
 */
package com.evnelor.model;

/**
 * A patient's lab test report.
 */
public class ItemTests {

    private String testName = "";
    private String labName = "";
    private String date = "";
    private String imageUrl = "";

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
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
