/*
 * Done callback that opens the calculator dialog so the user can edit the model's current amount.
 * The dialog is seeded with model.amount and titled from a string resource. Its result goes to a
 * ValueColorUpdater in mode 8 that wraps this picker, giving it access to the stored views and
 * model.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

public final class CalendarPicker implements DoneCallback {
   public final Context context;
   public final ViewGroup container;
   public final int startOffset;
   public final int endOffset;
   public final StatsRecord2 model;
   public final TextView summary;
   public final EditText input;
   public final TextView startView;
   public final TextView endView;
   public final TextView hintView;
   public final boolean showTime;

   public CalendarPicker(Context context, ViewGroup container, int startOffset, int endOffset, StatsRecord2 model, TextView summary, CSVAutoCompleteTextView input, TextView startView, TextView endView, TextView hintView, boolean showTime) {
      this.context = context;
      this.container = container;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.model = model;
      this.summary = summary;
      this.input = input;
      this.startView = startView;
      this.endView = endView;
      this.hintView = hintView;
      this.showTime = showTime;
   }

   @Override
   public final void onDone() {
      Context context = this.context;
      String title = context.getString(R.string.cal_tit);
      double amount = model.amount;
      ValueColorUpdater updater = new ValueColorUpdater(this, 8);
      EditText input = this.input;
      // The container and the start and end offsets are passed through unchanged, and the final
      // true is handed straight to showCalcDialog.
      CalculatorFragment.showCalcDialog(context, container, startOffset, endOffset, title, amount, updater, summary, input, true);
   }
}
