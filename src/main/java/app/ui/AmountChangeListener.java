/*
 * Rounds an amount entered in a number pad to the current currency's decimal places and can clamp
 * negatives to zero. It then passes the result to the wrapped listener, moves the cursor to the
 * end of an editable field, and dismisses the dialog, which also happens when there is no
 * callback.
 */
package app.ui;

import android.widget.EditText;
import android.widget.TextView;



public final class AmountChangeListener implements AmountListener {
    public final AmountListener callback;
    public final boolean allowNegative;
    public final TextView textView;
    public final AlertDialogFragment dialog;

    public AmountChangeListener(AmountListener callback, boolean allowNegative,
                                TextView textView, AlertDialogFragment dialog) {
        this.callback = callback;
        this.allowNegative = allowNegative;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onValueEntered(double value) {
        CurrencyFormat fmt = BudgetStore.getInstance().currency;
        double pow = Math.pow(10.0, CurrencyFormat.getDecimalDigits(fmt.getCurrencyCode()));
        // With two decimal digits pow is 100, so 12.347 becomes round(1234.7) = 1235 and then
        // 12.35.
        double rounded = Math.round(pow * value) / pow;

        if (callback != null) {
            double valueToSet;
            // The sentinel -0.52124489 is passed on without rounding
            if (value == -0.52124489) {
                valueToSet = value;
            } else if (allowNegative) {
                valueToSet = rounded;
            } else {
                // Without allowNegative a rounded -3.2 is replaced by 0, while 0 and positive
                // values pass unchanged.
                valueToSet = rounded < 0 ? 0 : rounded;
            }
            callback.onValueEntered(valueToSet);
        }

        if (textView instanceof EditText) {
            ((EditText) textView).setSelection(textView.length());
        }

        dialog.requestDismiss();
    }
}
