/*
 * Holds one notification as its message text, an image URL and a date-time, all kept as unparsed
 * strings that start empty and are read and written through plain getters and setters.
 */
package com.evnelor.model;

/**
 * A message the clinic sent to the patient, with an optional image.
 */
public class NotificationItem {

    private String message = "";
    private String imageUrl = "";
    private String datetime = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
