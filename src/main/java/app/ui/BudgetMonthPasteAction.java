/*
 * Dialog callback that closes the dialog it was built with, then has the owning BudgetFragment
 * load the period summary for the two stored ints.
 */
package app.ui;

public final class BudgetMonthPasteAction implements kotlin.jvm.functions.Function1 {
    public final BudgetFragment owner;
    public final AlertDialogFragment dialog;
    /**
     * first and second go unchanged, in this order, to loadPeriodSummary.
     */
    public final int first;
    public final int second;

    public BudgetMonthPasteAction(BudgetFragment owner, AlertDialogFragment dialog, int first, int second) {
        this.owner = owner;
        this.dialog = dialog;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment it = (AlertDialogFragment) obj;
        BudgetFragment fragment = owner;
        AlertDialogFragment dialog = this.dialog;
        int i = first;
        int i2 = second;
        // Null check on owner: a null fragment throws NullPointerException here, before the dialog
        // is dismissed.
        fragment.getClass();
        // Dismisses this callback's own dialog first, then loads the period summary for first and
        // second.
        dialog.requestDismiss();
        fragment.loadPeriodSummary(i, i2);
        return null;
    }
}
