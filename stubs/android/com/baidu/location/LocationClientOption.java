// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    /** Milliseconds between fixes; under 1000 means one fix per start. */
    int scanSpan;

    /** The stand-in keeps no GPS, coordinate type or address type: each fix comes from the property baidu.location. */
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
    }
}
