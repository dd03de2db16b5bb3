package com.utils;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

/**
 * Location through Google Play services' fused provider. The event screen keeps a field of this
 * type but tracks the venue distance with LocationService.
 */
public class GoogleLocationApiTracker {
    private final FusedLocationProviderClient fusedLocationClient;

    public GoogleLocationApiTracker(Context context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * The last location the fused provider knows; the caller holds the location permission.
     */
    public Task<Location> getLastLocation() {
        return fusedLocationClient.getLastLocation();
    }
}
