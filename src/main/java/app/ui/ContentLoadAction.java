/*
 * Dialog callback that opens the calculator dialog titled with the cal_tit string. The dialog is
 * seeded with the card's current amount. An AmountTextUpdater, built from the card, text view,
 * context and firstValue, is handed to the dialog together with the text view and input.
 */
package app.ui;

import com.braleria.spbook.R;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;

import kotlin.jvm.functions.Function1;
import app.data.AmountFormatter;

/**
 * Dialog callback that opens the keypad dialog with its captured values (amount into card). The dialog
 * argument is not used.
 */
public final class ContentLoadAction implements Function1 {
    public final Context context;
    public final ViewGroup container;
    public final int firstValue;
    public final int secondValue;
    public final TextView textView;
    public final CSVAutoCompleteTextView input;
    public final StatsRecord2 card;

    public ContentLoadAction(Context context, ViewGroup container, int firstValue, int secondValue, TextView textView, CSVAutoCompleteTextView input, StatsRecord2 card) {
        this.context = context;
        this.container = container;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.textView = textView;
        this.input = input;
        this.card = card;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        // firstValue is passed both to showCalcDialog and to AmountTextUpdater; the trailing true
        // is forwarded as given.
        CalculatorFragment.showCalcDialog(this.context, this.container, this.firstValue, this.secondValue, this.context.getString(R.string.cal_tit), this.card.amount, new AmountTextUpdater(this.card, this.textView, this.context, this.firstValue), this.textView, this.input, true);
        return null;
    }
}
