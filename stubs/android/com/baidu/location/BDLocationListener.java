// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: receives the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    /** A fix, or null when none could be had. */
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
