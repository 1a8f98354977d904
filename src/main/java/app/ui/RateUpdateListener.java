/*
 * Receives an amount from an entry control. For any value other than -0.52124489 it stores the
 * amount in the record and sets the label's colour from colorCode. It then shows the value
 * formatted by BudgetStore's currency and refreshes the related views through
 * RecordEditors.fillFromPlace. Mode 0 passes true as fillFromPlace's last argument and every other
 * mode passes false; the two branches differ in nothing else.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;


import com.braleria.spbook.CSVAutoCompleteTextView;

public final class RateUpdateListener implements AmountListener {
    public final int mode;
    public final Runnable onDone;
    public final StatsRecord2 state;
    public final TextView label;
    public final int colorCode;
    public final Context context;
    public final CSVAutoCompleteTextView inputView;
    public final TextView firstView;
    public final TextView secondView;
    public final TextView thirdView;

    public RateUpdateListener(Runnable runnable, StatsRecord2 statsRecord2, TextView textView, int colorCode, Context context, CSVAutoCompleteTextView csvAutoCompleteTextView, TextView textView2, TextView textView3, TextView textView4, int kind) {
        this.mode = kind;
        this.onDone = runnable;
        this.state = statsRecord2;
        this.label = textView;
        this.colorCode = colorCode;
        this.context = context;
        this.inputView = csvAutoCompleteTextView;
        this.firstView = textView2;
        this.secondView = textView3;
        this.thirdView = textView4;
    }

    @Override
    public final void onValueEntered(double value) {
        switch (this.mode) {
            case 0:
                // The exact value -0.52124489 leaves the record and every view unchanged.
                if (value != -0.52124489) {
                    this.state.amount = value;
                    // The colours are written as unsigned 32-bit ARGB longs, and the int cast
                    // keeps the low 32 bits. For example, 4294967295L becomes -1, which is opaque
                    // white. Codes other than 2, 3 and 5 keep the default.
                    long color = 4280295456L;
                    switch (this.colorCode) {
                        case 2:
                            color = 4294967295L;
                            break;
                        case 3:
                            color = 4285015338L;
                            break;
                        case 5:
                            color = 4283183104L;
                            break;
                        default:
                            break;
                    }
                    this.label.setTextColor((int) color);
                    this.label.setText(BudgetStore.getInstance().currency.formatValue(value));
                    // Runs after the amount is stored, so fillFromPlace sees the new value in the
                    // record.
                    RecordEditors.fillFromPlace(this.context, this.inputView, this.firstView, this.secondView, this.thirdView, this.state, true);
                    return;
                }
                return;
            default:
                if (value != -0.52124489) {
                    this.state.amount = value;
                    long color2 = 4280295456L;
                    switch (this.colorCode) {
                        case 2:
                            color2 = 4294967295L;
                            break;
                        case 3:
                            color2 = 4285015338L;
                            break;
                        case 5:
                            color2 = 4283183104L;
                            break;
                        default:
                            break;
                    }
                    this.label.setTextColor((int) color2);
                    this.label.setText(BudgetStore.getInstance().currency.formatValue(value));
                    RecordEditors.fillFromPlace(this.context, this.inputView, this.firstView, this.secondView, this.thirdView, this.state, false);
                    return;
                }
                return;
        }
    }
}
