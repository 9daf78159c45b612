/*
 * Stand-in for com.belretia.sdk.GrantType of the bundled payment SDK (not served by any registry):
 * the OAuth grant types; its name() is sent as grant_type.
 */
package com.belretia.sdk;

public enum GrantType {
    implicit
}
