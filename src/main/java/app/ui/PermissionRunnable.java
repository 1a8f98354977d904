/*
 * Runnable that closes a dialog and then acts on the stored permission flags: it proceeds to the
 * callback's worker when permission is held and not denied, shows a themed notice dialog when
 * permission is missing but not denied, and does nothing further when denied is true.
 */
package app.ui;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class PermissionRunnable implements Runnable {
    public final AlertDialogFragment dialog;
    public final boolean hasPermission, denied;
    public final PushOnFragment callback;

    public PermissionRunnable(AlertDialogFragment dialog,
                              boolean hasPermission, boolean denied,
                              PushOnFragment callback) {
        this.dialog = dialog;
        this.hasPermission = hasPermission;
        this.denied = denied;
        this.callback = callback;
    }

    @Override
    public void run() {
        dialog.requestDismiss();
        // Table of cases: has=true, denied=false calls waitForWorker; has=false, denied=false
        // shows the notice; denied=true does nothing whatever hasPermission is.
        if (!hasPermission || denied) {
            if (!denied) {
                AlertDialogFragment builder = AppUtils.buildThemedSettings(callback.context);
                builder.setTitleRes(R.string.prh_pis);
                builder.setMessageRes(R.string.prh_pmn);
                builder.setNegativeButtonRes(android.R.string.ok, null);
                // The callback's context must be an ActivitySPBook, or the cast throws
                // ClassCastException.
                builder.showWithManager(((ActivitySPBook)callback.context).getSupportFragmentManager());
            }
        } else {
            callback.waitForWorker();
        }
    }
}
