// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases.models;

public class StoreTransaction {
    private final String orderId;

    public StoreTransaction(String orderId) { this.orderId = orderId; }

    public String getOrderId() { return orderId; }
}
