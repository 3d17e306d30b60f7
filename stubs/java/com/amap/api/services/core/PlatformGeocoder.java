/*
 * Part of the AMap stand-ins (not an AMap SDK class): the one android.location.Geocoder per
 * application through which the stand-in location client, reverse geocoding (GeocodeSearch) and
 * place search (PoiSearch) reach the host's places, plus the mapping of an android.location.Address
 * onto AMap's fields. A host sets the places on this instance, e.g. under Robolectric
 * shadowOf(PlatformGeocoder.get(context)).setFromLocation(places). Mapping: province = adminArea,
 * city = locality (else subAdminArea), district = subLocality, township / city code / ad code / poi
 * id = the Address extras "township", "citycode", "adcode", "poiid", title = featureName (else
 * premises, else first address line), snippet = thoroughfare + subThoroughfare (else first address
 * line).
 */
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PlatformGeocoder {

    private static final int MAX_RESULTS = 200;

    private static Context cachedContext;
    private static Geocoder cachedGeocoder;

    private PlatformGeocoder() {
    }

    public static synchronized Geocoder get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (cachedGeocoder == null || cachedContext != app) {
            cachedContext = app;
            cachedGeocoder = new Geocoder(app);
        }
        return cachedGeocoder;
    }

    /** Addresses the host gives for a point; IOException when the host reports an error. */
    public static List<Address> fromLocation(Context context, double latitude, double longitude)
            throws IOException {
        Geocoder geocoder = get(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Waiter waiter = new Waiter();
            geocoder.getFromLocation(latitude, longitude, MAX_RESULTS, waiter);
            return waiter.await();
        }
        return nonNull(geocoder.getFromLocation(latitude, longitude, MAX_RESULTS));
    }

    /** Addresses the host gives for a name; IOException when the host reports an error. */
    public static List<Address> fromLocationName(Context context, String name) throws IOException {
        Geocoder geocoder = get(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Waiter waiter = new Waiter();
            geocoder.getFromLocationName(name, MAX_RESULTS, waiter);
            return waiter.await();
        }
        return nonNull(geocoder.getFromLocationName(name, MAX_RESULTS));
    }

    public static String province(Address address) {
        return text(address.getAdminArea());
    }

    public static String city(Address address) {
        return address.getLocality() != null ? address.getLocality() : text(address.getSubAdminArea());
    }

    public static String district(Address address) {
        return text(address.getSubLocality());
    }

    public static String extra(Address address, String key) {
        Bundle extras = address.getExtras();
        return extras == null ? "" : text(extras.getString(key));
    }

    public static String title(Address address) {
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        if (address.getPremises() != null) {
            return address.getPremises();
        }
        return text(address.getAddressLine(0));
    }

    public static String snippet(Address address) {
        if (address.getThoroughfare() != null) {
            return address.getThoroughfare() + text(address.getSubThoroughfare());
        }
        return text(address.getAddressLine(0));
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Of the addresses the host gives for a point, the nearest among those with coordinates, else
     * the first; null if none. IOException when the host reports an error.
     */
    public static Address nearest(Context context, double latitude, double longitude) throws IOException {
        List<Address> addresses = fromLocation(context, latitude, longitude);
        Address best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Address address : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            double d = distance(latitude, longitude, address.getLatitude(), address.getLongitude());
            if (d < bestDistance) {
                bestDistance = d;
                best = address;
            }
        }
        if (best == null && !addresses.isEmpty()) {
            best = addresses.get(0);
        }
        return best;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static List<Address> nonNull(List<Address> addresses) {
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

    private static final class Waiter implements Geocoder.GeocodeListener {
        private final CountDownLatch latch = new CountDownLatch(1);
        private List<Address> result;
        private String error;

        @Override
        public void onGeocode(List<Address> addresses) {
            result = addresses;
            latch.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            error = errorMessage == null ? "geocoder error" : errorMessage;
            latch.countDown();
        }

        List<Address> await() throws IOException {
            try {
                if (!latch.await(10, TimeUnit.SECONDS)) {
                    throw new IOException("geocoder timeout");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (error != null) {
                throw new IOException(error);
            }
            return new ArrayList<>(nonNull(result));
        }
    }
}
