/*
 * Turns a coordinate into address parts through the geocoding API. getReverseGeolocation formats
 * the coordinate as "lat,lng" and enqueues the call. The parsed GoogleMapLocation then answers
 * getComponent for one address type at a time, with Gson filling results and components from the
 * JSON names given in SerializedName.
 */
package com.calbenex.trackuniton.services;

import com.calbenex.trackuniton.generel.ApiEndpoints;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reverse geocoding: the address parts of a coordinate, in the given language.
 */
public class GoogleApiClient extends BaseRetrofitClient<GoogleApiClient.GeocodeService> {

    public interface GeocodeService {
        @GET("geocode/json") Call<GoogleMapLocation> getReverseGeolocation(@Query("latlng") String latlng, @Query("language") String language);
    }

    public static class GoogleMapLocation {
        private String status;
        private List<Result> results;

        /**
         * The long name of the first address part of the given type ("locality" is the city), or
         * null when no result has one.
         */
        public String getComponent(String type) {
            // Searches results in order and each result's components in order, returning the first
            // match; a null list at any level is skipped, so an empty response gives null.
            if (results != null)
                for (Result result : results)
                    if (result.components != null)
                        for (AddressComponent component : result.components)
                            if (component.types != null && component.types.contains(type))
                                return component.longName;
            return null;
        }

        public String getStatus() {
            return status;
        }
    }

    static class Result {
        @SerializedName("address_components") List<AddressComponent> components;
        @SerializedName("formatted_address") String formattedAddress;
    }

    static class AddressComponent {
        @SerializedName("long_name") String longName;
        @SerializedName("short_name") String shortName;
        List<String> types;
    }

    private static GoogleApiClient instance;

    private GoogleApiClient() {
        ENDPOINTS.put(ApiEndpoints.PRODUCTION_ENDPOINT, "https://maps.googleapis.com/maps/api/");
        ENDPOINTS.put(ApiEndpoints.DEVELOPMENT_ENDPOINT, "https://maps.googleapis.com/maps/api/");

        setService(GeocodeService.class);
    }

    public static synchronized GoogleApiClient getInstance() {
        if (instance == null)
            instance = new GoogleApiClient();
        return instance;
    }

    public void getReverseGeolocation(double latitude, double longitude, String language, Callback<GoogleMapLocation> callback) {
        // Locale.US keeps the decimal point a dot whatever the device language; %f prints six
        // decimals, so 52.5 and 13.4 become "52.500000,13.400000".
        getService().getReverseGeolocation(String.format(Locale.US, "%f,%f", latitude, longitude), language).enqueue(callback);
    }
}
