package app.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Drawer row 7, run after sign-in: opens the data settings, where the Drive auto backup (cycle,
 * Wi-Fi only) is set.
 */
public final class DriveMenuTask implements Runnable {
    public final MenuFragment host;
    public final int kind;

    public DriveMenuTask(MenuFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (host.context != null) AppUtils.openPrefScreen((FragmentActivity) host.context, "Data_Manage");
    }
}
