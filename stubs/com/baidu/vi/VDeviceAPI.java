// Stand-in for Baidu's VDeviceAPI: no network-change callback is ever set, so unsetting it does nothing.
package com.baidu.vi;

public class VDeviceAPI {

    public static void unsetNetworkChangedCallback() {
    }
}
