/*
 * Stand-in for com.belretia.sdk.classes.CitrusConfig of the bundled payment SDK (not served by any
 * registry): the SDK's screen colours. Nothing here sets them, so both stay null and the login
 * dialog leaves the host's bars as they are.
 */
package com.belretia.sdk.classes;

public class CitrusConfig {
    private static final CitrusConfig instance = new CitrusConfig();

    private String colorPrimary = null;
    private String colorPrimaryDark = null;

    public static CitrusConfig getInstance() {
        return instance;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public String getColorPrimaryDark() {
        return colorPrimaryDark;
    }
}
