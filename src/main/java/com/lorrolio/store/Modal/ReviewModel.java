/*
 * Plain String holder for one review: name, comment, rating, date and image are stored exactly as
 * set, with no parsing or checks.
 */
package com.lorrolio.store.Modal;

/**
 * One review of a product, every field as the server sends it.
 */
public class ReviewModel {
    /**
     * Each field stays null until its setter runs.
     */
    private String name, comment, ratting, date, image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRatting(String ratting) {
        this.ratting = ratting;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
