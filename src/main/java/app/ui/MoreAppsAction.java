package app.ui;

import android.content.Context;

/**
 * Kind 0 runs once at the first start: the remote default "and_init_prevent_atmpay" decides
 * whether ATM withdrawals are kept out of the automatic input ("noautoatm", also set in the
 * auto-input settings).
 */
public final class MoreAppsAction implements Runnable {
    public final int kind;
    public final Context context;
    public final boolean flag;

    public MoreAppsAction(int kind, Context context, boolean flag) {
        this.kind = kind;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 0) {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .edit().putBoolean("noautoatm", flag).apply();
        }
    }
}
