package com.pellezo.power.model;

/**
 * Holds one photo as its encoded bytes (e.g. JPEG), which stay null until setImage is called.
 */
public class UploadImageModelByte {

    byte[] image;

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
