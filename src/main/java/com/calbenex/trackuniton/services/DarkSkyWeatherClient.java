/*
 * Fetches current conditions at a latitude and longitude from the Dark Sky forecast API and maps
 * the returned icon name to a drawable. The shared instance builds its Retrofit service once in
 * the constructor, with the same base URL under both endpoint keys. getWeatherInfo puts the key
 * into the path and enqueues the call, so the callback receives the parsed forecast
 * asynchronously.
 */
package com.calbenex.trackuniton.services;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.generel.ApiEndpoints;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Current weather at a coordinate from the Dark Sky forecast API, in SI units. The API key comes
 * from the system property darksky.key.
 */
public class DarkSkyWeatherClient extends BaseRetrofitClient<DarkSkyWeatherClient.DarkSkyService> {

    /**
     * Read once when the class loads; without the property the literal "none" is sent in the path.
     */
    private static final String API_KEY = System.getProperty("darksky.key", "none");

    public interface DarkSkyService {
        /**
         * The exclude list drops every block except "currently", so only that field of
         * DarkSkyForecast gets filled; units=si gives the temperature in Celsius.
         */
        @GET("forecast/{key}/{latitude},{longitude}?units=si&exclude=minutely,hourly,daily,alerts,flags")
        Call<DarkSkyForecast> getForecast(@Path("key") String key, @Path("latitude") double latitude, @Path("longitude") double longitude);
    }

    public static class DarkSkyForecast {
        public Double latitude;
        public Double longitude;
        public String timezone;
        public Currently currently;
    }

    public static class Currently {
        public Long time;
        public String summary;
        public String icon;
        public Double temperature;

        /**
         * The drawable for the forecast's icon name; unknown names show clouds.
         */
        public int getIcon() {
            // A missing icon and any name not listed below both fall back to the cloudy drawable;
            // snow and sleet share one drawable, as do the two partly-cloudy names.
            if (icon == null)
                return R.drawable.weather_cloudy;
            switch (icon) {
                case "clear-day":
                    return R.drawable.weather_clear_day;
                case "clear-night":
                    return R.drawable.weather_clear_night;
                case "rain":
                    return R.drawable.weather_rain;
                case "snow":
                case "sleet":
                    return R.drawable.weather_snow;
                case "partly-cloudy-day":
                case "partly-cloudy-night":
                    return R.drawable.weather_partly_cloudy;
                default:
                    return R.drawable.weather_cloudy;
            }
        }
    }

    private static DarkSkyWeatherClient instance;

    private DarkSkyWeatherClient() {
        ENDPOINTS.put(ApiEndpoints.PRODUCTION_ENDPOINT, "https://api.darksky.net/");
        ENDPOINTS.put(ApiEndpoints.DEVELOPMENT_ENDPOINT, "https://api.darksky.net/");

        setService(DarkSkyService.class);
    }

    public static synchronized DarkSkyWeatherClient getInstance() {
        if (instance == null)
            instance = new DarkSkyWeatherClient();
        return instance;
    }

    public void getWeatherInfo(double latitude, double longitude, Callback<DarkSkyForecast> callback) {
        getService().getForecast(API_KEY, latitude, longitude).enqueue(callback);
    }
}
