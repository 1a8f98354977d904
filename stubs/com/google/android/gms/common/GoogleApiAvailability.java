// Stand-in for GoogleApiAvailability (com.google.android.gms:play-services-base): the local stand-ins need no Play
// services, so they always count as available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    public int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) { return null; }
}
