/*
 * Keeps one lazily built Retrofit client for BackendService, set up with a production and a
 * development base URL. Each getInstance call syncs the stored auth token with the token it is
 * given. By default that token comes from AuthHelper. clearInstance drops the client, so the next
 * getInstance call rebuilds it with the context passed to that call.
 */
package com.calbenex.trackuniton.services;

import android.content.Context;

import com.calbenex.trackuniton.generel.ApiEndpoints;
import com.calbenex.trackuniton.helpers.AuthHelper;

public class BackendClient extends BaseRetrofitClient<BackendService> {

    private static final String TAG = "BackendClient";
    private static BackendClient instance;

    /**
     * Private so that getInstance is the only way in; the context given by the first caller is
     * kept until clearInstance.
     */
    private BackendClient(Context mContext) {
        this.mContext = mContext;

        ENDPOINTS.put(ApiEndpoints.PRODUCTION_ENDPOINT, "https://prod.api.example/public/api/on-app-api/");
        ENDPOINTS.put(ApiEndpoints.DEVELOPMENT_ENDPOINT, "https://dev.api.example/public/api/on-app-api/");

        setService(BackendService.class);
    }

    public static void clearInstance() {
        BackendClient.instance = null;
    }

    public static BackendClient getInstance(Context context) {
        return getInstance(context, AuthHelper.getToken());
    }

    public static BackendClient getInstance(Context context, String token) {
        if (instance == null)
            instance = new BackendClient(context);

        // Updates the token when none is stored, when the caller passes null, or when the new
        // token differs. Only a non-null token equal to the stored one skips setToken; for
        // example, stored "a" with passed null clears the token.
        if (instance.getToken() == null || (instance.getToken() != null && token == null)
                || (token != null && !token.equals(instance.getToken())))
            instance.setToken(token);

        return instance;
    }
}
