// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases.models;

public class Price {
    private final String formatted;

    public Price(String formatted) { this.formatted = formatted; }

    public String getFormatted() { return formatted; }
}
