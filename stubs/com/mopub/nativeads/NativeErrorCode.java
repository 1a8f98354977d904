// Stand-in for MoPub (com.mopub:mopub-sdk, retired): no ad server; every load reports no fill.
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL, NETWORK_INVALID_STATE, UNSPECIFIED }
