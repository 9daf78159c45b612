/*
 * An IOException subtype whose getMessage always returns a fixed no-internet text.
 */
package com.pellezo.power.retrofit;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
