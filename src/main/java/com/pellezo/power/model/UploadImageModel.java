/*
 * Holds a single image string with a plain getter and setter.
 */
package com.pellezo.power.model;

public class UploadImageModel {

    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
