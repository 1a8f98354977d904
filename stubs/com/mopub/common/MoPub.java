// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.common;

public final class MoPub {
    private MoPub() {}

    /** No consent was collected through MoPub, so personal information may not be used. */
    public static boolean canCollectPersonalInformation() { return false; }
}
