/*
 * Registers and unregisters this device's push token with the push API. Both calls send the same
 * body of device id, token and enabled flag. Registering posts it to devices with enabled true;
 * unregistering patches devices/{deviceId} with enabled false. The shared client's bearer token is
 * refreshed from AuthHelper on every getInstance, so a client fetched while no token is stored
 * sends no Authorization header until it is fetched again.
 */
package com.calbenex.trackuniton.services;

import com.calbenex.trackuniton.generel.ApiEndpoints;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.models.datamodel.response.PatchPushNotificationResponse;
import com.calbenex.trackuniton.models.datamodel.response.PushNotificationResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Registers this device's push token for the signed-in user, and unregisters it on log out.
 */
public class PushNotificationClient extends BaseRetrofitClient<PushNotificationClient.PushNotificationService> {

    public interface PushNotificationService {
        @POST("devices") Call<PushNotificationResponse> postDevice(@Body PushTokenRequest request);

        @PATCH("devices/{deviceId}") Call<PatchPushNotificationResponse> patchDevice(@Path("deviceId") String deviceId, @Body PushTokenRequest request);
    }

    /**
     * enabled is false only when the token is unregistered.
     */
    static class PushTokenRequest {
        /**
         * Gson writes these fields under their own names, so the body keys are deviceId,
         * deviceToken and enabled.
         */
        private final String deviceId;
        private final String deviceToken;
        private final boolean enabled;

        PushTokenRequest(String deviceId, String deviceToken, boolean enabled) {
            this.deviceId = deviceId;
            this.deviceToken = deviceToken;
            this.enabled = enabled;
        }
    }

    private static PushNotificationClient instance;

    private PushNotificationClient() {
        ENDPOINTS.put(ApiEndpoints.PRODUCTION_ENDPOINT, "https://prod.api.example/public/api/push-api/");
        ENDPOINTS.put(ApiEndpoints.DEVELOPMENT_ENDPOINT, "https://dev.api.example/public/api/push-api/");

        setService(PushNotificationService.class);
    }

    /**
     * Uses the token stored by AuthHelper.
     */
    public static synchronized PushNotificationClient getInstance() {
        if (instance == null)
            instance = new PushNotificationClient();
        // Refreshed on each call, so a client fetched after log in or after a token change carries
        // the current token.
        instance.setToken(AuthHelper.getToken());
        return instance;
    }

    public void postPushNotification(String deviceId, String pushToken, Callback<PushNotificationResponse> callback) {
        getService().postDevice(new PushTokenRequest(deviceId, pushToken, true)).enqueue(callback);
    }

    public void unregisterPushToken(String deviceId, String pushToken, Callback<PatchPushNotificationResponse> callback) {
        // The device id goes both into the path and into the body.
        getService().patchDevice(deviceId, new PushTokenRequest(deviceId, pushToken, false)).enqueue(callback);
    }
}
