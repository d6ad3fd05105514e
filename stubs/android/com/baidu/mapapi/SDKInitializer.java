// Stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project: nothing needs setting up, as no map is drawn.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
