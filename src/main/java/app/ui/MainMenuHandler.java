/*
 * Acts on the index chosen in two of the activity's menu dialogs, help and notifications. Help
 * index 0 shows a plain message dialog. Notification index 0 asks for notification permission on
 * API 33 and later. The other handled paths open the activity's help dialog, and any other index
 * does nothing.
 */
package app.ui;

import android.os.Build;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class MainMenuHandler {
    public final ActivitySPBook activity;

    public MainMenuHandler(ActivitySPBook activity) {
        this.activity = activity;
    }

    public void handleHelpChoice(int which) {
        ActivitySPBook ctx = activity;

        if (which == 0) {
            final AlertDialogFragment ad = AppUtils.buildThemedSettings(ctx);
            ad.setCancelableOptions(false, false);
            ad.setTitleRes(R.string.hlp_fht);
            ad.setMessageRes(R.string.hlp_slt);
            // OK gets a null listener, so no action is attached to it.
            ad.setPositiveButtonRes(android.R.string.ok, null);
            ad.showWithManager(ctx.getSupportFragmentManager());
        } else if (which == 1) {
            ActivitySPBook.showHelpDialog(ctx);
        }
    }

    public void handleNotificationChoice(int which) {
        final ActivitySPBook ctx = activity;

        if (which == 0) {
            if (Build.VERSION.SDK_INT >= 33) {
                // Ask only while the notification permission is not granted
                if (ctx == null || Build.VERSION.SDK_INT < 33 || ctx.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == 0)
                    return;

                final AlertDialogFragment ad = AppUtils.buildThemedSettings(ctx);
                ad.setCancelableOptions(false, false);
                ad.setTitleRes(R.string.app_name);
                ad.setMessageRes(R.string.lan_permission_request_notifications);
                // OK is wired to a PermissionAction that gets this dialog, the activity and mode
                // 2.
                ad.setPositiveButtonRes(android.R.string.ok, new PermissionAction(ad, ctx, 2));
                ad.showWithManager(ctx.getSupportFragmentManager());
            } else {
                ActivitySPBook.showHelpDialog(ctx);
            }
        } else if (which == 1) {
            ActivitySPBook.showHelpDialog(ctx);
        }
    }
}
