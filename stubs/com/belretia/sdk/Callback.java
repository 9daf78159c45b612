/*
 * Stand-in for com.belretia.sdk.Callback of the bundled payment SDK (not served by any registry):
 * the two-way answer of every SDK call.
 */
package com.belretia.sdk;

import com.belretia.sdk.response.CitrusError;

public interface Callback<T> {
    void success(T t);

    void error(CitrusError error);
}
