/*
 * Applies a choice picked from a list dialog to a chart fragment. The mode selects the setting
 * that changes: 0 is unit, 1 is standard and any other value is period. The clicked index becomes
 * that setting's value plus one. Each branch then resets parts of the chart or the shared income
 * selection, marks the store's tags stale, waits for a refresh and dismisses the stored dialog.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

public final class ChoiceCallback implements Function2 {

    /**
     * Fixed at construction; only 0 and 1 are tested, so every other value takes the period path.
     */
    public final int mode;
    public final ChartFragment target;
    public final AlertDialogFragment dialog;

    public ChoiceCallback(final ChartFragment target,
                          final AlertDialogFragment dialog,
                          final int mode) {
        this.mode = mode;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object sourceDialog, Object selection) {

        // The second argument must be an Integer; a null fails when the switch unboxes it, and any
        // other type fails this cast.
        Integer which = (Integer) selection;

        switch (mode) {
            case 0:
                // Unit
                switch (which) {
                    case 0:
                        target.setUnit(1);
                        break;
                    case 1:
                        target.setUnit(2);
                        break;
                    case 2:
                        target.setUnit(3);
                        break;
                }
                target.chartView.reset();
                target.normalizeState();
                // target.unit is read after the setter has run, so the flag reflects the state it
                // left behind; it is true only when unit equals 1.
                BudgetStore.getInstance()
                        .getIncomeSelection()
                        .adjustPriceText(target.unit == 1);
                BudgetStore.getInstance().tagsStale = true;
                target.waitForRefresh();
                // The callback's first argument is not used; dismissal always goes through the
                // dialog passed to the constructor.
                dialog.requestDismiss();
                break;
            case 1:
                // Standard
                switch (which) {
                    case 0:
                        target.setStandard(1);
                        break;
                    case 1:
                        target.setStandard(2);
                        break;
                    case 2:
                        target.setStandard(3);
                        break;
                    case 3:
                        target.setStandard(4);
                        break;
                    case 4:
                        target.setStandard(5);
                        break;
                    case 5:
                        target.setStandard(6);
                        break;
                }
                // The standard and period branches clear the legend's selected index, but the unit
                // branch does not.
                target.legendView.selectedIndex = -1;
                target.normalizeState();
                BudgetStore.getInstance().tagsStale = true;
                target.waitForRefresh();
                dialog.requestDismiss();
                break;
            default:
                // Period
                switch (which) {
                    case 0:
                        target.setPeriod(1);
                        break;
                    case 1:
                        target.setPeriod(2);
                        break;
                    case 2:
                        target.setPeriod(3);
                        break;
                    case 3:
                        target.setPeriod(4);
                        break;
                    case 4:
                        target.setPeriod(5);
                        break;
                    case 5:
                        target.setPeriod(6);
                        break;
                    case 6:
                        target.setPeriod(7);
                        break;
                    case 7:
                        target.setPeriod(8);
                        break;
                    case 8:
                        target.setPeriod(9);
                        break;
                }
                target.legendView.selectedIndex = -1;
                // Only a period change zeroes the income selection's flags, and it does so before
                // the price text is adjusted.
                BudgetStore.getInstance()
                        .getIncomeSelection()
                        .flags = 0;
                // target.period is read after setPeriod. If setPeriod stores its argument there,
                // index 1 gives period 2 and passes false, while index 0 gives period 1 and passes
                // true.
                BudgetStore.getInstance()
                        .getIncomeSelection()
                        .adjustPriceText(target.period != 3 && target.period != 2);
                target.normalizeState();
                BudgetStore.getInstance().tagsStale = true;
                target.waitForRefresh();
                dialog.requestDismiss();
                break;
        }

        // Returns null in every mode, so the caller gets no result from this callback.
        return null;
    }
}
