package com.calbenex.trackuniton.generel;

/**
 * Keys of the endpoint maps the Retrofit clients fill; ACTIVE_ENDPOINT picks the one every client
 * uses. For runs and tests the system property backend.url moves every client to another host
 * (see BaseRetrofitClient).
 */
public final class ApiEndpoints {

    public static final String PRODUCTION_ENDPOINT = "PRODUCTION";
    public static final String DEVELOPMENT_ENDPOINT = "DEVELOPMENT";

    /**
     * Every client uses this key; changing it moves all of them, unless backend.url overrides the
     * host.
     */
    public static final String ACTIVE_ENDPOINT = PRODUCTION_ENDPOINT;

    private ApiEndpoints() {
    }
}
