// Stand-in for the Google Drive API v3 client (com.google.apis:google-api-services-drive and google-http-client):
// the smallest working replacement, keeping the client's own names. It keeps the files in a local folder named by the
// system property "spbook.drive.dir" (default: <java.io.tmpdir>/drive-stand-in), so listing, creating, downloading and
// deleting really happen, on this machine.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequestInitializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Holds the signed-in account for the replacement Drive; no token is needed for the local folder. */
public class GoogleAccountCredential implements HttpRequestInitializer {
    private final List<String> scopes;
    private Account selectedAccount;

    GoogleAccountCredential(Collection<String> scopes) { this.scopes = new ArrayList<>(scopes); }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(scopes);
    }

    public GoogleAccountCredential setSelectedAccount(Account account) { selectedAccount = account; return this; }
    public Account getSelectedAccount() { return selectedAccount; }
    public String getSelectedAccountName() { return selectedAccount == null ? null : selectedAccount.name; }
    public List<String> getScopes() { return scopes; }
}
