// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

/**
 * getMessage gives the code's enum name here; RevenueCat gives its description text.
 */
public class PurchasesError {
    private final PurchasesErrorCode code;
    private final String underlyingErrorMessage;

    public PurchasesError(PurchasesErrorCode code, String underlyingErrorMessage) {
        this.code = code; this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public PurchasesErrorCode getCode() { return code; }
    public String getMessage() { return code.name(); }
    public String getUnderlyingErrorMessage() { return underlyingErrorMessage; }

    @Override public String toString() { return "PurchasesError(" + code + ", " + underlyingErrorMessage + ")"; }
}
