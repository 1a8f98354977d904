package core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.braleria.spbook.ActivityConsent;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Buttons of ActivityConsent: 0 accept (or, on a confirmation step, close), 1 deny, 2 leave the
 * app. The choice is kept in spb_consent_status (UNKNOWN, ACCEPT, DENY).
 */
public final class ConsentClickListener implements View.OnClickListener {
    public final ActivityConsent activity;
    public final int kind;

    public ConsentClickListener(ActivityConsent activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public static String getConsentStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("spb_consent_status", "UNKNOWN");
    }

    /** Extras for ad requests: non-personalised ads unless the user accepted. */
    public static Bundle getAdNetworkExtras(Context context) {
        Bundle extras = new Bundle();
        if (!"ACCEPT".equals(getConsentStatus(context))) extras.putString("npa", "1");
        return extras;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            activity.finishAffinity();
            return;
        }
        if (activity.getConsentStep() != ActivityConsent.DEFAULT_STATE) {
            activity.finish();
            return;
        }
        boolean accept = kind == 0;
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                .putString("spb_consent_status", accept ? "ACCEPT" : "DENY").apply();
        FirebaseAnalytics.getInstance(activity).setUserProperty("ConsentAD", accept ? "accept" : "deny");
        // The confirmation steps of ActivityConsent: 1 after accept, 2 after deny.
        activity.setConsentStep(accept ? 1 : 2);
        activity.updateContent();
    }
}
