// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import android.net.Uri;

import java.util.Map;

public class CustomerInfo {
    private final EntitlementInfos entitlements;

    /** entitlements: identifier to entitlement; null for none. */
    public CustomerInfo(Map<String, EntitlementInfo> entitlements) { this.entitlements = new EntitlementInfos(entitlements); }

    public EntitlementInfos getEntitlements() { return entitlements; }

    /** No store, so no subscription management page. */
    public Uri getManagementURL() { return null; }
}
