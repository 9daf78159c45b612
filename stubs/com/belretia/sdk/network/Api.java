/*
 * Stand-in for com.belretia.sdk.network.Api of the bundled payment SDK (not served by any
 * registry): the payment service's endpoints that the login client calls, as paths under the
 * environment's base URL.
 */
package com.belretia.sdk.network;

public enum Api {
    GET_SIGNUP_TOKEN("oauth/token"),
    UM_SIGNIN_GETTOKEN("oauth/token/signin"),
    UM_UPDATE_MOBILE("service/um/profile/mobile"),
    UM_RESEND_MOBILE_VERIFICATION_CODE("service/um/mobileVerification/resend"),
    UM_SEND_ONE_TIME_PASSWORD("service/um/otp/send"),
    UM_VERIFY_MOBILE("service/um/mobileVerification/verify");

    private final String path;

    Api(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
