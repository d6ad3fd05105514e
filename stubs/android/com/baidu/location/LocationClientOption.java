// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    String addrType;
    /** Milliseconds between fixes; under 1000 means one fix per start. */
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
