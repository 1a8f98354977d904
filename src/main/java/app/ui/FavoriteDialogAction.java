/*
 * Callback for a button on a favorite dialog: it always dismisses that dialog, then either applies
 * a chosen list entry to the slot or opens a confirmation dialog. A non-zero rowId applies
 * items[position] through StringUtils.applyEntry. A zero rowId builds a themed dialog whose OK,
 * cancel and dismiss actions each get their own handler carrying the same slot, entry and flag.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import util.StringUtils;

/**
 * Kotlin Function1 receiving the dialog that triggered it.
 */
public final class FavoriteDialogAction implements kotlin.jvm.functions.Function1 {

    /**
     * Zero chooses the confirmation path; any other value applies the selected entry.
     */
    public final long rowId;
    public final AlertDialogFragment dialog;
    public final Context context;
    public final ViewGroup container;
    public final EntryItem entry;
    public final boolean flag;
    public final ValueListener holder;
    /**
     * Index into items; only read when rowId is non-zero.
     */
    public final int position;
    public final ArrayList items;

    public FavoriteDialogAction(long j, AlertDialogFragment alertDialogFragment, Context context, ViewGroup slotItem, EntryItem record2, boolean flag, ValueListener bindingAdapter, int n, ArrayList list) {
        this.rowId = j;
        dialog = alertDialogFragment;
        this.context = context;
        container = slotItem;
        entry = record2;
        this.flag = flag;
        holder = bindingAdapter;
        position = n;
        items = list;
    }

    @Override
    public final Object invoke(Object arg) {

        AlertDialogFragment dialog = (AlertDialogFragment) arg;

        long j = rowId;

        AlertDialogFragment alertDialogFragment = this.dialog;

        Context d = context;
        ViewGroup slotItem = container;

        EntryItem record2 = entry;
        boolean flag = this.flag;
        ValueListener bindingAdapter = holder;

        // Dismissed first, so the dialog closes on both paths whatever happens next.
        alertDialogFragment.requestDismiss();

        if (j != 0) {
            int i = position;
            // Indices below 0 or at or beyond the list size do nothing.
            if (i >= 0) {
                ArrayList list = items;

                if (i < list.size()) {
                    StringUtils.applyEntry(d, slotItem, record2, (EntryItem) list.get(i), flag, bindingAdapter);
                }
            }
        } else {
            SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(d.getApplicationContext());

            // Any exception while reading or parsing spb_theme is caught, so a missing or
            // malformed value never stops the dialog; a null string from the preference keeps the
            // default "1".
            try {
                String themeValue = "1";

                if (prefs != null) {
                    try {
                        String spbTheme = prefs.getString("spb_theme", "1");

                        if (spbTheme != null) {
                            themeValue = spbTheme;
                        }
                    } catch (Exception e) {
                    }
                }
                Integer.parseInt(themeValue);
            } catch (Exception e2) {
            }

            AlertDialogFragment alertDialogFragment2 = AppUtils.buildThemedSettings(d);

            // flag chooses both the title and the message strings.
            alertDialogFragment2.setTitleRes(flag ? R.string.stf_fvs : R.string.stf_fvc);
            alertDialogFragment2.setMessageRes(flag ? R.string.stf_fas : R.string.stf_fac);

            // ChartLoaderAction is shared by both buttons; code 3 marks OK and code 4 marks
            // cancel.
            ChartLoaderAction listRefreshAction = new ChartLoaderAction(3, d, slotItem, alertDialogFragment2, record2, bindingAdapter, flag);
            alertDialogFragment2.setPositiveButtonRes(android.R.string.ok, listRefreshAction);

            ChartLoaderAction listRefreshAction2 = new ChartLoaderAction(4, d, slotItem, alertDialogFragment2, record2, bindingAdapter, flag);
            alertDialogFragment2.setNegativeButtonRes(android.R.string.cancel, listRefreshAction2);
            // Covers the case where the dialog is cancelled without pressing either button;
            // ViewUpdateAction gets mode 1.
            alertDialogFragment2.onCancelCallback = new ViewUpdateAction(d, slotItem, record2, flag, bindingAdapter, 1);

            // d must be an ActivitySPBook, since showing the dialog needs its support fragment
            // manager.
            alertDialogFragment2.showWithManager(((ActivitySPBook) d).getSupportFragmentManager());
        }
        return null;
    }

}
