/*
 * Callback that, when notified it is done, opens the calculator dialog titled with the cal_tit
 * string and seeded with the model's amount. The dialog is bound to the stored container, start
 * and end values, title view and input field. The result returns through a ValueColorUpdater
 * created with this binder and code 7.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

public final class CalendarDialogBinder implements DoneCallback {
    public final StatsRecord2 model;
    public final Context context;
    public final int startValue;
    public final int endValue;
    public final TextView title;
    public final ViewGroup container;
    public final EditText input;

    public CalendarDialogBinder(Context context, ViewGroup viewGroup, int i, int i2, StatsRecord2 statsRecord2, TextView textView, CSVAutoCompleteTextView cSVAutoCompleteTextView) {
        this.context = context;
        this.container = viewGroup;
        this.startValue = i;
        this.endValue = i2;
        this.model = statsRecord2;
        this.title = textView;
        this.input = cSVAutoCompleteTextView;
    }

    @Override
    public final void onDone() {
        // The context supplies both the title string and the dialog host; startValue and endValue
        // pass through unchanged.
        CalculatorFragment.showCalcDialog(this.context, this.container, this.startValue, this.endValue, this.context.getString(R.string.cal_tit), this.model.amount, new ValueColorUpdater(this, 7), this.title, this.input, true);
    }
}
