// Stand-in for the Baidu location SDK: one location fix as LocationClient reports it (coordinates from
// Android's LocationManager, place names from Android's Geocoder, else from the stand-in server's
// baidu/location.json, empty when neither gives them).
package com.baidu.location;

public class BDLocation {

    /** 定位结果来自 GPS */
    public static final int TypeGpsLocation = 61;
    /** 没有可用的位置（定位失败） */
    public static final int TypeCriteriaException = 62;
    /** 定位结果来自网络 */
    public static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    /**
     * Names start empty, never null, whereas the real SDK can return null names when no address
     * was requested.
     */
    String province = "";
    String city = "";
    String district = "";
    String street = "";

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getStreet() {
        return street;
    }
}
