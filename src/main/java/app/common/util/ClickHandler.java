package app.common.util;

import android.view.View;

import com.braleria.spbook.ActivityGetPremium;
import com.braleria.spbook.R;

import app.ui.AlertDialogFragment;
import app.ui.AppUtils;

/**
 * Buttons of ActivityGetPremium: the trial needs a rewarded ad, which is not available here (the
 * ads report no fill), so it says so; the purchase button opens the subscription.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ActivityGetPremium activity;

    public ClickHandler(ActivityGetPremium activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_getpremium_purchase_btn) {
            AppUtils.openSubscription(activity);
            return;
        }
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(activity);
        dialog.setTitleRes(R.string.ads_rmp);
        dialog.setMessageRes(R.string.ads_inn);
        dialog.setPositiveButtonRes(android.R.string.ok, null);
        dialog.showWithManager(activity.getSupportFragmentManager());
    }
}
