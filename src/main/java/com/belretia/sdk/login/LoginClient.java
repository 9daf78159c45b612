/*
 * Wraps the SDK's user-management login calls on top of BaseClient, with one shared instance per
 * process until destroy() clears it. Most calls here run a two-step chain. First, fetchSignupToken
 * obtains a signup AccessToken with the implicit grant. Its success handler then builds the real
 * request, often through buildTokenRequest, authorized with that token. Replies come back through
 * the executor to anonymous Callbacks, which turn JSON into typed responses and hand them on via
 * sendResponse or sendError. updateMobile and verifyMobile instead use a caller-supplied user
 * token, and sendOneTimePassword sends no token at all.
 */
package com.belretia.sdk.login;

import android.content.Context;

import com.belretia.sdk.Callback;
import com.belretia.sdk.Environment;
import com.belretia.sdk.GrantType;
import com.belretia.sdk.preferences.SdkPreferences;
import com.belretia.sdk.classes.AccessToken;
import com.belretia.sdk.classes.CitrusUMResponse;
import com.belretia.sdk.classes.SendOTPResponse;
import com.belretia.sdk.classes.UpdateMobileResponse;
import com.belretia.sdk.classes.VerifyMobileResponse;
import com.belretia.sdk.login.magiclogin.MagicLoginRequest;
import com.belretia.sdk.login.magiclogin.MagicLoginResponse;
import com.belretia.sdk.network.Api;
import com.belretia.sdk.network.BaseClient;
import com.belretia.sdk.network.request.ApiRequest;
import com.belretia.sdk.network.request.RequestBody;
import com.belretia.sdk.network.request.RequestBodyType;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginClient extends BaseClient {
  /**
   * Set once in the constructor from the process-wide SdkPreferences and read only for the
   * User-Agent header in buildTokenRequest.
   */
  private SdkPreferences preferences = null;

  /**
   * Shared client returned by getInstance; destroy resets it to null so the next getInstance call
   * builds a fresh one.
   */
  private static LoginClient instance = null;

  protected LoginClient(Context context, Environment environment) {
    super(context, environment);

    preferences = SdkPreferences.getInstance(context);
  }

  /**
   * Double-checked creation: the outer check skips locking once the client exists, and the inner
   * check stops two threads that both saw null from each building a client. The context and
   * environment of the first call fix the client; later arguments are ignored until destroy()
   * runs.
   */
  public static LoginClient getInstance(Context context, Environment environment) {
    if(instance == null) {
      synchronized (LoginClient.class) {
        if(instance == null) {
          instance = new LoginClient(context, environment);
        }
      }
    }

    return instance;
  }

  /**
   * Builds the sign-in token request shared by the magic-login and find-user flows. The JSON body
   * is sent as given, the signup token authorizes it, and the User-Agent header comes from
   * preferences. signupToken must be non-null because its header value is read directly.
   */
  private ApiRequest buildTokenRequest(AccessToken signupToken, String body) {
    Map<String, String> headers = new HashMap<>();

    headers.put("User-Agent", preferences.getUserAgent());

    return new ApiRequest.Builder(Api.UM_SIGNIN_GETTOKEN)
            .requestBody(new RequestBody(RequestBodyType.JSON, body))
            .authorizationToken(signupToken.getHeaderAccessToken())
            .headers(headers)
            .build();
  }

  /**
   * Runs only when validate() returns true; otherwise no request is made and the callback is never
   * called. The signup id and secret go out as plain params with grant_type set to the name of
   * GrantType.implicit. A null token on success is turned into a FAILED CitrusError, so callers'
   * success handlers always get a non-null token.
   */
  private void fetchSignupToken(final Callback<AccessToken> callback) {
    if(validate()) {
      Map<String, String> params = new HashMap<>();

      params.put("client_id", tokenUtils.getSignupId());
      params.put("client_secret", tokenUtils.getSignupSecret());
      params.put("grant_type", GrantType.implicit.name());

      ApiRequest request = new ApiRequest.Builder(Api.GET_SIGNUP_TOKEN)
              .params(params)
              .build();

      executor.executeCustomObjectApi(this, request, new Callback<AccessToken>() {
        @Override
        public void success(AccessToken accessToken) {
          onTokenReceived(accessToken);
        }

        @Override
        public void error(CitrusError error) {
          sendError(callback, error);
        }

        public void onTokenReceived(AccessToken token) {
          if (token != null) {
            sendResponse(callback, token);
          } else {
            sendError(callback, new CitrusError("ERROR: Unable to fetch Sign up token.", CitrusResponse.Status.FAILED));
          }
        }
      });
    }
  }

  /**
   * Sends {"mobile": mobileNumber} to the update-mobile endpoint, authorized by the caller's user
   * token rather than a signup token. If building the JSON throws, only the stack trace is printed
   * and the callback is not invoked.
   */
  public void updateMobile(AccessToken accessToken, String mobileNumber, Callback<UpdateMobileResponse> callback) {
    JSONObject requestJson = new JSONObject();

    try {
      requestJson.put("mobile", mobileNumber);

      RequestBody requestBody = new RequestBody(RequestBodyType.JSON, requestJson.toString());

      ApiRequest request = new ApiRequest.Builder(Api.UM_UPDATE_MOBILE)
              .authorizationToken(accessToken.getHeaderAccessToken())
              .requestBody(requestBody)
              .build();

      executor.executeCustomObjectApi(this, request, callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Synchronized on the client, so two threads cannot start this method at the same moment. After
   * the signup token arrives, a MagicLoginRequest body is built from the sign-in id, the secret
   * and the account, then posted through buildTokenRequest.
   */
  synchronized void requestMagicLogin(final CitrusAccount citrusAccount, final Callback<MagicLoginResponse> callback) {
    if(validate()) {
      fetchSignupToken(new Callback<AccessToken>() {
        @Override
        public void success(AccessToken accessToken) {
          onTokenReceived(accessToken);
        }

        @Override
        public void error(CitrusError error) {
          sendError(callback, error);
        }

        public void onTokenReceived(AccessToken token) {
          MagicLoginRequest magicLoginRequest = new MagicLoginRequest(mContext, tokenUtils.getSigninId(), tokenUtils.getSigninSecret(),
                  citrusAccount);

          ApiRequest request = buildTokenRequest(token, magicLoginRequest.getBody());

          executor.executeCustomJsonApi(LoginClient.this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
              onResponseReceived(jsonObject);
            }

            @Override
            public void error(CitrusError error) {
              sendError(callback, error);
            }

            public void onResponseReceived(JSONObject response) {
              // A reply that parses but reports failure goes to error with the response's own
              // CitrusError. As a result, success only ever sees a MagicLoginResponse whose
              // isSuccess() is true.
              MagicLoginResponse magicLoginResponse = MagicLoginResponse.fromJSONObject(response);

              if (magicLoginResponse.isSuccess()) {
                sendResponse(callback, magicLoginResponse);
              } else {
                sendError(callback, magicLoginResponse.getError());
              }
            }
          });
        }
      });
    }
  }

  /**
   * Same chain and success check as requestMagicLogin. Here the MagicLoginRequest is built from an
   * earlier FindUserResponse, taking its user and requested mobile, plus the credential, its
   * PasswordType and the otpId.
   */
  synchronized void requestMagicLoginWithCredentials(final FindUserResponse response, final String credential, final PasswordType passwordType, final String otpId,
                                                     final Callback<MagicLoginResponse> callback) {
    if(validate()) {
      fetchSignupToken(new Callback<AccessToken>() {
        @Override
        public void success(AccessToken accessToken) {
          onTokenReceived(accessToken);
        }

        @Override
        public void error(CitrusError error) {
          sendError(callback, error);
        }

        public void onTokenReceived(AccessToken token) {
          MagicLoginRequest magicLoginRequest = new MagicLoginRequest(mContext, tokenUtils.getSigninId(), tokenUtils.getSigninSecret(), response.getCitrusUser(),
                                                                      credential, passwordType, otpId, response.getRequestedMobile());

          ApiRequest request = buildTokenRequest(token, magicLoginRequest.getBody());

          executor.executeCustomJsonApi(LoginClient.this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
              onResponseReceived(jsonObject);
            }

            @Override
            public void error(CitrusError error) {
              sendError(callback, error);
            }

            public void onResponseReceived(JSONObject response) {
              MagicLoginResponse magicLoginResponse = MagicLoginResponse.fromJSONObject(response);

              if (magicLoginResponse.isSuccess()) {
                sendResponse(callback, magicLoginResponse);
              } else {
                sendError(callback, magicLoginResponse.getError());
              }
            }
          });
        }
      });
    }
  }

  /**
   * Asks for a fresh verification code for identity using a signup token; identity travels as a
   * plain param, not a JSON body.
   */
  void resendVerificationCode(final String identity, final Callback<SendOTPResponse> responseCallback) {
    if(validate()) {
      fetchSignupToken(new Callback<AccessToken>() {
        @Override
        public void success(AccessToken accessToken) {
          onTokenReceived(accessToken);
        }

        @Override
        public void error(CitrusError error) {
          // Errors reach responseCallback directly, guarded against null, instead of going through
          // sendError. The success path hands responseCallback to the executor unchanged.
          if(responseCallback != null) {
            responseCallback.error(error);
          }
        }

        public void onTokenReceived(AccessToken token) {
          Map<String, String> params = new HashMap<>();

          params.put("identity", identity);

          ApiRequest request = new ApiRequest.Builder(Api.UM_RESEND_MOBILE_VERIFICATION_CODE)
                  .authorizationToken(token.getHeaderAccessToken())
                  .params(params)
                  .build();

          executor.executeCustomObjectApi(LoginClient.this, request, responseCallback);
        }
      });
    }
  }

  /**
   * Looks up the user behind identity. The sign-in id and secret, tokenType, accessType and
   * merchantKey are packed into a FindUserRequest body. The FindUserResponse it yields is the
   * input that requestMagicLoginWithCredentials expects.
   */
  void findUser(final String identity, final String tokenType, final AccessType accessType, final String merchantKey, final Callback<FindUserResponse> callback) {
    if(validate()) {
      fetchSignupToken(new Callback<AccessToken>() {
        @Override
        public void success(AccessToken accessToken) {
          onTokenReceived(accessToken);
        }

        @Override
        public void error(CitrusError error) {
          sendError(callback, error);
        }

        public void onTokenReceived(AccessToken token) {
          FindUserRequest findUserRequest = new FindUserRequest(tokenUtils.getSigninId(), tokenUtils.getSigninSecret(), identity,
                  tokenType, accessType, merchantKey);

          ApiRequest request = buildTokenRequest(token, findUserRequest.getBody());

          executor.executeCustomJsonApi(LoginClient.this, request, new Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
              onResponseReceived(jsonObject);
            }

            @Override
            public void error(CitrusError error) {
              sendError(callback, error);
            }

            public void onResponseReceived(JSONObject response) {
              // As with magic login, a parsed reply whose isSuccess() is false is delivered as an
              // error carrying its own CitrusError.
              FindUserResponse findUserResponse = FindUserResponse.fromJSONObject(response);

              if (findUserResponse.isSuccess()) {
                sendResponse(callback, findUserResponse);
              } else {
                sendError(callback, findUserResponse.getError());
              }
            }
          });
        }
      });
    }
  }

  /**
   * Sends no token. Example: with signup id "abc" and isMobile true, the body is
   * {"source":"abc-ANDROID-SDK","otpType":"mobile","identity":identity}; with isMobile false,
   * otpType becomes "email".
   */
  void sendOneTimePassword(String identity, boolean isMobile, final Callback<CitrusUMResponse> callback) {
    if(validate()) {
      JSONObject body = new JSONObject();

      try {
        body.put("source", tokenUtils.getSignupId() + "-ANDROID-SDK");
        body.put("otpType", isMobile ? "mobile" : "email");
        body.put("identity", identity);

        RequestBody requestBody = new RequestBody(RequestBodyType.JSON, body);

        ApiRequest sendOTPRequest = new ApiRequest.Builder(Api.UM_SEND_ONE_TIME_PASSWORD)
                .requestBody(requestBody)
                .build();

        executor.executeCustomObjectApi(LoginClient.this, sendOTPRequest, callback);
      } catch (JSONException ex) {
        // A JSON failure still reaches the caller, as a FAILED CitrusError.
        sendError(callback, new CitrusError("Failed to Send OTP !", CitrusResponse.Status.FAILED));
      }
    }
  }

  /**
   * Sends {"verificationCode": otp} authorized by the user's token. As in updateMobile, a JSON
   * failure only prints its stack trace.
   */
  void verifyMobile(AccessToken accessToken, String otp, Callback<VerifyMobileResponse> callback) {
    JSONObject requestJson = new JSONObject();

    try {
      requestJson.put("verificationCode", otp);

      RequestBody requestBody = new RequestBody(RequestBodyType.JSON, requestJson.toString());

      ApiRequest request = new ApiRequest.Builder(Api.UM_VERIFY_MOBILE)
              .authorizationToken(accessToken.getHeaderAccessToken())
              .requestBody(requestBody)
              .build();

      executor.executeCustomObjectApi(LoginClient.this, request, callback);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void destroy() {
    super.destroy();

    // Cleared after the base cleanup so getInstance does not hand out this destroyed client.
    instance = null;
  }

  @Override
  public String getBaseUrl() {
    return environment.getBaseUrl();
  }
}
