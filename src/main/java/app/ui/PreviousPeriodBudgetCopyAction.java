/*
 * Closes a progress dialog and then reloads budget data in the BudgetFragment according to the
 * DateFilter's mode. Mode 1 reloads period budgets with kind, index and count, mode 2 the period
 * summary with kind and index, and mode 3 the detail for kind.
 */
package app.ui;

/**
 * Kotlin Function1 callback; its dialog argument is cast but does not affect the result.
 */
public final class PreviousPeriodBudgetCopyAction implements kotlin.jvm.functions.Function1 {

    public final BudgetFragment host;

    public final AlertDialogFragment progress;
    public final DateFilter source;

    public final int kind;
    public final int index;
    public final int count;

    /**
     * Arguments i, j and k map to kind, index and count in that order.
     */
    public PreviousPeriodBudgetCopyAction(BudgetFragment budgetFragment, AlertDialogFragment alertDialogFragment, DateFilter dateFilter, int i, int j, int k) {

        host = budgetFragment;

        progress = alertDialogFragment;
        source = dateFilter;

        count = k;
        index = j;
        kind = i;
    }

    @Override
    public final Object invoke(Object arg) {

        AlertDialogFragment dialog = (AlertDialogFragment) arg;


        // Runs before the mode check, so the progress dialog closes even when the mode matches
        // none of the branches.
        progress.requestDismiss();

        // getMode is read anew for each comparison; any mode other than 1, 2 or 3 reloads nothing.
        if (source.getMode() == 1) {
            host.loadPeriodBudgets(kind, index, count);
        } else if (source.getMode() == 2) {
            host.loadPeriodSummary(kind, index);
        } else if (source.getMode() == 3) {
            host.loadDetail(kind);
        }

        return null;
    }

}
