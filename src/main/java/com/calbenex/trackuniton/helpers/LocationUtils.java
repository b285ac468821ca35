/*
 * Reads device location and location permissions, converts distances, and keeps the most recent
 * fix in one static field. requestLastLocation fills that field asynchronously from the fused
 * provider. fetchLastKnownLocation fills it synchronously from LocationManager.
 * getLastKnownLocation just returns it, so its value depends on which of the two ran last.
 */
package com.calbenex.trackuniton.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;

import java.util.List;

public class LocationUtils {

  private static Location lastLocation;

  /**
   * Needs both the fine and the coarse grant, and a null context counts as no permission.
   * fetchLastKnownLocation checks only the fine grant through PermissionUtils.
   */
  public static boolean hasLocationPermission(Context context) {
    if (context != null) {
      int permissionLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
      boolean isLocationPermissionGranted = permissionLocation == PackageManager.PERMISSION_GRANTED;
      int permissionCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
      boolean isCoarseLocationPermissionGranted =
              permissionCoarseLocation == PackageManager.PERMISSION_GRANTED;

      return isLocationPermissionGranted && isCoarseLocationPermissionGranted;
    }
    return false;
  }

  /**
   * Converts only under the US unit system, where 10.0 becomes about 6.2137. Any other system
   * returns the kilometres unchanged, and null stays null.
   */
  public static Double kilometersToMiles(Double value) {
    if (value != null) {
      switch (AuthHelper.getUnitSystem()) {
        case US:
          return value * 0.621371192;
      }
    }
    return value;
  }

  public static void requestLastLocation(
          Context context, final OnSuccessListener<Location> listener) {
    // Without permission nothing is requested and the listener is never called. A successful
    // result can still carry a null fix, and that null also overwrites the cached location.
    if (hasLocationPermission(context)) {
      FusedLocationProviderClient locationViaProviderClient =
              LocationServices.getFusedLocationProviderClient(context);
      locationViaProviderClient
              .getLastLocation()
              .addOnSuccessListener(
                      new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                          lastLocation = location;
                          listener.onSuccess(lastLocation);
                        }
                      });
    }
  }

  public static Location getCurrentLocation() {
    Context context = CalbenexOnApplication.getInstance().getApplicationContext();
    return LocationUtils.fetchLastKnownLocation(context);
  }

  @SuppressLint("MissingPermission")
  public static Location fetchLastKnownLocation(Context context) {
    if (PermissionUtils.hasPermissions(
            context, PermissionUtils.PermissionType.REQUEST_LOCATION_PERMISSION)) {
      LocationManager mLocationManager;
      mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      if (mLocationManager != null) {
        List<String> providers = mLocationManager.getProviders(true);
        // Enabled providers are scanned in the order returned, and each non-null fix overwrites
        // the one before. The last provider with a fix wins, not the newest fix. With none found,
        // the older cached value is returned.
        for (String provider : providers) {
          Location l = mLocationManager.getLastKnownLocation(provider);
          if (l == null) continue;
          lastLocation = l;
        }
      }
    }
    return lastLocation;
  }

  public static Location getLastKnownLocation() {
    return lastLocation;
  }

  /**
   * Haversine distance on a sphere of radius 6372.8 km; one degree of latitude along a meridian
   * gives about 111.23 km.
   */
  public static Double distanceKm(LatLng location1, LatLng location2) {
    if (location1 == null || location2 == null) {
      return null;
    }
    double radius = 6372.8;
    double dLat = Math.toRadians(location2.latitude - location1.latitude);
    double dLng = Math.toRadians(location2.longitude - location1.longitude);
    double latitude1 = Math.toRadians(location1.latitude);
    double latitude2 = Math.toRadians(location2.latitude);

    double a =
            Math.pow(Math.sin(dLat / 2), 2)
                    + Math.pow(Math.sin(dLng / 2), 2) * Math.cos(latitude1) * Math.cos(latitude2);
    double c = 2 * Math.asin(Math.sqrt(a));
    return radius * c;
  }

  public static void requestLocationPermission(Activity activity) {
    // The result reaches the activity's onRequestPermissionsResult with request code 1337.
    ActivityCompat.requestPermissions(
            activity,
            new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
            1337);
  }
}
