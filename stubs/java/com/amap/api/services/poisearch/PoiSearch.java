/*
 * Stand-in for the AMap search SDK's PoiSearch (com.amap.api:search; its searches need AMap's
 * servers): place search handed on to the platform's Geocoder (the host's places, see
 * com.amap.api.services.core.PlatformGeocoder). searchPOIAsyn collects the places with coordinates:
 * with a keyword, Geocoder.getFromLocationName(keyword) keeping those whose name / address lines
 * contain the keyword; without one, Geocoder.getFromLocation(centre of the bound). With a bound only
 * places within its radius are kept, nearest first; with setCityLimit(true) and a city, only places
 * of that city (name, "citycode" or "adcode" extra). Pages are numbered from 0 (page n = items
 * n*pageSize ...). onPoiSearched is posted to the main looper with code 1000, or 1902 (AMap's IO
 * error, with an empty page) when the Geocoder fails.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlatformGeocoder;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        /**
         * ctgr is ignored, so no category filter applies, unlike the SDK, which narrows the
         * results to that type.
         */
        public Query(String query, String ctgr, String city) {
            this.queryString = query;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int size) {
            this.pageSize = size;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setCityLimit(boolean isLimit) {
            this.cityLimit = isLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> found = new ArrayList<>();
        int code = 1000;
        try {
            // The Geocoder lookup runs on the calling thread and blocks it until it answers; only
            // the callback is posted, whereas the SDK searches off the caller's thread.
            found = search();
        } catch (IOException | IllegalArgumentException e) {
            code = 1902;
        }
        int pageSize = Math.max(1, query.getPageSize());
        int from = Math.max(0, query.getPageNum()) * pageSize;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + pageSize; i++) {
            page.add(found.get(i));
        }
        final PoiResult result = new PoiResult(query, page);
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }

    private List<PoiItem> search() throws IOException {
        String keyword = query.getQueryString();
        List<Address> addresses;
        if (!TextUtils.isEmpty(keyword)) {
            addresses = PlatformGeocoder.fromLocationName(context, keyword);
        } else if (bound != null && bound.getCenter() != null) {
            addresses = PlatformGeocoder.fromLocation(context, bound.getCenter().getLatitude(),
                    bound.getCenter().getLongitude());
        } else {
            addresses = new ArrayList<>();
        }
        List<Address> kept = new ArrayList<>();
        for (Address address : addresses) {
            if (!address.hasLatitude() || !address.hasLongitude()) {
                continue;
            }
            if (!TextUtils.isEmpty(keyword) && !matches(address, keyword)) {
                continue;
            }
            if (query.getCityLimit() && !TextUtils.isEmpty(query.getCity()) && !inCity(address, query.getCity())) {
                continue;
            }
            if (bound != null && bound.getCenter() != null && distance(address) > bound.getRange()) {
                continue;
            }
            kept.add(address);
        }
        if (bound != null && bound.getCenter() != null) {
            Collections.sort(kept, new Comparator<Address>() {
                @Override
                public int compare(Address a, Address b) {
                    return Double.compare(distance(a), distance(b));
                }
            });
        }
        List<PoiItem> items = new ArrayList<>();
        for (Address address : kept) {
            items.add(toPoiItem(address));
        }
        return items;
    }

    private double distance(Address address) {
        return PlatformGeocoder.distance(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(),
                address.getLatitude(), address.getLongitude());
    }

    private static boolean matches(Address address, String keyword) {
        String key = keyword.toLowerCase();
        List<String> texts = new ArrayList<>();
        texts.add(address.getFeatureName());
        texts.add(address.getPremises());
        texts.add(address.getThoroughfare());
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            texts.add(address.getAddressLine(i));
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCity(Address address, String city) {
        return city.equals(PlatformGeocoder.city(address))
                || city.equals(PlatformGeocoder.extra(address, "citycode"))
                || city.equals(PlatformGeocoder.extra(address, "adcode"));
    }

    private static PoiItem toPoiItem(Address address) {
        String id = PlatformGeocoder.extra(address, "poiid");
        if (id.isEmpty()) {
            id = address.getLatitude() + "," + address.getLongitude();
        }
        PoiItem item = new PoiItem(id, new LatLonPoint(address.getLatitude(), address.getLongitude()),
                PlatformGeocoder.title(address), PlatformGeocoder.snippet(address));
        item.setProvinceName(PlatformGeocoder.province(address));
        item.setCityName(PlatformGeocoder.city(address));
        item.setCityCode(PlatformGeocoder.extra(address, "citycode"));
        item.setAdName(PlatformGeocoder.district(address));
        item.setAdCode(PlatformGeocoder.extra(address, "adcode"));
        return item;
    }
}
