/*
 * Stand-in for com.belretia.sdk.login.AvailableLoginType of the bundled payment SDK (not served by
 * any registry): the ways an account may log in, which choose the steps of the login dialog.
 */
package com.belretia.sdk.login;

public enum AvailableLoginType {
    LOGIN_WITH_PASSWORD, LOGIN_WITH_MOTP, LOGIN_WITH_MOTP_OR_PASSWORD, LOGIN_WITH_EOTP_OR_PASSWORD
}
