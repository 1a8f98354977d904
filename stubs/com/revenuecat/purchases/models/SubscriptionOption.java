// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases.models;

public class SubscriptionOption {
    private final PricingPhase freePhase;

    public SubscriptionOption(PricingPhase freePhase) { this.freePhase = freePhase; }

    public PricingPhase getFreePhase() { return freePhase; }
}
