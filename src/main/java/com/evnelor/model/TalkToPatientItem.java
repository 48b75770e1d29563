/*
 * One shape serves both a chat summary and a single message: sender id, sender name, message text
 * and date-time, all strings that start empty. The date-time is kept as given and is not parsed
 * here, so any formatting happens where it is shown.
 */
package com.evnelor.model;

/**
 * A chat as listed on the doctor's dashboard, or one message of a chat.
 */
public class TalkToPatientItem {

    private String senderId = "";
    private String senderName = "";
    private String message = "";
    private String datetime = "";

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
