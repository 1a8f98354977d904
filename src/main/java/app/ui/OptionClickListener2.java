/*
 * Routes clicks on an AppInfoFragment by option. Option 0 shows a DialogFactory dialog, 1 shows an
 * information message, 2 opens screen id 900 through AppUtils, 3 opens a web page with
 * ACTION_VIEW, and any other option pops the back stack. Options 1 and 2 cast the fragment's
 * context to an activity type without checking; only the last option checks it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class OptionClickListener2 implements View.OnClickListener {
    public final int option;
    public final AppInfoFragment owner;

    public OptionClickListener2(AppInfoFragment owner, int kind) {
        this.option = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0:
                AppInfoFragment fragment = owner;
                app.dialog.DialogFactory.show(fragment.context, false);
                return;
            case 1:
                AppInfoFragment fragment2 = owner;
                Context context = fragment2.context;
                AlertDialogFragment builder = AppUtils.buildThemedSettings(context);
                builder.setTitleRes(R.string.pre_dsc);
                builder.setMessageRes(R.string.pre_dss);
                // The only button is set as the negative button, with no listener attached.
                builder.setNegativeButtonRes(android.R.string.ok, null);
                // The context must be an androidx.fragment.app.FragmentActivity here, or the cast throws.
                builder.showWithManager(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager());
                return;
            case 2:
                // Throws ClassCastException unless the context is an ActivitySPBook.
                ActivitySPBook activity = (ActivitySPBook) owner.context;
                AppUtils.openScreen(activity, 900);
                return;
            case 3:
                AppInfoFragment fragment3 = owner;
                // startActivity throws ActivityNotFoundException when no installed app handles
                // ACTION_VIEW for this Uri.
                fragment3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.publisher.example/asset/opt-out-of-ads-personalization.html")));
                return;
            default:
                AppInfoFragment fragment4 = owner;
                Context context2 = fragment4.context;
                // Any other context becomes null, so this option does nothing outside a
                // FragmentActivity.
                androidx.fragment.app.FragmentActivity hostActivity = context2 instanceof androidx.fragment.app.FragmentActivity ? (androidx.fragment.app.FragmentActivity) context2 : null;
                if (hostActivity == null) {
                    return;
                }
                androidx.fragment.app.FragmentManager manager = hostActivity.getSupportFragmentManager();
                if (manager != null) {
                    manager.popBackStack();
                    return;
                }
                return;
        }
    }
}
