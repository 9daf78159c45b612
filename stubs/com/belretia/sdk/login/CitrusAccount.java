/*
 * Stand-in for com.belretia.sdk.login.CitrusAccount of the bundled payment SDK (not served by any
 * registry): the email id and mobile number an app logs in with.
 */
package com.belretia.sdk.login;

public class CitrusAccount {
    private final String emailId;
    private final String mobileNo;

    public CitrusAccount(String emailId, String mobileNo) {
        this.emailId = emailId;
        this.mobileNo = mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}
