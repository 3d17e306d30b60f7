/*
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api:search; its searches need AMap's
 * servers): reverse geocoding hands on to the platform's Geocoder (the host's places, see
 * com.amap.api.services.core.PlatformGeocoder). getFromLocationAsyn takes the place nearest to the
 * point and reports it through onRegeocodeSearched, posted to the main looper: code 1000 with that
 * address (all fields "" when the host knows no place), or 1902 (AMap's IO error) when the
 * Geocoder fails.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlatformGeocoder;

import java.io.IOException;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress regeocodeAddress = new RegeocodeAddress();
        int code = 1000;
        LatLonPoint point = query.getPoint();
        try {
            // The Geocoder lookup runs on the calling thread and blocks it; only the callback is
            // posted, whereas the SDK searches off the caller's thread.
            Address address = PlatformGeocoder.nearest(context, point.getLatitude(), point.getLongitude());
            if (address != null) {
                fill(regeocodeAddress, address);
            }
        } catch (IOException | IllegalArgumentException e) {
            code = 1902;
        }
        final RegeocodeResult result = new RegeocodeResult(query, regeocodeAddress);
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, rCode);
                }
            }
        });
    }

    private static void fill(RegeocodeAddress target, Address address) {
        target.province = PlatformGeocoder.province(address);
        target.city = PlatformGeocoder.city(address);
        target.district = PlatformGeocoder.district(address);
        target.township = PlatformGeocoder.extra(address, "township");
        target.cityCode = PlatformGeocoder.extra(address, "citycode");
        target.adCode = PlatformGeocoder.extra(address, "adcode");
        if (address.getAddressLine(0) != null) {
            target.formatAddress = address.getAddressLine(0);
        } else {
            String street = PlatformGeocoder.snippet(address);
            target.formatAddress = target.province + target.city + target.district + target.township + street;
        }
    }
}
