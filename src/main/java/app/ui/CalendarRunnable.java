/*
 * Runs a deferred action when a completion callback fires. The stored kind picks which screen's
 * click listener to unpack, and each branch opens the shared calculator dialog seeded from that
 * screen's data. Results come back through a ValueColorUpdater tagged with a per-branch code, so
 * kind and listener type must agree or the casts fail.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PairClickDispatcher;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;


/**
 * 日历运行类
 */
public final class CalendarRunnable implements DoneCallback {
    /**
     * Values 0 to 3 have their own branches; any other value takes the default branch.
     */
    public final int kind;
    /**
     * Must be the listener class that the chosen kind casts to, or onDone throws
     * ClassCastException.
     */
    public final View.OnClickListener clickListener;

    public CalendarRunnable(int kind, View.OnClickListener clickListener) {
        this.kind = kind;
        this.clickListener = clickListener;
    }

    @Override
    public final void onDone() {
        // Every branch passes the same title string and a ValueColorUpdater built from this object
        // plus a distinct code (0, 4, 5, 6 or 9).
        switch (this.kind) {
            case 0: {
                ActionClickListener2 listener = (ActionClickListener2) this.clickListener;
                BalanceFragment host = (BalanceFragment) listener.host;
                Context context = host.context;
                // Only this branch seeds the dialog from a ratio instead of an amount.
                double ratio = ((RecordData2) listener.target).ratio;
                CalculatorFragment.showCalcDialog(context, host.container, host.themeIndex, host.fontSizeIndex, context.getString(R.string.cal_tit), ratio, new ValueColorUpdater(this, 0), (CSVAutoFitTextView) listener.label, null, true);
                break;
            }
            case 1: {
                PairClickDispatcher listener = (PairClickDispatcher) this.clickListener;
                BudgetFragment host = (BudgetFragment) listener.c;
                Context ctx = host.context;
                // The last argument is false here and in kinds 2 and 3, but true in kind 0 and the
                // default branch.
                CalculatorFragment.showCalcDialog(ctx, host.parent, host.theme, host.fontSize, ctx.getString(R.string.cal_tit), ((BudgetFragment) listener.c).draft.amount, new ValueColorUpdater(this, 4), (TextView) listener.b, null, false);
                break;
            }
            case 2: {
                MenuClickListener2 listener = (MenuClickListener2) this.clickListener;
                SpendingFragment host = listener.owner;
                Context context = host.context;
                CalculatorFragment.showCalcDialog(context, host.container, host.theme, host.fontSize, context.getString(R.string.cal_tit), listener.item.amount, new ValueColorUpdater(this, 5), listener.label, null, false);
                break;
            }
            case 3: {
                MenuClickListener2 listener = (MenuClickListener2) this.clickListener;
                SpendingFragment host = listener.owner;
                Context context = host.context;
                // Same as kind 2 apart from updater code 6.
                CalculatorFragment.showCalcDialog(context, host.container, host.theme, host.fontSize, context.getString(R.string.cal_tit), listener.item.amount, new ValueColorUpdater(this, 6), listener.label, null, false);
                break;
            }
            default: {
                OptionClickListener listener = (OptionClickListener) this.clickListener;
                EntryViewBinder host = listener.editor;
                Context ctx = host.context;
                // Where other branches pass theme and font size, this one passes the editor's
                // colorType and repeatType, and it alone supplies an edit field instead of null.
                CalculatorFragment.showCalcDialog(ctx, host.container, host.colorType, host.repeatType, ctx.getString(R.string.cal_tit), listener.editor.entry.amount, new ValueColorUpdater(this, 9), listener.editor.titleView, listener.editor.titleEdit, true);
                break;
            }
        }
    }
}
