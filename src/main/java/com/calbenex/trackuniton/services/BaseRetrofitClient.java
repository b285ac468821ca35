package com.calbenex.trackuniton.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calbenex.trackuniton.generel.ApiEndpoints;
import com.calbenex.trackuniton.services.annotations.NetworkingTracking;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Builds one Retrofit service from the URL that ENDPOINTS holds for ApiEndpoints.ACTIVE_ENDPOINT.
 * The current token goes on every call as "Authorization: Bearer <token>"; setToken takes effect
 * on the next call without rebuilding the service. Callbacks of enqueued calls run on the main
 * thread, as Retrofit does on Android (off the device it would run them on OkHttp's threads).
 *
 * If the system property backend.url is set (for example http://127.0.0.1:8089), it replaces the
 * scheme, host and port of the endpoint URL and the path is kept, so every client reaches the
 * back-end stand-in.
 */
public abstract class BaseRetrofitClient<S> {

    public static final String BACKEND_URL_PROPERTY = "backend.url";

    protected final Map<String, String> ENDPOINTS = new HashMap<>();
    protected Context mContext;

    /**
     * Volatile because the interceptor reads it on OkHttp's threads while setToken runs on the
     * caller's thread.
     */
    private volatile String token;
    private S service;

    protected void setService(Class<S> serviceClass) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // Read once, so the null check and the header use the same value even if
                    // setToken runs meanwhile. Without a token, the call goes out with no
                    // Authorization header.
                    String current = token;
                    if (current != null)
                        request.header("Authorization", "Bearer " + current);
                    Response response = chain.proceed(request.build());
                    // Calls marked with NetworkingTracking are reported by their operationId.
                    Invocation invocation = chain.request().tag(Invocation.class);
                    NetworkingTracking tracking = invocation != null ? invocation.method().getAnnotation(NetworkingTracking.class) : null;
                    // Logged only after a response arrives. An exception thrown by proceed passes
                    // up unlogged.
                    if (tracking != null)
                        Timber.d("%s: %d", tracking.operationId(), response.code());
                    return response;
                })
                .build();

        service = new Retrofit.Builder()
                .baseUrl(baseUrl(ENDPOINTS.get(ApiEndpoints.ACTIVE_ENDPOINT)))
                .client(httpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Read only when setService builds the service, so the property must be set before a client is
     * constructed. Example: an https endpoint with path /public/api/ and an override of http on
     * port 8089 give http on port 8089 with the same path.
     */
    static String baseUrl(String endpoint) {
        String override = System.getProperty(BACKEND_URL_PROPERTY);
        if (override == null || override.isEmpty())
            return endpoint;
        // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
        // URL.
        HttpUrl host = HttpUrl.get(override);
        return HttpUrl.get(endpoint).newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build().toString();
    }

    public S getService() {
        return service;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
