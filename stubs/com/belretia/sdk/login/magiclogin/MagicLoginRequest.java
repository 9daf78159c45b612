/*
 * Stand-in for com.belretia.sdk.login.magiclogin.MagicLoginRequest of the bundled payment SDK (not
 * served by any registry): the JSON body of a sign-in token request, for an account or for a
 * found user with the credential (password or OTP) the user typed.
 */
package com.belretia.sdk.login.magiclogin;

import android.content.Context;

import com.belretia.sdk.CitrusUser;
import com.belretia.sdk.login.CitrusAccount;
import com.belretia.sdk.login.PasswordType;

import org.json.JSONException;
import org.json.JSONObject;

public class MagicLoginRequest {
    private final JSONObject body = new JSONObject();

    public MagicLoginRequest(Context context, String signinId, String signinSecret, CitrusAccount account) {
        put("client_id", signinId);
        put("client_secret", signinSecret);
        put("email", account.getEmailId());
        put("mobile", account.getMobileNo());
        put("device", context.getPackageName());
    }

    public MagicLoginRequest(Context context, String signinId, String signinSecret, CitrusUser user, String credential,
                             PasswordType passwordType, String otpId, String requestedMobile) {
        put("client_id", signinId);
        put("client_secret", signinSecret);
        put("email", user == null ? null : user.getEmailId());
        put("mobile", requestedMobile != null ? requestedMobile : user == null ? null : user.getMobileNo());
        put("password", credential);
        put("password_type", passwordType == null ? null : passwordType.name());
        put("otp_id", otpId);
        put("device", context.getPackageName());
    }

    private void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBody() {
        return body.toString();
    }
}
