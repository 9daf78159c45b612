/*
 * Stand-in for com.belretia.sdk.login.AccessType of the bundled payment SDK (not served by any
 * registry): how much of the account a login may use.
 */
package com.belretia.sdk.login;

public enum AccessType {
    LIMITED
}
