/*
 * When invoked with a dialog, hides the soft keyboard for two input fields and then opens the
 * calculator dialog, seeded with the balance record's current amount. Everything it needs is
 * captured in the constructor. invoke looks up the input method service through the stored
 * context, hides the keyboard for each field's window, and then passes the balance record and
 * label to an AmountLabelUpdater. The calculator reports its result through that updater. It
 * always returns null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.R;

/** Hides the keyboard for both inputs and opens the calculator dialog. */
public final class CalculatorDialogOpenAction implements Function1 {
    public final ActionTask3 task;
    public final Context context;
    public final EditText firstInput;
    public final EditText secondInput;
    public final ViewGroup container;
    public final int theme;
    public final int fontSize;
    public final StatsRecord2 balance;
    public final TextView label;

    public CalculatorDialogOpenAction(ActionTask3 task, Context context, EditText firstInput, EditText secondInput, ViewGroup container, int theme, int fontSize, StatsRecord2 balance, TextView label) {
        this.task = task;
        this.context = context;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.container = container;
        this.theme = theme;
        this.fontSize = fontSize;
        this.balance = balance;
        this.label = label;
    }

    @Override
    public Object invoke(Object p) {
        final AlertDialogFragment dialog = (AlertDialogFragment) p;
        ActionTask3 a = task;
        a.getClass();
        EditText[] fields = new EditText[]{firstInput, secondInput};
        Context context = this.context;
        // The service is looked up only when the context is non-null. If no InputMethodManager is
        // obtained, the loop below hides nothing for either field.
        Object service = context != null ? context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        // The count of two matches the fields array, and a null field is skipped.
        for (int i = 0; i < 2; i++) {
            EditText field = fields[i];
            if (field != null && imm != null) {
                imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
            }
        }
        String title = context.getString(R.string.cal_tit);
        StatsRecord2 val = balance;
        // The calculator starts from the record's current amount, so an amount of 12.5 opens the
        // calculator showing 12.5.
        double init = val.amount;
        // The updater is built with kind 2 and holds the task, the record and the label, so it can
        // write the calculator's result back to them.
        AmountLabelUpdater listener = new AmountLabelUpdater(a, val, label, 2);
        CalculatorFragment.showCalcDialog(context, container, theme, fontSize, title, init, listener, label, firstInput, true);
        return null;
    }
}
