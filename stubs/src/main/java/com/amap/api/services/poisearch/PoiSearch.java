// Stand-in for the AMap search SDK (com.amap.api.services): POI search, handed on to Android's Geocoder (place-name search).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The keyword (with the city, when there is one) is looked up by name with the phone's Geocoder (its asynchronous
 * form, Android 13 and up); a place's title is its feature name. Within a bound only places inside the radius are
 * kept, with their distance from the centre. The Geocoder knows no categories: the category only labels the query.
 * Without a geocoding service the listener hears CODE_AMAP_SERVICE_NOT_EXIST, on a Geocoder error CODE_IO_EXCEPTION.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** Keyword, category and city of a search, and which page of results to fetch. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        @Override
        public String toString() {
            return "Query[" + queryString + ", " + category + ", " + city + ", page " + pageNum + " of " + pageSize + "]";
        }
    }

    /** A circle around a centre point, radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    private final Query query;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
        geocoder = new Geocoder(context);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** The listener hears the result on the main thread. */
    public void searchPOIAsyn() {
        if (Build.VERSION.SDK_INT < 33 || !Geocoder.isPresent()) {
            Log.i("PoiSearch", "no geocoder on this phone; no places for " + query);
            post(null, AMapException.CODE_AMAP_SERVICE_NOT_EXIST);
            return;
        }
        String name = TextUtils.isEmpty(query.city) ? query.queryString : query.queryString + " " + query.city;
        geocoder.getFromLocationName(name, query.pageSize * (query.pageNum + 1), new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Address a : addresses) {
                    if (!a.hasLatitude() || !a.hasLongitude()) {
                        continue;
                    }
                    PoiItem poi = new PoiItem(a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0),
                            new LatLonPoint(a.getLatitude(), a.getLongitude()));
                    if (bound != null) {
                        float[] metres = new float[1];
                        Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(), a.getLatitude(), a.getLongitude(), metres);
                        if (metres[0] > bound.radius) {
                            continue;
                        }
                        poi.setDistance(Math.round(metres[0]));
                    }
                    pois.add(poi);
                }
                if (bound != null && bound.distanceSort) {
                    Collections.sort(pois, new Comparator<PoiItem>() {
                        @Override
                        public int compare(PoiItem a, PoiItem b) {
                            return a.getDistance() - b.getDistance();
                        }
                    });
                }
                int from = Math.min(query.pageNum * query.pageSize, pois.size());
                post(new PoiResult(query, new ArrayList<>(pois.subList(from, pois.size()))), AMapException.CODE_SUCCESS);
            }

            @Override
            public void onError(String message) {
                Log.w("PoiSearch", "no places for " + query + ": " + message);
                post(null, AMapException.CODE_IO_EXCEPTION);
            }
        });
    }

    private void post(final PoiResult result, final int rCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, rCode);
                }
            }
        });
    }
}
