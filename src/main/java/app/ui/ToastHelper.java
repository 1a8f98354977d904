/*
 * Shows a short Toast for a fixed message, skipping it when the context is null, the message is
 * empty, or a toast from any instance appeared in the last 3 seconds.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public final Context context;
    public final String message;
    public static long lastToastTime = 0;

    // Shows the message at most once every 3 seconds across all instances
    public final void showToast() {
        Context context = this.context;
        if (context != null) {
            String str = this.message;
            if (str.length() != 0) {
                long jCurrentTimeMillis = System.currentTimeMillis();
                // The comparison is strict: after a toast at 10000 ms, one at 13000 is skipped and
                // one at 13001 is shown.
                if (lastToastTime + 3000 < jCurrentTimeMillis) {
                    Toast.makeText(context, str, 0).show();
                    lastToastTime = jCurrentTimeMillis;
                }
            }
        }
    }

    public ToastHelper(Context context, String str) {
        this.context = context;
        if (str == null) {
            str = "";
        }
        this.message = str;
    }

    public ToastHelper(Context context, int i) {
        // A null context skips the resource lookup and leaves an empty message.
        this(context, context == null ? null : context.getString(i));
    }
}
