package com.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Bound service that follows the device location (LocationManager, GPS and network providers)
 * and keeps the distance in km to the venue given by the bind intent's "latitude" and "longitude"
 * extras. Each fix is sent as a local broadcast "LocationUpdated"; the last known location, sent
 * when updates start, as "PredictLocation". Both carry the Location as extra "location". The
 * caller holds the location permission.
 */
public class LocationService extends Service {

    /**
     * Distance in km from the last location to the venue; 0.0 until a location is known.
     */
    public Double distance = 0.0;

    private final IBinder binder = new LocationServiceBinder();
    private LocationManager locationManager;
    private Double venueLatitude;
    private Double venueLongitude;
    private boolean updating = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            publish(location, "LocationUpdated");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            AppLog.d("Location provider " + provider + " status " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            AppLog.d("Location provider enabled " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            AppLog.d("Location provider disabled " + provider);
        }
    };

    public class LocationServiceBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readVenue(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        readVenue(intent);
        return binder;
    }

    @Override
    public void onDestroy() {
        stopUpdatingLocation();
        super.onDestroy();
    }

    /**
     * Starts location updates. A user who has already checked in (beenHere) only needs to know
     * when they leave or come back, so updates are coarser then.
     */
    public void startUpdatingLocation(boolean beenHere) {
        if (updating) {
            stopUpdatingLocation();
        }
        long minTimeMs = beenHere ? 60000L : 10000L;
        float minDistanceM = beenHere ? 100f : 10f;
        try {
            Location lastKnown = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider) && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM, locationListener, Looper.getMainLooper());
                    updating = true;
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                        lastKnown = location;
                    }
                }
            }
            if (lastKnown != null) {
                publish(lastKnown, "PredictLocation");
            }
        } catch (SecurityException e) {
            AppLog.e("Location permission missing: " + e.getMessage());
        }
    }

    public void stopUpdatingLocation() {
        if (updating) {
            locationManager.removeUpdates(locationListener);
            updating = false;
        }
    }

    private void readVenue(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String latitude = intent.getStringExtra("latitude");
            String longitude = intent.getStringExtra("longitude");
            if (StringChecker.isNotBlank(latitude) && StringChecker.isNotBlank(longitude)) {
                venueLatitude = Double.parseDouble(latitude.trim());
                venueLongitude = Double.parseDouble(longitude.trim());
            }
        } catch (NumberFormatException e) {
            AppLog.e("Venue coordinates not readable: " + e.getMessage());
        }
    }

    /**
     * Updates distance from the location and sends it as a local broadcast with the given action.
     */
    private void publish(Location location, String action) {
        if (venueLatitude != null && venueLongitude != null) {
            float[] results = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), venueLatitude, venueLongitude, results);
            distance = results[0] / 1000.0;
        }
        Intent intent = new Intent(action);
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
