// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which needs a device and
// Baidu's service: one location report. A report with no fix, or one made without setIsNeedAddress(true), has no
// city.
package com.baidu.location;

public class BDLocation {
    private String city;
    private String cityCode;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    void set(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }
}
