// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): signs in one local account on this
// machine (e-mail from the system property "spbook.signin.email", default "local@localhost"), no Google server.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, Set<Scope> grantedScopes) {
        this.email = email;
        this.grantedScopes = Collections.unmodifiableSet(new HashSet<>(grantedScopes));
    }

    public String getEmail() { return email; }
    public Set<Scope> getGrantedScopes() { return grantedScopes; }
    public Account getAccount() { return email == null ? null : new Account(email, "com.google"); }
}
