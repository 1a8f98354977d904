package app.ui;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

/**
 * Cases of DeferredAction3 that serve only library/SDK internals on minified names; kept out of the
 * build (java-excludes.txt). Moved verbatim from DeferredAction3.run().
 */
final class DeferredAction3LibraryRoles {
    void run(Object arg1, Object arg2, Object arg3, long argLong) {
        switch (0) {
            default: {
                // Any other kind passes its four arguments unchanged to InMobiSdk.a.
                InMobiSdk.a((Context) arg1, (String) arg2, (SdkInitializationListener) arg3,
                        argLong);
                return;
            }
        }
    }
}
