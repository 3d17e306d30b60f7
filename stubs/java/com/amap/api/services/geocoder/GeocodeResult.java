/*
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api:search; its searches need AMap's
 * servers): only the type of OnGeocodeSearchListener.onGeocodeSearched, which the stand-in never
 * calls (the code makes no forward geocoding request).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
