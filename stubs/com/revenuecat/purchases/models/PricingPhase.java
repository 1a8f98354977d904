// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases.models;

public class PricingPhase {
    private final Period billingPeriod;

    public PricingPhase(Period billingPeriod) { this.billingPeriod = billingPeriod; }

    public Period getBillingPeriod() { return billingPeriod; }
}
