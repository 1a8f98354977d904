// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike RevenueCat's EntitlementInfos, there is no map of active entitlements; a null map gives
 * none.
 */
public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    public EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap<>(all));
    }

    public EntitlementInfo get(String identifier) { return all.get(identifier); }
    public Map<String, EntitlementInfo> getAll() { return all; }
}
