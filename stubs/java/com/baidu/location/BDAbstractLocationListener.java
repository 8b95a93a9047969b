// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves and which needs a device and
// Baidu's service: the listener a LocationClient reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
