// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which needs a device and
// Baidu's service: one location report. getLocType() is
// TypeNetWorkLocation (161) for a fix and TypeCriteriaException (62, no fix could be had) otherwise; a report with
// no fix, or one made without setIsNeedAddress(true), has no city.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private String city;
    private String cityCode;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    void set(int locType, String city, String cityCode) {
        this.locType = locType;
        this.city = city;
        this.cityCode = cityCode;
    }
}
