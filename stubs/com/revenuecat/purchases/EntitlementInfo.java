// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import java.util.Date;

/**
 * Only four of the fields of RevenueCat's EntitlementInfo are held here.
 */
public class EntitlementInfo {
    private final String identifier;
    private final boolean active;
    private final boolean willRenew;
    private final Date expirationDate;

    public EntitlementInfo(String identifier, boolean active, boolean willRenew, Date expirationDate) {
        this.identifier = identifier; this.active = active; this.willRenew = willRenew; this.expirationDate = expirationDate;
    }

    public String getIdentifier() { return identifier; }
    public boolean isActive() { return active; }
    public boolean getWillRenew() { return willRenew; }
    public Date getExpirationDate() { return expirationDate; }
}
