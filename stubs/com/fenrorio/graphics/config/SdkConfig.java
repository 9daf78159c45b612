/*
 * Stand-in for com.fenrorio.graphics.config.SdkConfig of the bundled payment SDK's image library
 * (not served by any registry): where the bank and card images are fetched from.
 */
package com.fenrorio.graphics.config;

public class SdkConfig {
    private final String imageBaseUrl;

    public SdkConfig(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }
}
