// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

public enum PurchasesErrorCode { UnknownError, PurchaseCancelledError, StoreProblemError, PurchaseNotAllowedError, NetworkError }
