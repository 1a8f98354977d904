/*
 * Applies text typed into an autocomplete field as a filter category. Invoke dismisses the input
 * dialog, stores the sanitized, trimmed text in the shared StatsRecord2, updates the status label,
 * and asks the owning screen to rebind and recolor its five filter labels. Mode 0 reaches a
 * ChartFragment through a ButtonClickListener4, and any other mode reaches a StatsFragment through
 * a BatchActionClickListener. Both paths cast the owner to DialogAction3 and its target to the
 * listener type of that mode, so a mismatched owner or mode fails with a ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class InputSubmitAction implements Function1 {
    public final int mode;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final DoneCallback owner;
    public final AppCompatAutoCompleteTextView input;
    public final AlertDialogFragment dialog;
    /**
     * Shared record whose category field receives the entered text; it is also handed to the
     * fragment so the filter button binding sees the new value.
     */
    public final StatsRecord2 balance;
    public final TextView status;
    /**
     * Passed on to the fragment's filter binding, unlike the main dialog, which is dismissed here.
     */
    public final AlertDialogFragment secondaryDialog;

    public InputSubmitAction(DoneCallback dialog3Action, AppCompatAutoCompleteTextView appCompatAutoCompleteTextView, AlertDialogFragment alertDialogFragment, StatsRecord2 balance, TextView textView, AlertDialogFragment alertDialogFragment2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, int i) {
        this.mode = i;
        this.owner = dialog3Action;
        this.input = appCompatAutoCompleteTextView;
        this.dialog = alertDialogFragment;
        this.balance = balance;
        this.status = textView;
        this.secondaryDialog = alertDialogFragment2;
        this.labelOne = textView2;
        this.labelTwo = textView3;
        this.labelThree = textView4;
        this.labelFour = textView5;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        TextView textView = this.status;
        StatsRecord2 balance = this.balance;
        AlertDialogFragment alertDialogFragment = this.dialog;
        EditText editText = this.input;
        DialogAction3 dialogAction3 = (DialogAction3) this.owner;
        switch (i) {
            case 0:
                String inputText = editText.getText().toString();
                alertDialogFragment.requestDismiss();
                // Leading and trailing spaces are removed before sanitizing, so input made only of
                // spaces reaches sanitizeText as an empty string.
                balance.category = AppUtils.sanitizeText(inputText.trim());
                View.OnClickListener onClickListener = dialogAction3.target;
                // A blank category shows the bas_input placeholder string. Otherwise the category
                // is split on '|' and the parts are joined by joinLocalized, so "a|b" is shown as
                // the localized join of "a" and "b".
                textView.setText(AppUtils.isBlank(balance.category) ? ((ButtonClickListener4) onClickListener).screen.context.getString(R.string.bas_input) : AppUtils.joinLocalized(((ButtonClickListener4) onClickListener).screen.context, AppUtils.splitString('|', balance.category, false)));
                ButtonClickListener4 holder4 = (ButtonClickListener4) onClickListener;
                ChartFragment chartFragment = holder4.screen;
                TextView textView2 = this.labelOne;
                TextView textView3 = this.labelTwo;
                TextView textView4 = this.labelThree;
                TextView textView5 = this.labelFour;
                // The label text is set before rebinding, and the colors are applied last, after
                // the fragment has rebound the button with the updated record.
                chartFragment.bindFilterButton(textView, textView2, textView3, textView4, textView5, this.secondaryDialog, balance);
                holder4.screen.colorFilterTexts(textView, textView2, textView3, textView4, textView5);
                return null;
            default:
                String inputText2 = editText.getText().toString();
                alertDialogFragment.requestDismiss();
                balance.category = AppUtils.sanitizeText(inputText2.trim());
                View.OnClickListener onClickListener2 = dialogAction3.target;
                textView.setText(AppUtils.isBlank(balance.category) ? ((BatchActionClickListener) onClickListener2).host.context.getString(R.string.bas_input) : AppUtils.joinLocalized(((BatchActionClickListener) onClickListener2).host.context, AppUtils.splitString('|', balance.category, false)));
                BatchActionClickListener batchActionClickListener = (BatchActionClickListener) onClickListener2;
                StatsFragment statsFragment = batchActionClickListener.host;
                TextView textView6 = this.labelOne;
                TextView textView7 = this.labelTwo;
                TextView textView8 = this.labelThree;
                TextView textView9 = this.labelFour;
                statsFragment.confirmFilter(textView, textView6, textView7, textView8, textView9, this.secondaryDialog, balance);
                batchActionClickListener.host.tintTexts(textView, textView6, textView7, textView8, textView9);
                return null;
        }
    }
}
