// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: the location display modes of a map.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        /**
         * Only NORMAL exists here, unlike the Baidu SDK, which also has FOLLOWING and COMPASS.
         */
        NORMAL
    }
}
