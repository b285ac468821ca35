/*
 * Shows today's date with each word capitalized, then the user's city, current temperature and a
 * weather icon. Once the device's last known location arrives, it asks a reverse-geocoding service
 * for the city. Only after that succeeds, even with a blank city, does it ask a weather service
 * for the forecast. Each lookup keeps its last successful result in memory for one hour per view
 * instance, so calls within that window skip the network. Errors at either step leave the views as
 * they were. All constructors start this chain through init.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnSuccessListener;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.LocationUtils;
import com.calbenex.trackuniton.services.DarkSkyWeatherClient;
import com.calbenex.trackuniton.services.GoogleApiClient;

import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DarkSkyView extends RelativeLayout {
    private View mWeatherContainer;
    private View mWeatherLocationContainer;

    private ImageView mWeatherIcon;

    private TextView mLocationText;
    private TextView mWeatherTemperature;

    /**
     * Last successful lookup results. They stay null until a response succeeds.
     */
    private GoogleApiClient.GoogleMapLocation mCachedLocation;
    private DarkSkyWeatherClient.DarkSkyForecast mCachedForecast;

    /**
     * Times in epoch milliseconds when each cached result was stored.
     */
    private long mDarkSkyCachedTime;
    private long mLocationCachedTime;

    /**
     * 1000*60*60 = 3,600,000 ms, the window in which a cached result is reused.
     */
    private int mDarkSkyCacheTime = 1000 * 60 * 60; // 1 hour
    private int mLocationCacheTime = 1000 * 60 * 60; // 1 hour

    /**
     * Each lookup ends in exactly one call: onSuccess with a result that may be null, or onError.
     */
    interface OnActionDoneListener<T> {
        void onSuccess(T result);

        void onError();
    }

    /**
     * Every constructor funnels into init, so any way of creating the view starts the location and
     * weather lookups.
     */
    public DarkSkyView(Context context) {
        super(context);
        init(context, null);
    }

    public DarkSkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DarkSkyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DarkSkyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Serves the cached forecast while now <= stored time + 3,600,000. A forecast stored at time t
     * is reused up to t+3,600,000 and refetched at t+3,600,001. The cache ignores the coordinates,
     * so a call with new coordinates inside the window still gets the old forecast.
     */
    private void getDarkSkyForecast(double latitude, double longitude, final OnActionDoneListener<DarkSkyWeatherClient.DarkSkyForecast> listener) {
        long now = new Date().getTime();

        if(mCachedForecast != null && now <= (mDarkSkyCachedTime + mDarkSkyCacheTime)) {
            listener.onSuccess(mCachedForecast);
            return;
        }

        DarkSkyWeatherClient weatherClient = DarkSkyWeatherClient.getInstance();

        weatherClient.getWeatherInfo(latitude, longitude, new Callback<DarkSkyWeatherClient.DarkSkyForecast>() {
            @Override
            public void onResponse(Call<DarkSkyWeatherClient.DarkSkyForecast> call, Response<DarkSkyWeatherClient.DarkSkyForecast> response) {
                if(response.isSuccessful()) {
                    // A successful response with a null body is stored too. Because the cache
                    // check requires a non-null value, the next call fetches again.
                    mCachedForecast = response.body();
                    mDarkSkyCachedTime = new Date().getTime();
                    listener.onSuccess(response.body());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<DarkSkyWeatherClient.DarkSkyForecast> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Uses the same one-hour rule as the forecast. The cache key ignores both the coordinates and
     * the language.
     */
    private void getReverseGeoLocation(double latitude, double longitude, String language, final OnActionDoneListener<GoogleApiClient.GoogleMapLocation> listener) {

        long now = new Date().getTime();

        if(mCachedLocation != null && now <= (mLocationCachedTime + mLocationCacheTime)) {
            listener.onSuccess(mCachedLocation);
            return;
        }

        GoogleApiClient apiService = GoogleApiClient.getInstance();

        apiService.getReverseGeolocation(latitude, longitude, language, new Callback<GoogleApiClient.GoogleMapLocation>() {
            @Override
            public void onResponse(Call<GoogleApiClient.GoogleMapLocation> call, Response<GoogleApiClient.GoogleMapLocation> response) {
                if(response.isSuccessful()) {
                    mCachedLocation = response.body();
                    mLocationCachedTime = new Date().getTime();
                    listener.onSuccess(response.body());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<GoogleApiClient.GoogleMapLocation> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Builds the view and starts the asynchronous chain of location, then city, then forecast.
     * Each callback fills its own views when it arrives.
     */
    private void init(final Context context, AttributeSet attrs) {
        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and attached only at the end through addView, so the inflated
        // root becomes a child of this layout.
        View view = inflater.inflate(R.layout.darksky_weather, null);

        mWeatherLocationContainer = view.findViewById(R.id.weatherLocationContainer);
        mLocationText = view.findViewById(R.id.locationText);

        mWeatherContainer = view.findViewById(R.id.weatherContainer);
        mWeatherTemperature = view.findViewById(R.id.weatherTemperature);
        mWeatherIcon = view.findViewById(R.id.weatherIcon);

        String dayPatternAsString = DateUtils.formatNowWithPattern(DateUtils.DateFormats.dayPattern);
        if(!TextUtils.isEmpty(dayPatternAsString)) {

            // Splits on single spaces and upper-cases the first character of each word, so "ab cd"
            // becomes "Ab Cd " with a trailing space.
            String[] words = dayPatternAsString.split(" ");
            StringBuilder res = new StringBuilder();

            for (String word : words) {
                String first = word.substring(0, 1);
                String afterfirst = word.substring(1);
                word = first.toUpperCase() + afterfirst;
                res.append(word).append(" ");
            }

            TextView todayText = view.findViewById(R.id.todayText);
            todayText.setText(res.toString());
        }

        // Uses the application context for the location request. A null location stops the chain
        // before any network call.
        LocationUtils.requestLastLocation(CalbenexOnApplication.getAppContext(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {

                    // The language code is lower-cased before being sent to the geocoding service.
                    getReverseGeoLocation(location.getLatitude(), location.getLongitude(), Locale.getDefault().getLanguage().toLowerCase(), new OnActionDoneListener<GoogleApiClient.GoogleMapLocation>() {
                        @Override
                        public void onSuccess(GoogleApiClient.GoogleMapLocation result) {
                            if (result != null) {
                                // Takes the "locality" component as the city. An empty result
                                // leaves the previous text in place.
                                String city = result.getComponent("locality");
                                if (!TextUtils.isEmpty(city)) {
                                    mLocationText.setText(city);

                                    // Plays the slide-in only the first time the text becomes
                                    // visible; later results just replace the text.
                                    if(mLocationText.getVisibility() == GONE) {
                                        mLocationText.setVisibility(VISIBLE);
                                        mLocationText.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_top));
                                    }
                                }

                                // Fetched only after a successful geocoding result, with the same
                                // coordinates.
                                getDarkSkyForecast(location.getLatitude(), location.getLongitude(), new OnActionDoneListener<DarkSkyWeatherClient.DarkSkyForecast>() {
                                    @Override
                                    public void onSuccess(DarkSkyWeatherClient.DarkSkyForecast result) {
                                        if (result != null) {

                                            if(result.currently != null && result.currently.temperature != null) {
                                                // intValue truncates toward zero, so 21.7 shows as
                                                // 21 and -3.9 as -3, followed by a space and the
                                                // symbol.
                                                mWeatherTemperature.setText(String.valueOf(result.currently.temperature.intValue()).concat(" ").concat("\u00B0"));
                                            }

                                            if(result.currently != null) {
                                                // The icon is resolved as a drawable resource from
                                                // the current conditions.
                                                mWeatherIcon.setImageDrawable(ContextCompat.getDrawable(context, result.currently.getIcon()));
                                            }

                                            // Like the city text, the weather row slides in only
                                            // on its first reveal.
                                            if(mWeatherContainer.getVisibility() == GONE) {
                                                mWeatherContainer.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left));
                                                mWeatherContainer.setVisibility(VISIBLE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        });

        addView(view);
    }
}
