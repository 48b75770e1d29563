package com.evnelor.model;

/**
 * A knowledge centre post. Type "0" is text, "1" an image, "2" a video; imageUrl holds the image
 * URL for type "1" and the video id for type "2".
 */
public class KnowledgeItem {

    private String type = "";
    private String title = "";
    private String imageUrl = "";
    private String date = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
