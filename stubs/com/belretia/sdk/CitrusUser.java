/*
 * Stand-in for com.belretia.sdk.CitrusUser of the bundled payment SDK (not served by any
 * registry): the account holder of the payment service, an email id and a mobile number, passed
 * between login steps in a Bundle.
 */
package com.belretia.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class CitrusUser implements Parcelable {
    private final String emailId;
    private final String mobileNo;

    public CitrusUser(String emailId, String mobileNo) {
        this.emailId = emailId;
        this.mobileNo = mobileNo;
    }

    protected CitrusUser(Parcel in) {
        emailId = in.readString();
        mobileNo = in.readString();
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(emailId);
        dest.writeString(mobileNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CitrusUser> CREATOR = new Creator<CitrusUser>() {
        @Override
        public CitrusUser createFromParcel(Parcel in) {
            return new CitrusUser(in);
        }

        @Override
        public CitrusUser[] newArray(int size) {
            return new CitrusUser[size];
        }
    };
}
