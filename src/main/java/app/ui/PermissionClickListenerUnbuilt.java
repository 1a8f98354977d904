/*
 * Picks the action for a push-screen button click by mode: 0 pops the activity's back stack, 1 and
 * 2 both call the owner's showPrivacyDialog, 3 checks notification access and either opens the
 * notification settings or first shows an explanation dialog, and any other value opens the system
 * battery-optimisation list. The owner fragment supplies the context for every branch except 1 and
 * 2, and modes 0 and 3 cast that context to ActivitySPBook, so the host activity must be of that
 * type.
 */
package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/PermissionClickListener.java, less the class's public modifier (the file is named otherwise).

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.text.StringsKt;

final class PermissionClickListener implements View.OnClickListener {
    public final int mode;

    public final PushOnFragment owner;

    public PermissionClickListener(
            PushOnFragment owner,
            int flg
    ) {
        this.mode = flg;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PushOnFragment owner = this.owner;
        switch (this.mode) {
            case 0: {
                String[] arrPushPackage = PushOnFragment.pushApps;
                ((ActivitySPBook) owner.context).getSupportFragmentManager().popBackStack();
                return;
            }
            case 1: {
                String[] arrPushPackage = PushOnFragment.pushApps;
                owner.showPrivacyDialog();
                return;
            }
            case 2: {
                String[] arrPushPackage = PushOnFragment.pushApps;
                owner.showPrivacyDialog();
                return;
            }
            case 3: {
                Context ctx = owner.context;
                ContentResolver resolver;
                if (ctx != null) {
                    resolver = ctx.getContentResolver();
                } else {
                    resolver = null;
                }
                // The secure setting lists the enabled notification-listener components as one
                // string, so a plain substring match on the package name counts any listener of
                // this app as granted.
                String enabledNotificationListeners =
                        Settings.Secure.getString(resolver, "enabled_notification_listeners");
                if (owner.context != null) {
                    // Notification access already granted to this app
                    if (enabledNotificationListeners != null &&
                            StringsKt.contains(enabledNotificationListeners, owner.context.getPackageName(), false)) {
                        owner.openNotificationSettings();
                    } else {
                        AlertDialogFragment dialog = AppUtils.buildThemedSettings(owner.context);
                        dialog.setTitleRes(R.string.prh_pso);
                        // Puts the app name in place of the %s in the permission prompt text.
                        dialog.setMessage((owner.context.getString(R.string.prh_pmq)).replace("%s", owner.context.getString(R.string.app_name)));
                        // OK hands this dialog and the owner to PrivacyClickListener kind 1;
                        // cancel only closes.
                        dialog.setPositiveButtonRes(android.R.string.ok, new PrivacyClickListener(dialog, owner, 1));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        dialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
                    }
                }
                return;
            }
            default: {
                String[] arrPushPackage = PushOnFragment.pushApps;
                Intent i = new Intent();
                // Reached for mode 4 and every other mode not matched above, e.g. 7 or -1.
                i.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                owner.startActivity(i);
                return;
            }
        }
    }
}
