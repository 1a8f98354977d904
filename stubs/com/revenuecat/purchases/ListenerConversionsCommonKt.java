// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListenerConversionsCommonKt {
    private ListenerConversionsCommonKt() {}

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** There is no store here: every purchase fails with a store problem, and the customer stays unpaid. */
    public static void purchaseWith(Purchases purchases, PurchaseParams params,
                                    Function2<? super PurchasesError, ? super Boolean, ?> onError,
                                    Function2<? super StoreTransaction, ? super CustomerInfo, ?> onSuccess) {
        post(() -> onError.invoke(new PurchasesError(PurchasesErrorCode.StoreProblemError, "Billing is not available"), false));
    }

    /** Restoring finds nothing new: it answers the current customer state. */
    public static void restorePurchasesWith(Purchases purchases, Function1<? super PurchasesError, ?> onError,
                                            Function1<? super CustomerInfo, ?> onSuccess) {
        post(() -> onSuccess.invoke(purchases.customerInfo));
    }
}
