/*
 * Stand-in for com.belretia.sdk.login.fragments.LoginStep of the bundled payment SDK (not served
 * by any registry): one step of the login dialog. The payment service is not to be had here, so a
 * step only shows what it would ask for, and the last error it was given.
 */
package com.belretia.sdk.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belretia.sdk.login.PasswordType;
import com.belretia.sdk.response.CitrusError;

public abstract class LoginStep extends Fragment {
    private TextView messageView = null;

    /** What the step asks the user for. */
    abstract String getPrompt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageView = new TextView(inflater.getContext());
        messageView.setText(getPrompt());
        return messageView;
    }

    /** Back within the step: the error goes, the prompt shows again. */
    public void handleBack() {
        onStepActivated();
    }

    public void showError(PasswordType type, CitrusError error) {
        if (messageView != null) {
            messageView.setText(error.getMessage());
        }
    }

    public void onStepActivated() {
        if (messageView != null) {
            messageView.setText(getPrompt());
        }
    }
}
