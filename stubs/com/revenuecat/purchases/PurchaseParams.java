// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import android.app.Activity;

/**
 * Unlike RevenueCat's builder, this one cannot start from a StoreProduct or SubscriptionOption.
 */
public class PurchaseParams {
    public final Activity activity;
    public final Package packageToPurchase;

    PurchaseParams(Builder b) { activity = b.activity; packageToPurchase = b.pkg; }

    public static class Builder {
        final Activity activity;
        final Package pkg;

        public Builder(Activity activity, Package packageToPurchase) { this.activity = activity; this.pkg = packageToPurchase; }
        public PurchaseParams build() { return new PurchaseParams(this); }
    }
}
