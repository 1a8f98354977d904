/*
 * Opens one of three balance dialogs when a view is tapped, chosen by action: a number pad for a
 * category amount, the maximum-balance dialog, or a balance chooser fed by two lists. The first
 * constructor takes the action from its caller and stores two text views and a record. The second
 * fixes action to 2 and stores two lists in the same untyped second and third fields. onClick
 * casts those fields back according to action, so the action must match the constructor that
 * filled them.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class BalanceDialogClickListener implements View.OnClickListener {
    public final Context context;
    /**
     * Holds either a CSVAutoFitTextView or a list, depending on the constructor; third likewise
     * holds either a StatsRecord2 or a list.
     */
    public final Object second;
    public final Object third;
    public final StatsRecord2 balanceA;
    public final int arg;
    public final StatsRecord2 balanceB;
    public final int arg2;
    public final TextView firstView;
    public final int action;
    public final ViewGroup container;

    /**
     * The two int arguments are stored as arg and arg2 in that order. With an action other than 0
     * or 1, onClick casts a non-null view2 to ArrayList and throws ClassCastException.
     */
    public BalanceDialogClickListener(Context context, ViewGroup container, int arg2, int arg3,
                                      CSVAutoFitTextView view1, CSVAutoFitTextView view2,
                                      StatsRecord2 balanceA, StatsRecord2 balanceB,
                                      StatsRecord2 balanceC, int action) {
        this.action = action;
        this.context = context;
        this.container = container;
        this.arg = arg2;
        this.arg2 = arg3;
        this.firstView = view1;
        this.second = view2;
        this.balanceA = balanceA;
        this.balanceB = balanceB;
        this.third = balanceC;
    }

    public BalanceDialogClickListener(Context context, ViewGroup container, int arg, int arg2,
                                      TextView view, ArrayList<?> list1, ArrayList<?> list2,
                                      StatsRecord2 balanceA, StatsRecord2 balanceB) {
        this.action = 2;
        this.context = context;
        this.container = container;
        this.arg = arg;
        this.arg2 = arg2;
        this.firstView = view;
        this.second = list1;
        this.third = list2;
        this.balanceA = balanceA;
        this.balanceB = balanceB;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CSVAutoFitTextView maxView = (CSVAutoFitTextView) firstView;
                CSVAutoFitTextView minView = (CSVAutoFitTextView) second;
                StatsRecord2 category = (StatsRecord2) third;
                CurrencyFormat fmt = BudgetStore.getInstance().currency;

                int argA = arg;
                int argB = arg2;

                // The same category record, views and currency format go to both the updater and
                // the save action, and the pad opens with the record's current amount under the
                // bal_mxc title.
                BalanceColorUpdater handler = new BalanceColorUpdater(category, balanceA, minView, maxView,
                        balanceB, fmt, argA, 0);

                CalendarAction saveAction = new CalendarAction(context, container, argA, argB, category, balanceA,
                        balanceB, minView, fmt, maxView);

                AppUtils.showNumberPad(context, container, argA, argB,
                        context.getString(R.string.bal_mxc), category.amount, handler, saveAction,
                        null, null, true, null, null);
                break;
            case 1:
                CSVAutoFitTextView maxField = (CSVAutoFitTextView) firstView;
                CSVAutoFitTextView minField = (CSVAutoFitTextView) second;
                StatsRecord2 maxRecord = (StatsRecord2) third;
                BalanceDataFragment.showMaxBalanceDialog(context, container, arg, arg2,
                        maxField, minField, balanceA, balanceB, maxRecord);
                break;
            default:
                ArrayList<?> budgetTitles = (ArrayList<?>) second;
                ArrayList<?> budgetDates = (ArrayList<?>) third;
                BalanceDataFragment.showBalanceChooser(context, arg, firstView, budgetTitles,
                        budgetDates, balanceA, balanceB);
                break;
        }
    }
}
