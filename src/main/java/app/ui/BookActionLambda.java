/*
 * Handles picks from list dialogs through one two-argument callback, choosing its behaviour by
 * kind and casting the three captured objects to whatever that kind needs. invoke ignores its
 * first argument and reads the second as the picked row index, an Integer, and every branch
 * returns null. Kinds 0 and 2 act on a fragment or a record and its labels in place. Kinds 1 and 3
 * hand the pick to a new background thread. Kind 4 opens a custom search built from the current
 * expense selection, kind 5 passes the chosen entry to a listener, and any other kind stores a
 * colour choice.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import app.text.StringUtils;
import app.data.AmountFormatter;
import kotlin.jvm.functions.Function2;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class BookActionLambda implements Function2 {
    /**
     * Selects the branch in invoke; the three arguments must hold the types that branch casts them
     * to, or a ClassCastException follows.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public BookActionLambda(int kind, Object firstArg, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Shortcut for kind 5. The listener is stored as firstArg and the list as secondArg, which is
     * the order the kind-5 branch reads them back in.
     */
    public BookActionLambda(ArrayList<EntryItem> entries, ValueListener listener, AlertDialogFragment dialog) {
        this(5, listener, entries, dialog);
    }

    @Override
    public final Object invoke(Object firstValue, Object secondValue) {
        BalanceFragment fragment1;
        ArrayList<String> names;
        ArrayList<Long> ids;
        int which;
        ChartFragment fragment2;
        String filter;
        AlertDialogFragment menuSource;
        StatsFragment fragment3;
        String filter2;
        AlertDialogFragment menuSource2;
        StatsFragment fragment4;
        ArrayList<Tally2> tallies;
        AlertDialogFragment dialog4;
        int index1;
        ArrayList<EntryItem> entries;
        ValueListener listener;
        AlertDialogFragment dialog1;
        StatsRecord2 record;
        TextView startLabel;
        TextView endLabel;
        String[] colorNames;
        switch (this.kind) {
            case 0:
                fragment1 = (BalanceFragment) this.firstArg;
                names = (ArrayList<String>) this.secondArg;
                ids = (ArrayList<Long>) this.thirdArg;
                which = (Integer) secondValue;
                // An empty name list means no row can be chosen, so the pick is dropped. ids must
                // run parallel to names so the same index finds the matching id.
                if (names.size() > 0) {
                    long balanceId = ids.get(which);
                    fragment1.showGroupNameDialog(names.get(which), balanceId, false);
                }

                return null;
            case 1:
                fragment2 = (ChartFragment) this.firstArg;
                filter = (String) this.secondArg;
                menuSource = (AlertDialogFragment) this.thirdArg;
                which = (Integer) secondValue;
                // The pick is handed to a new thread with dispatch code 4 so the work runs off the
                // calling thread; kind 3 does the same with code 5.
                new Thread(new androidx.appcompat.view.menu.QuadTaskDispatcher(fragment2, which, filter, menuSource, 4)).start();
                return null;
            case 2:
                record = (StatsRecord2) this.firstArg;
                startLabel = (TextView) this.secondArg;
                endLabel = (TextView) this.thirdArg;
                which = (Integer) secondValue;
                // Index 0 stands for no choice, so both ids go to 0 and both labels show the
                // no-entry string. Any other index is shifted down by one, so index 3 takes the
                // child id at position 2. The end id is reset either way, so a new start never
                // keeps an old end.
                if (which == 0) {
                    record.firstId = 0L;
                    record.lastId = 0L;
                    startLabel.setText(R.string.lan_noexist);
                    endLabel.setText(R.string.lan_noexist);
                } else {
                    record.firstId = BudgetStore.getInstance().primaryClient.childIdAt(which - 1, 0L);
                    startLabel.setText(BudgetStore.getInstance().primaryClient.nameOf(BudgetStore.getInstance().primaryClient.childIdAt(which - 1, 0L)));
                    record.lastId = 0L;
                    endLabel.setText(R.string.lan_noexist);
                }

                return null;
            case 3:
                fragment3 = (StatsFragment) this.firstArg;
                filter2 = (String) this.secondArg;
                menuSource2 = (AlertDialogFragment) this.thirdArg;
                which = (Integer) secondValue;
                new Thread(new androidx.appcompat.view.menu.QuadTaskDispatcher(fragment3, which, filter2, menuSource2, 5)).start();
                return null;
            case 4:
                fragment4 = (StatsFragment) this.firstArg;
                tallies = (ArrayList<Tally2>) this.secondArg;
                dialog4 = (AlertDialogFragment) this.thirdArg;
                index1 = (Integer) secondValue;

                ArrayList<DateRange> dateRanges = new ArrayList<>();
                EntryForm form = BudgetStore.getInstance().getExpenseSelection();
                ArrayList<LongRange> idRanges = new ArrayList<>();
                ArrayList<String> titles = AppUtils.splitString('|', form.titleText, false);
                dateRanges.clear();
                idRanges.clear();
                // The picked tally supplies the only id range, built from its id and stamp.
                idRanges.add(new LongRange(tallies.get(index1).id, tallies.get(index1).stamp));
                dateRanges.add(new DateRange(form.flags, form.repeatDays, form.repeatWeeks, form.repeatMonths, form.repeatYears, form.colorIndex));
                int period = fragment4.period;
                // Period 2 appends year periods derived from the form's hour, and period 3 appends
                // one range built from hour, minute and 50. Any other period keeps only the form's
                // own range.
                if (period == 2) {
                    StringUtils.addYearPeriods(form.hour, dateRanges);
                } else if (period == 3) {
                    dateRanges.add(new DateRange(form.hour, form.minute, 50));
                }

                Context context = fragment4.context;
                // statsKind 2 maps to search mode 1 and every other kind maps to 2. The next
                // argument is 0 for periods 2 and 3 and 1 otherwise, so period 1 passes 1.
                int mode = fragment4.statsKind == 2 ? 1 : 2;
                int periodMode = fragment4.period;
                SearchFragment.openCustomSearch(context, mode, periodMode != 2 && periodMode != 3 ? 1 : 0, dateRanges, AmountFormatter.joinIds(idRanges), form.subCategoryText, form.priceText, "", titles, false);
                // The dialog is dismissed only after the search has been opened.
                dialog4.requestDismiss();
                return null;
            case 5:
                entries = (ArrayList<EntryItem>) this.secondArg;
                listener = (ValueListener) this.firstArg;
                dialog1 = (AlertDialogFragment) this.thirdArg;
                which = (Integer) secondValue;
                // A row with id 0 cannot be chosen: the listener is not called and the dialog
                // stays open. With a null listener, a real row still closes the dialog.
                if (entries.get(which).id != 0L) {
                    if (listener != null) {
                        listener.onValue(entries.get(which));
                    }
                    dialog1.requestDismiss();
                }
                return null;
            default:
                record = (StatsRecord2) this.firstArg;
                TextView dueDescription = (TextView) this.secondArg;
                colorNames = (String[]) this.thirdArg;
                int colorChoice = (Integer) secondValue;
                // The stored flag is one more than the picked index, so choice 0 stores 1 and
                // shows colorNames[1]; the array needs at least choice + 2 entries.
                record.flags = colorChoice + 1;
                dueDescription.setText(colorNames[record.flags]);
                return null;
        }
    }
}
