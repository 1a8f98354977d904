package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.ActivityConsent;
import com.braleria.spbook.R;

/**
 * Taps on the app info screen: 1 disclaimers (shown in a dialog), 2 the licences screen (900),
 * 3 the ad consent screen, 4 back (drawer toggle). 0 (icon, version, date) opens nothing.
 */
public final class AppInfoClickListener implements View.OnClickListener {
    public final AppInfoFragment owner;
    public final int mode;

    public AppInfoClickListener(AppInfoFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = owner.getActivity();
        if (activity == null) return;
        switch (mode) {
            case 1: {
                AlertDialogFragment dialog = AppUtils.createThemedDialog(activity);
                dialog.setMessageRes(R.string.pre_dsc);
                dialog.setPositiveButtonRes(android.R.string.ok, null);
                dialog.showWithManager(activity.getSupportFragmentManager());
                break;
            }
            case 2:
                AppUtils.openScreen(activity, 900);
                break;
            case 3:
                activity.startActivity(new Intent(activity, ActivityConsent.class));
                break;
            case 4:
                activity.getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
