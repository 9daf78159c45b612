/*
 * Stand-in for com.belretia.sdk.login.fragments.EmailLoginFragment of the bundled payment SDK (not
 * served by any registry): the login step that asks for the account's email id.
 */
package com.belretia.sdk.login.fragments;

import android.os.Bundle;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.login.AvailableLoginType;

public class EmailLoginFragment extends LoginStep {
    private EmailLoginListener listener = null;

    public static EmailLoginFragment newInstance(CitrusUser user, AvailableLoginType loginType) {
        EmailLoginFragment fragment = new EmailLoginFragment();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_CITRUS_USER", user);
        args.putString("INTENT_EXTRA_AVAILABLE_LOGIN_TYPE", loginType == null ? null : loginType.name());
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(EmailLoginListener listener) {
        this.listener = listener;
    }

    @Override
    String getPrompt() {
        CitrusUser user = getArguments() == null ? null : (CitrusUser) getArguments().getParcelable("INTENT_EXTRA_CITRUS_USER");
        return "Email id: " + (user == null ? "" : user.getEmailId());
    }

    public interface EmailLoginListener {
        void onUserLoaded(CitrusUser citrusUser, AvailableLoginType loginType);

        void onLoginTypeSelected(AvailableLoginType type);

        void onUserVerified();

        void onBackNavigated();
    }
}
