// Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk and its AdMob adapter): no bids, no network.
package com.amazon.admob_adapter;

/** Named by AdMob requests only as the class whose extras carry the APS slot. */
public class APSAdMobCustomEvent {
}
