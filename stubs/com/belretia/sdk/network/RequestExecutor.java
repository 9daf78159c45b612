/*
 * Stand-in for the request executor of the bundled payment SDK's clients (com.belretia.sdk.network,
 * not served by any registry). The payment service is not to be had here, so no request leaves
 * the device: each one is logged and answered with an error, as an unreachable service would.
 */
package com.belretia.sdk.network;

import com.belretia.sdk.Callback;
import com.belretia.sdk.logger.CitrusLogger;
import com.belretia.sdk.network.request.ApiRequest;
import com.belretia.sdk.response.CitrusError;
import com.belretia.sdk.response.CitrusResponse;

import org.json.JSONObject;

public class RequestExecutor {

    public <T> void executeCustomObjectApi(BaseClient client, ApiRequest request, Callback<T> callback) {
        refuse(client, request, callback);
    }

    public void executeCustomJsonApi(BaseClient client, ApiRequest request, Callback<JSONObject> callback) {
        refuse(client, request, callback);
    }

    private void refuse(BaseClient client, ApiRequest request, Callback<?> callback) {
        String url = client.getBaseUrl() + request.getApi().getPath();
        CitrusLogger.d("Not sent (payment service not reachable): %s", url);
        client.sendError(callback, new CitrusError("The payment service cannot be reached.", CitrusResponse.Status.FAILED));
    }
}
