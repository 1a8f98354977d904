/*
 * Amount listener that stores each entered value on a StatsRecord2 and redraws a label from it.
 * The unset marker shows a placeholder string in a muted color chosen by colorStyle and returns
 * early. A real value is formatted with the BudgetStore currency format and colored by sign: a
 * fixed per-style color for zero, the format's background color for positive amounts and its text
 * color for negative ones. Only real values then save the pad choice to preferences.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;


import com.braleria.spbook.R;

public final class ColorTextUpdater2 implements AmountListener {
    public final StatsRecord2 model;
    public final TextView label;
    public final int colorStyle;
    public final Context context;
    public final SharedPreferences prefs;
    public final int padIndex;

    public ColorTextUpdater2(StatsRecord2 model, TextView label, int colorStyle, Context context, SharedPreferences prefs, int padIndex) {
        this.model = model;
        this.label = label;
        this.colorStyle = colorStyle;
        this.context = context;
        this.prefs = prefs;
        this.padIndex = padIndex;
    }

    @Override
    public final void onValueEntered(double value) {
        StatsRecord2 model = this.model;
        // The amount is written before the marker check, so the model also holds the marker while
        // nothing is entered.
        model.amount = value;
        final int colorStyle = this.colorStyle;
        final TextView label = this.label;
        // -0.52124489 marks a value that has not been entered yet
        if (value == -0.52124489) {
            label.setText(R.string.bas_input);
            // Styles 2, 3 and 5 have their own placeholder colors; every other style falls to the
            // default.
            switch (colorStyle) {
                case 2:
                    label.setTextColor(-7500403);
                    return;
                case 3:
                    label.setTextColor(-5599344);
                    return;
                case 5:
                    label.setTextColor(-5924993);
                    return;
                default:
                    label.setTextColor(-7303024);
                    return;
            }
        }
        label.setText(value == -0.52124489 ? this.context.getString(R.string.bas_input) :
                BudgetStore.getInstance().currency.formatValueWith(model.amount, false, true));
        CurrencyFormat format = BudgetStore.getInstance().currency;
        double amount = model.amount;
        // Only an exact zero, not a small rounding remainder, takes the neutral per-style color.
        if (amount == 0.0) {
            switch (colorStyle) {
                case 2:
                    label.setTextColor(-4539718);
                    break;
                case 3:
                    label.setTextColor(-11534312);
                    break;
                case 5:
                    label.setTextColor(-10072282);
                    break;
                default:
                    label.setTextColor(-12566464);
                    break;
            }
        } else if (amount > 0.0) {
            label.setTextColor(format.getBackgroundColor(colorStyle));
        } else {
            label.setTextColor(format.getTextColor(colorStyle));
        }
        final int padIndex = this.padIndex;
        // Only pad indices below 3 are saved, as the index plus one in text, so index 1 is stored
        // as "2"; a null prefs or editor just skips the save.
        if (padIndex < 3) {
            SharedPreferences prefs = this.prefs;
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(padIndex + 1);
                    String value2 = sb.toString();
                    SharedPreferences.Editor putString = editor.putString("SPB_UIUX_PADPLZPRICE", value2);
                    if (putString != null) {
                        putString.apply();
                    }
                }
            }
        }
    }
}
