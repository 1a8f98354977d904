/*
 * Handles a choice made in a list dialog, with the constructor that was called fixing kind and so
 * the branch. Kind 0 stores the chosen range's id in the record, shows its name and saves it as a
 * per-key default in SharedPreferences. Kind 1 either clears the record's id or opens a follow-up
 * picker of cash plus other entries. Kind 2 dismisses the dialog and copies a chosen recurring
 * entry into the record before calling its DoneCallback. The second invoke argument must be an
 * Integer position; the first is not read.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.TextView;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class SelectionListener implements Function2 {

    /**
     * Set only by the constructors: 0 for the SharedPreferences form, 1 for the
     * ActionClickListener2 form, 2 for the dialog form.
     */
    public final int kind;

    public final Object primary;

    public final Object secondary;

    public final StatsRecord2 record;

    /**
     * In kind 0 it names the preference key; in kind 1 it is the entry left out of the picker.
     */
    public final long key;

    public final Object extra;

    public SelectionListener(AlertDialogFragment primary, EntryList secondary, StatsRecord2 record, long key, DoneCallback extra) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.record = record;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        StatsRecord2 o = this.record;
        long j = this.key;
        Object extra = this.extra;
        Object secondary = this.secondary;
        Object primary = this.primary;
        switch (kind) {
            case 0: {
                ArrayList list = (ArrayList) primary;
                TextView textView = (TextView) secondary;
                SharedPreferences preferences = (SharedPreferences) extra;
                Integer position = (Integer) obj2;
                // The position indexes the list directly, so it must be within the list's bounds.
                o.recordId = ((LongRange) list.get(position)).rangeStart;
                textView.setText(BudgetStore.getInstance().expenseCategories.getNameById(o.recordId));
                // The placeholder is replaced with the key. Example: key 42 gives
                // "Fee_Def_Card_42", storing the chosen id as a decimal string.
                preferences.edit().putString("Fee_Def_Card_%s".replace("%s", Long.toString(j)), Long.toString(o.recordId))
                        .apply();
                return null;
            }
            case 1: {
                ActionClickListener2 actionClickListener = (ActionClickListener2) extra;
                TextView textView = (TextView) secondary;
                ArrayList list = (ArrayList) primary;
                int intValue = (Integer) obj2;
                Object host = actionClickListener.host;
                // Position 0 clears the selection: the id becomes -1 and the label is refreshed.
                if (intValue == 0) {
                    o.recordId = -1L;
                    CardEditFragment fragment = (CardEditFragment) ((DeleteDialogRunnable) host).holder.c;
                    fragment.setCardLabel(textView, -1L, true);
                } else {
                    // The arrays are sized to the list, not list plus one, because one entry is
                    // expected to match the key and be left out.
                    int size = list.size();
                    String[] strArr = new String[size];
                    long[] jArr = new long[size];
                    DeleteDialogRunnable runnable = (DeleteDialogRunnable) host;
                    String cash = ((CardEditFragment) runnable.holder.c).context.getString(R.string.lan_cash);
                    int i4 = 0;
                    strArr[0] = cash;
                    jArr[0] = 0L;
                    int i3 = 1;
                    for (; i4 < list.size(); i4++) {
                        // Skip the current card; slot 0 is reserved for cash
                        if (((EventContext) list.get(i4)).uptimeMs != j && i3 < size) {
                            strArr[i3] = ((EventContext) list.get(i4)).transportName;
                            jArr[i3] = ((EventContext) list.get(i4)).uptimeMs;
                            i3++;
                        }
                    }
                    androidx.activity.IndexedTaskDispatcher holder = runnable.holder;
                    AlertDialogFragment dialog = AppUtils.createDialog(((CardEditFragment) holder.c).context);
                    dialog.setTitleRes(R.string.bas_select);
                    // The picker's handler receives the parallel id array, so strArr and jArr must
                    // stay in step.
                    dialog.setItems(strArr, new SettingsPickerAction(actionClickListener, o, jArr, textView, 1));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) ((CardEditFragment) holder.c).context).getSupportFragmentManager());
                }
                return null;
            }
            default: {
                AlertDialogFragment dialog = (AlertDialogFragment) primary;
                EntryList expenseSaver = (EntryList) secondary;
                DoneCallback callback = (DoneCallback) extra;
                Integer position = (Integer) obj2;
                dialog.requestDismiss();
                int intValue = position;
                // Entries of kind 20 copy nothing into the record, yet the callback still runs.
                if (((RecurringEntry) expenseSaver.entries.get(intValue)).kind != 20) {
                    o.amount = expenseSaver.getPrice(position);
                    o.category = expenseSaver.getWhere(position);
                    o.note = ((RecurringEntry) expenseSaver.entries.get(position.intValue())).note;
                    o.firstId = ((RecurringEntry) expenseSaver.entries.get(position.intValue())).categoryId;
                    o.lastId = ((RecurringEntry) expenseSaver.entries.get(position.intValue())).subcategoryId;
                    o.recordId = ((RecurringEntry) expenseSaver.entries.get(position.intValue())).cardId;
                    // The account id is always set to 1 for a copied entry.
                    o.accountId = 1L;
                    int sign = j < 0L ? -1 : j == 0L ? 0 : 1;
                    callback.onDone();
                } else {
                    int sign = j < 0L ? -1 : j == 0L ? 0 : 1;
                    callback.onDone();
                }
                return null;
            }
        }
    }

    public SelectionListener(ActionClickListener2 extra, StatsRecord2 record, TextView secondary, ArrayList primary, long key) {
        this.kind = 1;
        this.extra = extra;
        this.record = record;
        this.secondary = secondary;
        this.primary = primary;
        this.key = key;
    }

    public SelectionListener(StatsRecord2 record, ArrayList primary, TextView secondary, SharedPreferences extra, long key) {
        this.kind = 0;
        this.record = record;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
        this.key = key;
    }
}
