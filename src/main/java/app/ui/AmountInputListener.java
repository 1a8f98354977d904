/*
 * Stores an amount entered for the shared StatsRecord2 and shows it in the given TextView,
 * formatted with the store's currency and colored by the theme index.
 */
package app.ui;

import android.widget.TextView;


public final class AmountInputListener implements AmountListener {
    public final StatsRecord2 record;
    public final TextView amountView;
    public final int theme;

    public AmountInputListener(StatsRecord2 r1, TextView tv, int theme) {
        this.record = r1;
        this.amountView = tv;
        this.theme = theme;
    }

    @Override
    public final void onValueEntered(double amount) {
        // The no-amount sentinel, which EntryViewUpdater shows as the input prompt, is ignored, so
        // the record and the label keep their previous content.
        if(amount == -0.52124489) {
            return;
        }
        this.record.amount = amount;
        // Default color, replaced for themes 2, 3 and 5; the long is narrowed to int before use,
        // keeping its low 32 bits.
        long color = 4280295456L;
        switch(this.theme) {

        case 3: {
            color = 4285015338L;
            break;
        }
        case 2: {
            color = -1;
            break;
        }
        case 5: {
            color = 4283183104L;
            break;
        }
        }

        TextView tv = this.amountView;
        int textColor = (int)color;
        tv.setTextColor(textColor);
        String formatted = BudgetStore.getInstance().currency.formatValue(amount);
        tv.setText(formatted);
    }
}
