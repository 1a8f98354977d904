/*
 * Applies the index chosen in a category list dialog to the edited record. The first constructor
 * maps the index through an array of category ids. The second maps it into the expense category
 * list, where index 0 means id 0, and also saves the choice in preferences. Both show the chosen
 * name, and for an expense with a lump text view they set accountId to 1 and show the monthly lump
 * text.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/LumpSumCallback.java, less the class's public modifier (the file is named otherwise).

import android.content.SharedPreferences;
import android.widget.TextView;

import kotlin.jvm.functions.Function2;

import com.braleria.spbook.R;

final class LumpSumCallback implements Function2 {
    public final int kind;
    public final StatsRecord2 record;
    /**
     * Holds the id array for kind 0 and the preferences for kind 1; invoke casts it according to
     * kind.
     */
    public final Object source;
    public final TextView textView;
    public final boolean expense;
    public final TextView lumpText;
    public LumpSumCallback(StatsRecord2 record, long[] perm, TextView textView, boolean expense, TextView lumpText) {
        this.kind = 0;
        this.record = record;
        this.source = perm;
        this.textView = textView;
        this.expense = expense;
        this.lumpText = lumpText;
    }
    public LumpSumCallback(StatsRecord2 record, TextView textView, SharedPreferences src, boolean expense, TextView lumpText) {
        this.kind = 1;
        this.record = record;
        this.textView = textView;
        this.source = src;
        this.expense = expense;
        this.lumpText = lumpText;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                long[] arr = (long[]) this.source;
                AlertDialogFragment fragment = (AlertDialogFragment) obj;
                int idx = ((Integer) obj2).intValue();
                // The index must lie within the array.
                this.record.recordId = arr[idx];
                this.textView.setText(BudgetManager.getBudgetStore().expenseCategories.getNameById(this.record.recordId));
                if (this.expense && this.lumpText != null) {
                    this.record.accountId = 1L;
                    this.lumpText.setText(R.string.lan_lumpmonth);
                }
                return null;
            }
            default: {
                SharedPreferences prefs = (SharedPreferences) this.source;
                AlertDialogFragment fragment = (AlertDialogFragment) obj;
                int idx = ((Integer) obj2).intValue();
                // For example, index 3 reads categories.get(2), which leaves index 0 free to stand
                // for id 0.
                long id = 0;
                if (idx != 0) {
                    id = ((CategoryItem) BudgetManager.getBudgetStore().expenseCategories.categories.get(idx - 1)).uptimeMs;
                }
                this.record.recordId = id;
                this.textView.setText(BudgetManager.getBudgetStore().expenseCategories.getNameById(this.record.recordId));
                // The id is saved as decimal text under one key for expenses and another for
                // income, e.g. id 0 as "0"; apply writes it in the background.
                prefs.edit().putString(this.expense ? "CdManu_Exp" : "CdManu_Inc", Long.toString(this.record.recordId)).apply();
                if (this.expense && this.lumpText != null) {
                    this.record.accountId = 1L;
                    this.lumpText.setText(R.string.lan_lumpmonth);
                }
                return null;
            }
        }
    }
}
