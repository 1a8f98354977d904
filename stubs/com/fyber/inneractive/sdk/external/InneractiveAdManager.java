// Stand-in for Fyber Marketplace (com.fyber:marketplace-sdk): nothing to load or release.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    private InneractiveAdManager() {}

    public static void destroy() {}
}
