// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): signs in one local account on this
// machine (e-mail from the system property "spbook.signin.email", default "local@localhost"), no Google server.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static GoogleSignInAccount lastAccount;
    static GoogleSignInOptions pendingOptions;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return lastAccount; }

    /** A returned sign-in screen (any result data) signs in the local account with the scopes that were asked for. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || pendingOptions == null) return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        lastAccount = new GoogleSignInAccount(System.getProperty("spbook.signin.email", "local@localhost"), pendingOptions.getScopes());
        pendingOptions = null;
        return Tasks.forResult(lastAccount);
    }
}
