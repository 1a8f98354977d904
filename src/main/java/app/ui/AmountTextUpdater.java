/*
 * Writes a newly entered amount into a shared record and shows it on a label, formatted by the
 * app-wide currency format and colored by sign and style. An amount of zero takes a fixed color
 * chosen per style, while positive and negative amounts take their colors from the currency
 * format.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.braleria.spbook.R;


public final class AmountTextUpdater implements AmountListener {
   public final StatsRecord2 record;
   public final TextView label;
   public final Context context;
   public final int colorStyle;

   public AmountTextUpdater(StatsRecord2 record, TextView label, Context context, int colorStyle) {
      this.record = record;
      this.label = label;
      this.context = context;
      this.colorStyle = colorStyle;
   }

   @Override
   public final void onValueEntered(double amount) {
      // -0.52124489 marks an amount that was not entered
      if (amount != -0.52124489) {
         StatsRecord2 record = this.record;
         // The record is held by reference, so any other holder of the same StatsRecord2 sees the
         // new amount.
         record.amount = amount;
         String text = amount == -0.52124489 ? context.getString(R.string.bas_input) : BudgetStore.getInstance().currency.formatValueWith(record.amount, false, true);
         TextView label = this.label;
         label.setText(text);
         CurrencyFormat currency = BudgetStore.getInstance().currency;
         double value = record.amount;
         int colorStyle = this.colorStyle;
         int color;
         if (value == 0.0) {
            long argb = 4282400832L;
            switch(colorStyle) {
            case 2:
               argb = 4290427578L;
               break;
            case 3:
               argb = 4283432984L;
               break;
            case 5:
               argb = 4284895014L;
               break;
            default:
               break;
            }
            // Casting the long keeps its low 32 bits, which is the packed ARGB int that
            // setTextColor takes; styles other than 2, 3 and 5 keep the first value.
            color = (int)argb;
         } else {
            color = value > 0.0 ? currency.getBackgroundColor(colorStyle) : currency.getTextColor(colorStyle);
         }
         label.setTextColor(color);
      }
   }
}
