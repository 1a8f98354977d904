/*
 * Opens the calculator keypad dialog when called as a Function1 on an AlertDialogFragment,
 * starting from the entry's current amount. The constructor stores the editor's views, entry,
 * listener and kind. invoke passes context, container, theme, font size, entry.amount,
 * amountListener and placeField on to CalculatorFragment.showCalcDialog, so the typed value
 * reaches amountListener and not this class.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Resume callback of a new expense (0) or income (1) editor whose amount is still unset: opens
 * the keypad dialog at once; the entered value goes to amountListener.
 */
public final class DelayedCalcInvoker implements Function1<AlertDialogFragment, Unit> {
    public final Context context;
    public final ViewGroup container;
    public final int theme;
    public final int fontSize;
    public final TextView dateField;
    public final CSVAutoCompleteTextView placeField;
    public final TextView cateView;
    public final TextView subcateView;
    public final TextView memoView;
    public final StatsRecord2 entry;
    public final AmountListener amountListener;
    public final int kind;

    public DelayedCalcInvoker(Context context, ViewGroup container, int theme, int fontSize, TextView dateField, CSVAutoCompleteTextView placeField,
                              TextView cateView, TextView subcateView, TextView memoView, StatsRecord2 entry, AmountListener amountListener, int kind) {
        this.context = context;
        this.container = container;
        this.theme = theme;
        this.fontSize = fontSize;
        this.dateField = dateField;
        this.placeField = placeField;
        this.cateView = cateView;
        this.subcateView = subcateView;
        this.memoView = memoView;
        this.entry = entry;
        this.amountListener = amountListener;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment dialog) {
        // The dialog argument is neither read nor dismissed here. The keypad title comes from the
        // cal_tit string resource, and its starting value is read from entry when invoke runs, not
        // when the callback was built.
        CalculatorFragment.showCalcDialog(context, container, theme, fontSize, context.getString(R.string.cal_tit), entry.amount,
                amountListener, null, placeField, true);
        return Unit.INSTANCE;
    }
}
