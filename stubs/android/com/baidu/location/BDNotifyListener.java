// Stand-in for the Baidu location SDK (com.baidu.location), written for this project: the base of a nearness notice (never registered here).
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
