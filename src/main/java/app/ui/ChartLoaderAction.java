/*
 * Runs a Kotlin one-argument callback that first dismisses the captured dialog and then loads
 * content into the captured container, with the mode set at construction picking the loader. Modes
 * 0, 1, 2, 4, 6 and any other value all call the same loadContent path. Mode 3 calls
 * loadContentFor with an extra null argument. Mode 5 opens a themed dialog and hands the work to a
 * ReorderListLoader on a new thread. The invoke argument is ignored and null is returned in every
 * case.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

import util.StringUtils;

public final class ChartLoaderAction implements Function1 {
    public final int mode;
    public final Context context;
    public final AlertDialogFragment dialog;
    public final ViewGroup container;
    public final EntryItem request;
    /**
     * Passed through to every loader; in mode 5 it also picks the source string, with true giving
     * "stats" and false giving "chart".
     */
    public final boolean statsMode;
    public final ValueListener listener;

    public ChartLoaderAction(int i, Context context, ViewGroup viewGroup, AlertDialogFragment alertDialogFragment, EntryItem entryItem, ValueListener valueListener, boolean z) {
        this.mode = i;
        this.dialog = alertDialogFragment;
        this.context = context;
        this.container = viewGroup;
        this.request = entryItem;
        this.statsMode = z;
        this.listener = valueListener;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        ValueListener valueListener = this.listener;
        boolean z = this.statsMode;
        EntryItem entryItem = this.request;
        ViewGroup viewGroup = this.container;
        Context context = this.context;
        AlertDialogFragment alertDialogFragment = this.dialog;
        switch (i) {
            case 0:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
            case 1:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
            case 2:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
            // Mode 3 differs from the default path only by going through loadContentFor, whose
            // fourth argument is null here.
            case 3:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContentFor(this.context, this.container, this.request, null, this.statsMode, this.listener);
                return null;
            case 4:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
            case 5:
                alertDialogFragment.requestDismiss();
                // The theme comes from the default preferences key spb_theme, stored as a string.
                // A missing key reads as "1", and a non-numeric value such as "dark" makes
                // parseInt throw, so the theme falls back to 1.
                SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                int theme = 1;
                try {
                    String string = preferences != null ? preferences.getString("spb_theme", "1") : null;
                    if (string != null) {
                        theme = Integer.parseInt(string);
                    }
                } catch (Exception e) {
                    theme = 1;
                }
                AlertDialogFragment createThemedDialog = AppUtils.createThemedDialog(context);
                String source = z ? "stats" : "chart";
                // The new dialog is configured before the loader receives it. The loader runs on
                // its own thread, so invoke returns before loading finishes.
                createThemedDialog.setCancelableOptions(true, false);
                ReorderListLoader reorderListLoader = new ReorderListLoader(context, source, theme, viewGroup, createThemedDialog, entryItem, z, valueListener);
                Thread thread = new Thread(reorderListLoader);
                thread.start();
                return null;
            case 6:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
            default:
                alertDialogFragment.requestDismiss();
                StringUtils.loadContent(context, viewGroup, entryItem, z, valueListener);
                return null;
        }
    }
}
