/*
 * Handles the pick made in the calculator's result dialog: the dialog is closed, then the rounded
 * value is either saved for a tab's editor or copied as text.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.braleria.spbook.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Choice on the calculator screen's result: 0 use it as an expense, 1 as an income (both stored
 * by saveResult for the tab's editor), 2 copy it to the clipboard.
 */
public final class ChoiceListener implements Function2<AlertDialogFragment, Integer, Unit> {
    public final CalculatorFragment fragment;
    public final double rounded;
    public final double result;

    public ChoiceListener(CalculatorFragment fragment, double rounded, double result) {
        this.fragment = fragment;
        this.rounded = rounded;
        this.result = result;
    }

    @Override
    public Unit invoke(AlertDialogFragment dialog, Integer which) {
        // Dismissal comes first, so every choice closes the dialog.
        dialog.requestDismiss();
        // Any which other than 0 or 1 takes the copy branch, not only 2.
        if (which == 0 || which == 1) {
            fragment.saveResult(rounded, which == 0);
        } else {
            Context ctx = fragment.context;
            ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            // Up to five decimals with a dot separator and no grouping: 1234.5 gives "1234.5", and
            // 2.0 gives "2".
            String text = new DecimalFormat("#.#####", new DecimalFormatSymbols(Locale.US)).format(rounded);
            clip.setPrimaryClip(ClipData.newPlainText(ctx.getString(R.string.app_name), text));
            Toast.makeText(ctx, R.string.cal_bnb, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
