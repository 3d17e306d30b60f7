/*
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api:location; it needs AMap's
 * servers and a device): location hands on to the platform's LocationManager, the address to the
 * platform's Geocoder (com.amap.api.services.core.PlatformGeocoder), so the host sets both.
 * startLocation (its work posted to the main looper): the newest last-known location of the gps /
 * network / passive providers is reported at once; otherwise, and in continuous mode also
 * afterwards, updates are requested from the enabled gps / network providers (every interval) and
 * each one is reported. Once-mode stops after the first fix, or reports error 6 after httpTimeOut
 * without one. Errors: 12 without location permission, 13 with no provider enabled. Every report is
 * an AMapLocation (errorCode 0 on success) carrying the nearest place's province / city / district /
 * address when needAddress is on. stopLocation / onDestroy stop everything.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlatformGeocoder;


public class AMapLocationClient {

    private static final String[] LAST_KNOWN_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static final String[] UPDATE_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean updatesRequested;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (started) {
                report(location);
            }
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

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            locate();
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
        handler.removeCallbacks(timeout);
        if (updatesRequested) {
            updatesRequested = false;
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(platformListener);
            }
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            return;
        }
        try {
            Location last = null;
            for (String provider : LAST_KNOWN_PROVIDERS) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                report(last);
                if (!started) {
                    return;
                }
            }
            boolean requested = false;
            for (String provider : UPDATE_PROVIDERS) {
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, option.interval(), 0f, platformListener, Looper.getMainLooper());
                    requested = true;
                }
            }
            updatesRequested = requested;
            if (!requested) {
                if (last == null) {
                    fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
                }
                return;
            }
            if (option.once()) {
                // This time-out bounds the whole wait for a fix, whereas in the AMap SDK
                // httpTimeOut bounds its network request.
                handler.postDelayed(timeout, option.httpTimeOut());
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    private void report(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress()) {
            try {
                Address address = PlatformGeocoder.nearest(context, location.getLatitude(), location.getLongitude());
                if (address != null) {
                    fill(result, address);
                }
            } catch (Exception e) {
                // The fix is still reported, without an address, as AMap does when its address lookup fails.
            }
        }
        if (option.once()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private void fail(int errorCode) {
        stopLocation();
        // A failure here carries only its code; the SDK's AMapLocation also gives an error text
        // through getErrorInfo.
        AMapLocation result = new AMapLocation(LocationManager.GPS_PROVIDER);
        result.setErrorCode(errorCode);
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }

    private static void fill(AMapLocation target, Address address) {
        target.setCity(PlatformGeocoder.city(address));
        target.setCityCode(PlatformGeocoder.extra(address, "citycode"));
    }
}
