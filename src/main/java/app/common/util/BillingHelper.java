package app.common.util;

import android.app.Activity;

/**
 * The one-time purchase of the legacy premium screen. There is no store connection on this
 * device, so nothing is bought here: purchases go through the subscription (PremiumManager).
 */
public final class BillingHelper {
    public final Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    /** Nothing is connected, so nothing to release. */
    public void release() {
    }

    /** Premium is active (after a restore): the purchase screen has done its job and closes. */
    public static void startPurchase(Activity activity) {
        activity.finish();
    }
}
