// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk and its AdMob adapter): no bids, no network.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) { this.network = network; }

    public DTBAdNetwork getAdNetwork() { return network; }
}
