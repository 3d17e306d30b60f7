/*
 * Wraps an AMapLocationClient for a single fix. The client is built on the first startLocation
 * with once-only positioning and a listener that turns a successful AMapLocation into a
 * LocationBean, and later calls reuse it. destroyLocation drops the listener first, then stops and
 * frees the client, after which startLocation builds a new one.
 */
package com.solrebex.zfb.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.solrebex.zfb.App;

/**
 * One position fix through the AMap location client. The listener hears the fix (with the city it
 * lies in) or that none could be had.
 */
public class LocationHelper {

    public interface LocationListener {
        void getLocationSuccess(LocationBean bean, AMapLocation aMapLocation);

        void getLocationFailed();
    }

    /**
     * The fix in the app's terms.
     */
    public static class LocationBean {
        /**
         * Public fields set directly by the location callback; the getters only read them.
         */
        public String cityName;
        public String cityCode;
        public double latitude;
        public double longitude;

        public String getCityName() {
            return cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Set to null by destroyLocation, which is what silences a callback that arrives late.
     */
    private LocationListener listener;
    private AMapLocationClient locationClient;

    public LocationHelper(LocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (locationClient == null) {
            // Uses the application context from App rather than a caller's context.
            locationClient = new AMapLocationClient(App.context);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One fix per start, so each further fix needs another startLocation call.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (listener == null) {
                        return;
                    }
                    // AMap reports success as error code 0; a null location or any other code goes
                    // to getLocationFailed.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        LocationBean bean = new LocationBean();
                        bean.cityName = aMapLocation.getCity();
                        bean.cityCode = aMapLocation.getCityCode();
                        bean.latitude = aMapLocation.getLatitude();
                        bean.longitude = aMapLocation.getLongitude();
                        listener.getLocationSuccess(bean, aMapLocation);
                    } else {
                        listener.getLocationFailed();
                    }
                }
            });
        }
        // Runs on every call, reusing the client built on the first one.
        locationClient.startLocation();
    }

    /**
     * Stops the client and lets it go; no callback comes after this.
     */
    public void destroyLocation() {
        listener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
