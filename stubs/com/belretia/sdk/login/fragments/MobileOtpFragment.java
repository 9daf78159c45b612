/*
 * Stand-in for com.belretia.sdk.login.fragments.MobileOtpFragment of the bundled payment SDK (not
 * served by any registry): the login step that asks for the OTP sent to the user's mobile.
 */
package com.belretia.sdk.login.fragments;

import android.os.Bundle;

import com.belretia.sdk.Callback;
import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.classes.SendOTPResponse;
import com.belretia.sdk.login.AvailableLoginType;

public class MobileOtpFragment extends LoginStep {
    private MobileOtpListener listener = null;

    public static MobileOtpFragment newInstance(CitrusUser user, AvailableLoginType loginType, boolean setNumber) {
        MobileOtpFragment fragment = new MobileOtpFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_CITRUS_USER", user);
        args.putString("INTENT_EXTRA_AVAILABLE_LOGIN_TYPE", loginType == null ? null : loginType.name());
        args.putBoolean("INTENT_EXTRA_SET_NUMBER", setNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MobileOtpListener listener) {
        this.listener = listener;
    }

    @Override
    String getPrompt() {
        CitrusUser user = getArguments() == null ? null : (CitrusUser) getArguments().getParcelable("INTENT_EXTRA_CITRUS_USER");
        return "OTP sent to " + (user == null ? "" : user.getMobileNo());
    }

    public interface MobileOtpListener {
        void onMotpEntered(String otp);

        void onOtpResend(String identityString);

        void onSendOtpRequested(CitrusUser user, Callback<SendOTPResponse> callback);

        void onLoginComplete(String username, String accessToken);

        void onBackNavigated();
    }
}
