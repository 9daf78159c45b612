/*
 * Stand-in for com.belretia.sdk.network.request.ApiRequest of the bundled payment SDK (not served
 * by any registry): one call to the payment service (endpoint, params, body, Authorization and
 * other headers), made with its Builder.
 */
package com.belretia.sdk.network.request;

import com.belretia.sdk.network.Api;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    private final Api api;
    private final Map<String, String> params;
    private final RequestBody requestBody;
    private final Map<String, String> headers;

    private ApiRequest(Builder builder) {
        api = builder.api;
        params = builder.params;
        requestBody = builder.requestBody;
        headers = new HashMap<>();
        if (builder.headers != null) {
            headers.putAll(builder.headers);
        }
        if (builder.authorizationToken != null) {
            headers.put("Authorization", builder.authorizationToken);
        }
    }

    public Api getApi() {
        return api;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public static class Builder {
        private final Api api;
        private Map<String, String> params;
        private RequestBody requestBody;
        private String authorizationToken;
        private Map<String, String> headers;

        public Builder(Api api) {
            this.api = api;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder requestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder authorizationToken(String authorizationToken) {
            this.authorizationToken = authorizationToken;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public ApiRequest build() {
            return new ApiRequest(this);
        }
    }
}
