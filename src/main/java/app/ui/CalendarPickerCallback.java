/*
 * Acts as a one-argument Kotlin callback that hides the soft keyboard from the input field's
 * window and then opens the calculator dialog, seeded with the record's current amount. All fields
 * are set once in the constructor. They are handed unchanged to CalculatorFragment.showCalcDialog,
 * together with a new AmountTextUpdater built from the record, summary view, context and field
 * index.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

/**
 * Hides the keyboard for the input field, then opens the calculator
 * dialog for the record's amount.
 */
public final class CalendarPickerCallback implements kotlin.jvm.functions.Function1 {
    public final ActionTask3 owner;             // outer class (unused in this callback)
    public final Context context;
    public final CSVAutoCompleteTextView inputField;      // input field that receives the value/expression
    public final ViewGroup container;           // parent container
    public final int fieldIndex;
    public final int pickerIndex;
    public final StatsRecord2 model;                     // record whose amount is edited
    public final TextView summaryView;

    public CalendarPickerCallback(ActionTask3 owner, Context context, CSVAutoCompleteTextView inputField, ViewGroup container,
                           int fieldIndex, int pickerIndex, StatsRecord2 model, TextView summaryView) {
        this.owner = owner;
        this.context = context;
        this.inputField = inputField;
        this.container = container;
        this.fieldIndex = fieldIndex;
        this.pickerIndex = pickerIndex;
        this.model = model;
        this.summaryView = summaryView;
    }

    @Override
    public final Object invoke(Object p1) {
        AlertDialogFragment dialog = (AlertDialogFragment) p1;
        // Hide IME before launching the calculator
        Object service = context != null ? context.getSystemService(Context.INPUT_METHOD_SERVICE) : null;
        // getSystemService may return null or an unexpected type. The instanceof check then leaves
        // imm null, so the hide step is skipped instead of failing a cast.
        InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        // The one-element array lets the loop skip a null input field with the same check that
        // guards a missing InputMethodManager.
        EditText[] allEts = new EditText[]{inputField};
        for(EditText et : allEts){
            if(et != null && imm != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }

        CalculatorFragment.showCalcDialog(context, container, fieldIndex, pickerIndex, context.getString(R.string.cal_tit),
                model.amount, new AmountTextUpdater(model, summaryView, context, fieldIndex)
        , summaryView, inputField, true);
        // Function1 must return an Object; this callback produces no value, so it returns null.
        return null;
    }
}
