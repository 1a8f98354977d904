/*
 * Signs out through a Google Sign-In client built for the stored context with default sign-in
 * options; the account id passed to accept is never read.
 */
package app.ui;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleSignOutAction implements StringConsumer {
    public final Context context;

    public GoogleSignOutAction(Context c) {
        context = c;
    }

    @Override public void accept(String accountId) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignIn.getClient(context, gso).signOut();
    }
}
