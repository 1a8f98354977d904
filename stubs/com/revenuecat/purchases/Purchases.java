// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

/**
 * Holds the customer's state on this device. It starts unpaid, and a purchase through this stand-in always fails, so
 * nothing in the app can make it paid; only a test may hand it a paid CustomerInfo through the field below.
 */
public class Purchases {
    public static final Companion Companion = new Companion();
    private static Purchases shared;

    final PurchasesConfiguration configuration;
    /** The current customer state (unpaid). Test code alone assigns a paid one. */
    public CustomerInfo customerInfo = new CustomerInfo(null);

    Purchases(PurchasesConfiguration configuration) { this.configuration = configuration; }

    public static final class Companion {
        public boolean isConfigured() { return shared != null; }

        public Purchases configure(PurchasesConfiguration configuration) {
            shared = new Purchases(configuration);
            return shared;
        }

        public Purchases getSharedInstance() {
            if (shared == null) throw new IllegalStateException("Purchases is not configured");
            return shared;
        }
    }
}
