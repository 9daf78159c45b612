/*
 * Stand-in for com.belretia.sdk.login.FindUserResponse of the bundled payment SDK (not served by
 * any registry): the payment service's answer to FindUserRequest, read from
 * {"success": bool, "message": text, "requested_mobile": text, "user": {"email": .., "mobile": ..}}.
 */
package com.belretia.sdk.login;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import org.json.JSONObject;

class FindUserResponse {
    private final boolean success;
    private final String message;
    private final CitrusUser citrusUser;
    private final String requestedMobile;

    private FindUserResponse(boolean success, String message, CitrusUser citrusUser, String requestedMobile) {
        this.success = success;
        this.message = message;
        this.citrusUser = citrusUser;
        this.requestedMobile = requestedMobile;
    }

    static FindUserResponse fromJSONObject(JSONObject response) {
        if (response == null) {
            return new FindUserResponse(false, "Empty reply", null, null);
        }
        JSONObject user = response.optJSONObject("user");
        CitrusUser citrusUser = user == null ? null : new CitrusUser(user.optString("email"), user.optString("mobile"));
        return new FindUserResponse(response.optBoolean("success"), response.optString("message", "User not found"),
                citrusUser, response.optString("requested_mobile", null));
    }

    boolean isSuccess() {
        return success;
    }

    CitrusError getError() {
        return new CitrusError(message, CitrusResponse.Status.FAILED);
    }

    CitrusUser getCitrusUser() {
        return citrusUser;
    }

    String getRequestedMobile() {
        return requestedMobile;
    }
}
