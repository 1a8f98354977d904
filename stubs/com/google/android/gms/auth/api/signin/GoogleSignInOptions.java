// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth): signs in one local account on this
// machine (e-mail from the system property "spbook.signin.email", default "local@localhost"), no Google server.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * Holds only the "profile" scope here; the SDK's DEFAULT_SIGN_IN also requests the user ID.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(Collections.singleton(new Scope("profile")));

    private final Set<Scope> scopes;

    GoogleSignInOptions(Set<Scope> scopes) { this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes)); }

    public Set<Scope> getScopes() { return scopes; }

    public static final class Builder {
        private final Set<Scope> scopes = new HashSet<>();

        public Builder() {}

        public Builder(GoogleSignInOptions options) { scopes.addAll(options.scopes); }

        public Builder requestEmail() { scopes.add(new Scope("email")); return this; }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(scopes); }
    }
}
