// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import android.content.Context;

/**
 * Keeps only context and API key, unlike RevenueCat's builder, which also sets appUserID.
 */
public class PurchasesConfiguration {
    public final Context context;
    public final String apiKey;

    PurchasesConfiguration(Builder b) { context = b.context; apiKey = b.apiKey; }

    public static class Builder {
        final Context context;
        final String apiKey;

        public Builder(Context context, String apiKey) { this.context = context; this.apiKey = apiKey; }
        public PurchasesConfiguration build() { return new PurchasesConfiguration(this); }
    }
}
