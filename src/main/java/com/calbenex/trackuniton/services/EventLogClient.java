/*
 * Asks the event log API for the signed-in user's chat access token. One client is shared, and
 * each getInstance call replaces its bearer token with the one passed, which changes every later
 * request made through it, so each caller should pass the current user's token.
 */
package com.calbenex.trackuniton.services;

import com.calbenex.trackuniton.generel.ApiEndpoints;
import com.calbenex.trackuniton.models.datamodel.request.TwilioTokenRequest;
import com.calbenex.trackuniton.models.datamodel.response.TwilioTokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Client of the event log API, which hands out the chat access token for the signed-in user.
 */
public class EventLogClient extends BaseRetrofitClient<EventLogClient.EventLogService> {

    public interface EventLogService {
        @POST("chat/token") Call<TwilioTokenResponse> postTwilioToken(@Body TwilioTokenRequest request);
    }

    private static EventLogClient instance;

    private EventLogClient() {
        ENDPOINTS.put(ApiEndpoints.PRODUCTION_ENDPOINT, "https://prod.api.example/public/api/event-log-api/");
        ENDPOINTS.put(ApiEndpoints.DEVELOPMENT_ENDPOINT, "https://dev.api.example/public/api/event-log-api/");

        setService(EventLogService.class);
    }

    public static synchronized EventLogClient getInstance(String token) {
        if (instance == null)
            instance = new EventLogClient();
        // Runs on every call, not only on creation; a null token leaves later requests without an
        // Authorization header.
        instance.setToken(token);
        return instance;
    }

    public void getTwilioToken(TwilioTokenRequest request, Callback<TwilioTokenResponse> callback) {
        getService().postTwilioToken(request).enqueue(callback);
    }
}
