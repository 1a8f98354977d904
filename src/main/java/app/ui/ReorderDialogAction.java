/*
 * Callback for the budget screen. Mode 0 opens its help dialog; any other mode shows an OK-only
 * dialog titled bas_reorder with text from SmsHelper.helpText.
 */
package app.ui;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;
import topics.SmsHelper;

public final class ReorderDialogAction implements Function1 {
    public final int mode;
    public final BudgetFragment host;

    public ReorderDialogAction(BudgetFragment budgetFragment, int i) {
        this.mode = i;
        this.host = budgetFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        BudgetFragment budgetFragment = this.host;
        switch (i) {
            case 0:
                budgetFragment.showHelpDialog();
                return null;
            default:
                AlertDialogFragment alertDialogFragment = AppUtils.createDialog(budgetFragment.context);
                alertDialogFragment.setTitleRes(R.string.bas_reorder);
                alertDialogFragment.setMessage(SmsHelper.helpText(budgetFragment.context));
                alertDialogFragment.setPositiveButtonRes(android.R.string.ok, null);
                // The host's context is cast to ActivitySPBook to reach its fragment manager, so
                // any other context type fails with a ClassCastException. The OK button has no
                // listener.
                alertDialogFragment.showWithManager(((ActivitySPBook) budgetFragment.context).getSupportFragmentManager());
                return null;
        }
    }
}
