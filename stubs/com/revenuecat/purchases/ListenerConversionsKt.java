// Stand-in for RevenueCat Purchases (com.revenuecat.purchases:purchases): no store; it always answers unpaid.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.StoreProduct;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListenerConversionsKt {
    private ListenerConversionsKt() {}

    public static void getCustomerInfoWith(Purchases purchases, Function1<? super PurchasesError, ?> onError,
                                           Function1<? super CustomerInfo, ?> onSuccess) {
        ListenerConversionsCommonKt.post(() -> onSuccess.invoke(purchases.customerInfo));
    }

    /** One current offering with a monthly and a yearly package at placeholder prices, without a trial. */
    public static void getOfferingsWith(Purchases purchases, Function1<? super PurchasesError, ?> onError,
                                        Function1<? super Offerings, ?> onSuccess) {
        Offering offering = new Offering("default", Arrays.asList(
                new Package("$rc_monthly", PackageType.MONTHLY, new StoreProduct("monthly", "1.00", new Period(1, Period.Unit.MONTH))),
                new Package("$rc_annual", PackageType.ANNUAL, new StoreProduct("annual", "10.00", new Period(1, Period.Unit.YEAR)))));
        ListenerConversionsCommonKt.post(() -> onSuccess.invoke(new Offerings(offering)));
    }
}
