/*
 * Runs one of several UI steps for a BeforeSmsFragment, chosen by the kind given at construction.
 * Kind 0 sizes and shows the ProgressView from the stored counts. Kinds 2, 3 and any other value
 * advance it through the host's shared scratchIndex counter. Kind 1 dismisses it, then compares a
 * stored number with the installed app's version code to choose between an OK/Cancel prompt and
 * the host's name dialog. The counter lives on the host, so every ticking instance built for the
 * same host adds to the same value.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.text.StringsKt;
import app.data.DialogFactory;

public final class BackgroundTask3 implements Runnable {
    /**
     * Selects the branch in run(): 0 shows the progress, 1 finishes it, and any other value ticks
     * it.
     */
    public final int kind;
    public final ProgressView state;
    public final BeforeSmsFragment host;

    public BackgroundTask3(final ProgressView state, final BeforeSmsFragment host, final int kind) {
        this.kind = kind;
        this.state = state;
        this.host = host;
    }

    /**
     * Sets the same fields as the other constructor with the first two arguments swapped, so both
     * build identical instances.
     */
    public BackgroundTask3(final BeforeSmsFragment host, final ProgressView state, final int kind) {
        this.kind = kind;
        this.host = host;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            final int kind = this.kind;
            final ProgressView state = this.state;
            final BeforeSmsFragment host = this.host;
            switch (kind) {
                default: {
                    // The pre-increment writes the new count back to host.scratchIndex before it
                    // is shown, so successive ticks show 1, 2, 3 when the counter starts at 0.
                    state.setProgress(++host.scratchIndex);
                    return;
                }
                case 3: {
                    state.setProgress(++host.scratchIndex);
                    return;
                }
                case 2: {
                    state.setProgress(++host.scratchIndex);
                    return;
                }
                case 1: {
                    state.dismiss();
                    final Context context = host.context;
                    if (context != null) {
                        final SharedPreferences c = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                        String string = "";
                        if (c != null) {
                            try {
                                final String string2 = c.getString("fbconfig_and_version_smspush", "");
                                if (string2 != null) {
                                    string = string2;
                                }
                            }
                            catch (Exception ex) {
                            }
                        }
                        // A missing key, a null value or a read failure leaves the empty string,
                        // which fails to parse and leaves long1 at 0; a stored " 120 " trims to
                        // 120.
                        final String string3 = StringsKt.trim(string).toString();
                        long long1 = 0L;
                        try {
                            long1 = Long.parseLong(string3);
                        }
                        catch (Exception ex) {
                        }
                        final Context appContext = host.context;
                        final PackageManager packageManager = appContext.getPackageManager();
                        PackageInfo packageInfo = null;
                        // API level 33 added the PackageInfoFlags overload of getPackageInfo;
                        // older releases take the int-flags overload.
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (packageManager != null) {
                                packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), PackageManager.PackageInfoFlags.of(0));
                            }
                        }
                        else if (packageManager != null) {
                            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
                        }
                        // Without package info the threshold is 1, so any stored value of 2 or
                        // more shows the prompt; a stored 120 against version code 115 shows it,
                        // while 115 or less goes to showNameDialog.
                        if (long1 > (packageInfo == null ? 1L : androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(packageInfo))) {
                            final AlertDialogFragment buildThemedSettings = AppUtils.buildThemedSettings(host.context);
                            buildThemedSettings.setCancelableOptions(false, false);
                            buildThemedSettings.setTitleRes(R.string.pre_zjb);
                            buildThemedSettings.setMessageRes(R.string.bsf_nan);
                            // Both buttons get a PromptClickListener on the same dialog and host,
                            // told apart by kind 2 for OK and 3 for Cancel.
                            buildThemedSettings.setPositiveButtonRes(android.R.string.ok, new PromptClickListener(buildThemedSettings, host, 2));
                            buildThemedSettings.setNegativeButtonRes(android.R.string.cancel, new PromptClickListener(buildThemedSettings, host, 3));
                            // The cast requires host.context to be an ActivitySPBook so its
                            // support fragment manager can be reached.
                            buildThemedSettings.showWithManager(((ActivitySPBook)host.context).getSupportFragmentManager());
                        }
                        else {
                            host.showNameDialog();
                        }
                    }
                    // Runs on every kind-1 call, after either dialog is shown and also when the
                    // host has no context.
                    host.refreshPage();
                    return;
                }
                case 0: {
                    final String[] messageUris = EventScheduler.messageUris;
                    final int[] counts = DialogFactory.readCounts(host.context);
                    int total = 0;
                    if (counts != null) {
                        int sum = 0;
                        // Only the first four entries are read, so readCounts must return at least
                        // four; negative entries are skipped, so {3, -1, 0, 5} sums to 8.
                        for (int i = 0; i < 4; ++i) {
                            final int count = counts[i];
                            if (count > 0) {
                                sum += count;
                            }
                        }
                        total = sum;
                    }
                    // Clamped to at least 1, so a null or all-zero result still gives a positive
                    // maximum.
                    state.max = Math.max(1, total);
                    state.percentMode = true;
                    state.show(((ActivitySPBook)host.context).getSupportFragmentManager());
                    return;
                }
            }
        }
        catch (Throwable t) {
            // getPackageInfo declares a checked exception that run() cannot declare, so every
            // throwable is rethrown unchanged through the generic cast rather than wrapped.
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T)t;
    }
}
