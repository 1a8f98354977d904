// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String id;
    private final Price price;
    private final Period period;

    public StoreProduct(String id, String formattedPrice, Period period) {
        this.id = id; this.price = new Price(formattedPrice); this.period = period;
    }

    public String getId() { return id; }
    public Price getPrice() { return price; }
    public Period getPeriod() { return period; }
    /** No trial offered here. */
    public SubscriptionOptions getSubscriptionOptions() { return new SubscriptionOptions(null); }
}
