/*
 * Declares the callbacks a listener receives when the Ignite service connects, when authentication
 * succeeds with an access token, when authentication or connection fails with an error text, and
 * when ODT is unsupported.
 */
package app.ignite;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Callbacks for Ignite service connection and authentication events.
 */
public interface IgniteServiceListener {

    void onIgniteServiceConnected(ComponentName name, IBinder service);

    void onIgniteServiceAuthenticated(String kakaoAccessToken);

    void onIgniteServiceAuthenticationFailed(String error);

    void onIgniteServiceConnectionFailed(String error);

    void onOdtUnsupported();
}
