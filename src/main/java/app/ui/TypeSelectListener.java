/*
 * Handles the choice between income and expense for an entry and opens the matching editor. The
 * selected type string decides the sign: "INCOME" stores the amount as given and opens the income
 * editor, and "EXPANSE" stores it negated and opens the general record editor. For example, 25.0
 * becomes -25.0 for an expense. Any other string does nothing. The entry is changed in place
 * before it is handed to the editor.
 */
package app.ui;

import app.data.AmountFormatter;
import kotlin.jvm.functions.Function1;

public final class TypeSelectListener implements Function1 {
    public final BalanceDataFragment activity;
    public final StatsRecord2 entry;
    public final double amount;
    public final DoneCallback date;
    public final OptionsState account;

    public TypeSelectListener(BalanceDataFragment balanceDataFragment, StatsRecord2 statsRecord, double amount, DoneCallback entryListener, OptionsState optionsState) {
        activity = balanceDataFragment;
        entry = statsRecord;
        this.amount = amount;
        date = entryListener;
        account = optionsState;
    }

    @Override
    public final Object invoke(Object obj) {
        String selectedType = (String) obj;
        BalanceDataFragment activity = this.activity;
        activity.getClass();
        // Fails fast with a NullPointerException if no type string was passed.
        selectedType.getClass();
        if (!selectedType.equals("INCOME")) {
            // The constant must match the spelling the caller sends; a different spelling falls
            // through and opens nothing.
            if (selectedType.equals("EXPANSE")) {
                StatsRecord2 expenseEntry = this.entry;
                expenseEntry.amount = -this.amount;
                // The editor gets the fragment's context and container; false and 0L are passed
                // through unchanged, the same as in the income branch.
                RecordEditors.showRecordEditor(activity.context, activity.container, false, this.date, expenseEntry, this.account, 0L);
            }
        } else {
            StatsRecord2 incomeEntry = this.entry;
            incomeEntry.amount = this.amount;
            RecordEditors.showIncomeEditor(activity.context, activity.container, false, this.date, incomeEntry, this.account, 0L);
        }
        return null;
    }
}
