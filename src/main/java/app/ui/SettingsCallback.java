/*
 * Handles a choice from a StatsFragment option dialog: the second argument is the chosen index,
 * the first is ignored, and kind picks whether the index sets the period, the sub kind or the
 * standard. Each branch then normalizes the fragment's state, marks the store's totals stale,
 * reloads the data and dismisses the dialog.
 */
package app.ui;

import kotlin.jvm.functions.Function2;

public final class SettingsCallback implements Function2 {
    public final int kind;
    public final StatsFragment owner;
    public final AlertDialogFragment dialog;
    public SettingsCallback(StatsFragment owner, AlertDialogFragment dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    public final Object invoke(Object paramObj1, Object paramObj2) {
        boolean z=false;
        switch (kind){
            case 0:
                // The index must be an Integer, since a null fails on unboxing. Indexes 0 to 8 map
                // to periods 1 to 9, and any other index leaves the period as it was.
                int paramInt=(int)((Integer)paramObj2);
                switch (paramInt) {
                    case 0:
                        owner.setPeriod(1);
                        break;
                    case 1:
                        owner.setPeriod(2);
                        break;
                    case 2:
                        owner.setPeriod(3);
                        break;
                    case 3:
                        owner.setPeriod(4);
                        break;
                    case 4:
                        owner.setPeriod(5);
                        break;
                    case 5:
                        owner.setPeriod(6);
                        break;
                    case 6:
                        owner.setPeriod(7);
                        break;
                    case 7:
                        owner.setPeriod(8);
                        break;
                    case 8:
                        owner.setPeriod(9);
                        break;
                }
                // The expense selection's flags are cleared and its price text adjusted before
                // normalizeState runs; periods 2 and 3 pass false and every other period passes
                // true, so index 1 gives period 2 and false.
                BudgetStore.getInstance().getExpenseSelection().flags = 0;
                EntryForm selection = BudgetStore.getInstance().getExpenseSelection();
                selection.adjustPriceText((owner.period != 3 && owner.period != 2));
                owner.normalizeState();
                BudgetStore.getInstance().totalsStale = true;
                owner.reloadData();
                dialog.requestDismiss();
                return null;
            case 1:
                // Indexes 0 to 2 set sub kind 1 to 3; here the price text is adjusted after
                // normalizeState, with true only when the resulting sub kind is 1.
                paramInt=(int)((Integer)paramObj2);
                switch (paramInt) {
                    case 0:
                        owner.setSubKind(1);
                        break;
                    case 1:
                        owner.setSubKind(2);
                        break;
                    case 2:
                        owner.setSubKind(3);
                        break;
                }

                owner.normalizeState();
                if (owner.subKind == 1) {
                    z = true;
                }

                BudgetStore.getInstance().getExpenseSelection().adjustPriceText(z);
                BudgetStore.getInstance().totalsStale = true;
                owner.reloadData();
                dialog.requestDismiss();
                return null;
            default:
                paramInt=(int)((Integer)paramObj2);
                // Indexes 0 to 5 set standard 1 to 6 and others leave it unchanged; this branch
                // does not touch the expense selection.
                if (paramInt==0){
                    owner.setStandard(1);
                }else if (paramInt==1){
                    owner.setStandard(2);
                }else if (paramInt==2){
                    owner.setStandard(3);
                }else if (paramInt==3){
                    owner.setStandard(4);
                }else if (paramInt==4){
                    owner.setStandard(5);
                }else if (paramInt==5){
                    owner.setStandard(6);
                }
                owner.normalizeState();
                BudgetStore.getInstance().totalsStale = true;
                owner.reloadData();
                dialog.requestDismiss();
                break;

        }

        return null;
    }
}
