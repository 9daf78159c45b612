/*
 * Stand-in for com.belretia.sdk.login.FindUserRequest of the bundled payment SDK (not served by
 * any registry): the JSON body that asks the payment service for the account of an identity
 * (mobile number or email id).
 */
package com.belretia.sdk.login;

import org.json.JSONException;
import org.json.JSONObject;

class FindUserRequest {
    private final JSONObject body = new JSONObject();

    FindUserRequest(String signinId, String signinSecret, String identity, String tokenType,
                    AccessType accessType, String merchantKey) {
        try {
            body.put("client_id", signinId);
            body.put("client_secret", signinSecret);
            body.put("identity", identity);
            body.put("token_type", tokenType);
            body.put("access_type", accessType == null ? null : accessType.name());
            body.put("merchant_key", merchantKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String getBody() {
        return body.toString();
    }
}
