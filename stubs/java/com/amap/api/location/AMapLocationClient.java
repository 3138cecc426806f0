// Stand-in for the AMap location SDK's client: fixes every 2 s from Android's GPS provider, address text from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.List;

/**
 * Address lines of the first Geocoder match are joined with no separator and stay empty without a
 * Geocoder, a match or a lookup that succeeds. Without location permission, each attempt delivers
 * error 12 and retries after 2000 ms until onDestroy.
 */
public class AMapLocationClient {
    private static final long INTERVAL = 2000;
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable start = this::startLocation;
    private AMapLocationListener listener;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(fix(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL, 0, updates, Looper.getMainLooper());
        } catch (SecurityException e) {
            // no location permission yet (error 12): report it and try again after the interval
            AMapLocation failed = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            failed.errorCode = 12;
            deliver(failed);
            handler.postDelayed(start, INTERVAL);
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(start);
        manager.removeUpdates(updates);
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }

    private AMapLocation fix(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (!Geocoder.isPresent()) return result;
        try {
            List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) return result;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= list.get(0).getMaxAddressLineIndex(); i++) text.append(list.get(0).getAddressLine(i));
            result.address = text.toString();
        } catch (IOException e) {
            // the address text stays empty
        }
        return result;
    }
}
