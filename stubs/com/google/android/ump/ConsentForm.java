// Stand-in for the User Messaging Platform (com.google.android.ump:user-messaging-platform): no consent server;
// consent is never required here, so ads may be requested and no form is shown.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
