/*
 * Stand-in for com.belretia.sdk.network.request.RequestBodyType of the bundled payment SDK (not
 * served by any registry): the kind of a request body.
 */
package com.belretia.sdk.network.request;

public enum RequestBodyType {
    JSON
}
