/*
 * Stand-in for com.belretia.sdk.login.CitrusLoginApi of the bundled payment SDK (not served by any
 * registry): a login request (mobile, email, access type, environment) built with its Builder,
 * and the listener that CitrusClient.doLogin answers.
 */
package com.belretia.sdk.login;

import android.app.Activity;

import com.belretia.sdk.Environment;
import com.belretia.sdk.response.CitrusError;

public class CitrusLoginApi {
    private final String mobile;
    private final String email;
    private final AccessType accessType;
    private final Environment environment;
    private CitrusLoginApiListener listener = null;

    private CitrusLoginApi(Builder builder) {
        mobile = builder.mobile;
        email = builder.email;
        accessType = builder.accessType;
        environment = builder.environment;
    }

    public void setListener(CitrusLoginApiListener listener) {
        this.listener = listener;
    }

    public CitrusLoginApiListener getListener() {
        return listener;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public interface CitrusLoginApiListener {
        void onLoginSuccess();

        void onError(CitrusError error);

        void onLoginCancelled();
    }

    public static class Builder {
        private String mobile;
        private String email;
        private AccessType accessType = AccessType.LIMITED;
        private Environment environment = Environment.SANDBOX;

        /** The activity is the screen the login runs for; the stand-in shows nothing on it. */
        public Builder(Activity activity) {
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder accessType(AccessType accessType) {
            this.accessType = accessType;
            return this;
        }

        public Builder environment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CitrusLoginApi build() {
            return new CitrusLoginApi(this);
        }
    }
}
