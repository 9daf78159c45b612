/*
 * Stand-in for com.belretia.sdk.login.fragments.PasswordLoginFragment of the bundled payment SDK
 * (not served by any registry): the password editor laid over the login dialog.
 */
package com.belretia.sdk.login.fragments;

public class PasswordLoginFragment extends LoginStep {
    private PasswordLoginListener listener = null;

    public static PasswordLoginFragment newInstance() {
        return new PasswordLoginFragment();
    }

    public void setListener(PasswordLoginListener listener) {
        this.listener = listener;
    }

    @Override
    String getPrompt() {
        return "Password";
    }

    public interface PasswordLoginListener {
        void onPasswordEntered(String password);

        void onLoginComplete(String username, String accessToken);
    }
}
