/*
 * Implements a dialog callback with two modes chosen by the constructor. Mode 0 runs a
 * BalanceDateUpdater for a PickerResultDispatcher on a new thread and waits for it. Mode 1
 * dismisses the stored dialog, then has a BudgetFragment load period budgets from the three stored
 * ints. The dialog passed to invoke is cast but not used.
 */
package app.ui;

public final class DeferredAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final Object target;

    /**
     * This constructor always sets kind 0 and keeps the row as target.
     */
    public DeferredAction(androidx.recyclerview.widget.PickerResultDispatcher row, int firstValue, int secondValue, int thirdValue,
        AlertDialogFragment builder) {
        this.kind = 0;
        this.target = row;
        this.intField0 = firstValue;
        this.intField1 = secondValue;
        this.intField2 = thirdValue;
        this.dialogToUse = builder;
    }

    /**
     * This constructor always sets kind 1; the three ints are stored in argument order and are
     * passed on in that same order.
     */
    public DeferredAction(BudgetFragment budget, AlertDialogFragment dialog, int intA, int intB, int intC) {
        this.kind = 1;
        this.target = budget;
        this.dialogToUse = dialog;
        this.intField0 = intA;
        this.intField1 = intB;
        this.intField2 = intC;
    }

    @Override
    public final Object invoke(Object objReceiver0) {
        int dispatcher = this.kind;
        Object recv = this.target;
        switch (dispatcher) {
            case 0: {
                androidx.recyclerview.widget.PickerResultDispatcher row = (androidx.recyclerview.widget.PickerResultDispatcher) recv;
                AlertDialogFragment dialog = (AlertDialogFragment) objReceiver0;
                // Calling getClass throws NullPointerException on a null row before the thread
                // starts.
                row.getClass();
                Thread worker = new Thread(new BalanceDateUpdater(row,
                    intField0, intField1, intField2, dialogToUse));
                worker.start();
                try {
                    // invoke returns only after the updater ends; an interrupt is swallowed and
                    // the updater may keep running.
                    worker.join();
                } catch (InterruptedException ignored) {
                }
                return null;
            }
            default: {
                BudgetFragment budget = (BudgetFragment) recv;
                AlertDialogFragment dialog = (AlertDialogFragment) objReceiver0;
                budget.getClass();
                // The dialog is dismissed before the budgets are loaded.
                dialogToUse.requestDismiss();
                budget.loadPeriodBudgets(intField0, intField1, intField2);
                return null;
            }
        }
    }

    /**
     * What these three ints mean depends on the target: the updater gets them in mode 0 and
     * loadPeriodBudgets gets them in mode 1.
     */
    public final int intField0;
    public final int intField1;
    public final int intField2;
    public final AlertDialogFragment dialogToUse;
}
