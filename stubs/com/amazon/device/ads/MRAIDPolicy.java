// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk and its AdMob adapter): no bids, no network.
package com.amazon.device.ads;

public enum MRAIDPolicy { AUTO_DETECT, MOPUB, DFP, CUSTOM, NONE }
