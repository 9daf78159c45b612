/*
 * Stand-in for com.belretia.sdk.login.PasswordType of the bundled payment SDK (not served by any
 * registry): what the user typed to log in, the account password or a mobile OTP.
 */
package com.belretia.sdk.login;

public enum PasswordType {
    PASSWORD, MOTP
}
