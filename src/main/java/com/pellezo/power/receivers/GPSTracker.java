package com.pellezo.power.receivers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * Reads the device position from the LocationManager when it is created: the last known fix of
 * the network provider, replaced by the GPS provider's when that has one. canGetLocation tells
 * whether location permission is granted and a provider enabled; latitude and longitude stay 0.0
 * while no fix is known.
 */
public class GPSTracker {

    private final Context mContext;
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean permitted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permitted || (!isGPSEnabled && !isNetworkEnabled)) {
                return;
            }
            canGetLocation = true;
            if (isNetworkEnabled) {
                setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            if (isGPSEnabled) {
                setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            canGetLocation = false;
        }
    }

    private void setLocation(Location fix) {
        if (fix != null) {
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }
}
