/*
 * Stand-in for com.belretia.sdk.login.magiclogin.MagicLoginResponse of the bundled payment SDK
 * (not served by any registry): the payment service's answer to a sign-in token request, read from
 * {"success": bool, "message": text}.
 */
package com.belretia.sdk.login.magiclogin;

import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import org.json.JSONObject;

public class MagicLoginResponse {
    private final boolean success;
    private final String message;

    private MagicLoginResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static MagicLoginResponse fromJSONObject(JSONObject response) {
        if (response == null) {
            return new MagicLoginResponse(false, "Empty reply");
        }
        return new MagicLoginResponse(response.optBoolean("success"), response.optString("message", "Login failed"));
    }

    public boolean isSuccess() {
        return success;
    }

    public CitrusError getError() {
        return new CitrusError(message, CitrusResponse.Status.FAILED);
    }
}
