/*
 * Stand-in for com.belretia.sdk.login.fragments.MobileLoginFragment of the bundled payment SDK (not
 * served by any registry): the login step that shows the account's mobile number and lets the
 * user give another one.
 */
package com.belretia.sdk.login.fragments;

import android.os.Bundle;

public class MobileLoginFragment extends LoginStep {
    private MobileLoginListener listener = null;

    public static MobileLoginFragment newInstance(String mobileNo) {
        MobileLoginFragment fragment = new MobileLoginFragment();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_MOBILE_NO", mobileNo);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MobileLoginListener listener) {
        this.listener = listener;
    }

    @Override
    String getPrompt() {
        return "Mobile number: " + (getArguments() == null ? "" : getArguments().getString("INTENT_EXTRA_MOBILE_NO", ""));
    }

    public interface MobileLoginListener {
        void onMobileUpdateRequested(String providedNumber);

        void onBackNavigated();
    }
}
