// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which needs a device and
// Baidu's service: the request options the app sets.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    /** The stand-in has only the one address format. */
    public void setNeedNewVersionRgc(boolean need) {
    }
}
