/*
 * Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api:search; its searches need AMap's
 * servers): the address found for a point. Empty strings when the host knows no place.
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    String formatAddress = "";
    String province = "";
    String city = "";
    String district = "";
    String township = "";
    String cityCode = "";
    String adCode = "";

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
